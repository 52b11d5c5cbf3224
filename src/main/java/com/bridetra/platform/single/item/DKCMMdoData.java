/*
 * Pay data for one pay point, fixed at construction except the channel number. Only channelNum has
 * accessors, so it is the only field readable after construction.
 */
package com.bridetra.platform.single.item;

// China Mobile MDO (SMS) pay data
public class DKCMMdoData {
	private String pointId;
	private String amount;
	private String payCode;
	private String payNumber;
	private String channelNum;

	public DKCMMdoData(String pointId, String amount, String payCode, String payNumber, String channelNum) {
		this.pointId = pointId;
		this.amount = amount;
		this.payCode = payCode;
		this.payNumber = payNumber;
		this.channelNum = channelNum;
	}

	public String getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}
}
