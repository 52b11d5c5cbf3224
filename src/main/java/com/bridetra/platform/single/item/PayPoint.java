package com.bridetra.platform.single.item;

// a pay point: the channel, SMS code and number for one app id, amount and operator
public class PayPoint {
	private String pointId;
	private String amount;
	private String payCode;
	private String payNumber;
	private String channelTag;

	public PayPoint(String pointId, String amount, String payCode, String payNumber, String channelTag) {
		this.pointId = pointId;
		this.amount = amount;
		this.payCode = payCode;
		this.payNumber = payNumber;
		this.channelTag = channelTag;
	}

	public String getPointId() {
		return pointId;
	}

	public String getAmount() {
		return amount;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getPayNumber() {
		return payNumber;
	}

	public String getChannelTag() {
		return channelTag;
	}
}
