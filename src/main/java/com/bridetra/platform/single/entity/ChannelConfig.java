package com.bridetra.platform.single.entity;

import java.util.HashMap;
import java.util.Map;

// a pay channel and its items by amount
public class ChannelConfig {
	private String channelTag;
	public Map<String, ChannelItem> items = new HashMap<String, ChannelItem>();

	public ChannelConfig(String channelTag) {
		this.channelTag = channelTag;
	}

	public String getChannelTag() {
		return channelTag;
	}
}
