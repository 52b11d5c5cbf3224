package com.bridetra.platform.single.entity;

// what a channel charges for one amount: the SMS code and the number it goes to
public class ChannelItem {
	private String amount;
	private String payCode;
	private String payNumber;
	private String channelTag;

	public ChannelItem(String amount, String payCode, String payNumber, String channelTag) {
		this.amount = amount;
		this.payCode = payCode;
		this.payNumber = payNumber;
		this.channelTag = channelTag;
	}
}
