/*
 * Mutable carrier of a pay decision: the view type to open, and the channel tag, channel item and
 * operator data to pay with. It has a getter and setter for each field and a toString for logging.
 */
package com.bridetra.platform.single.view.model;

import com.bridetra.platform.single.entity.ChannelItem;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;

// the pay view to open and the channel data it pays with
public class ViewValue {
	/**
	 * When unset this is 0, which matches none of the PayViewType constants.
	 */
	private int viewType;
	private String channelTag;
	private ChannelItem channelItem;
	private boolean hasChannelRecord;
	/**
	 * Both operator data fields stay null until set.
	 */
	private DKCMMdoData mdoData;
	private DKCMYBKData ybkData;

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getChannelTag() {
		return channelTag;
	}

	public void setChannelTag(String channelTag) {
		this.channelTag = channelTag;
	}

	public ChannelItem getChannelItem() {
		return channelItem;
	}

	public void setChannelItem(ChannelItem channelItem) {
		this.channelItem = channelItem;
	}

	public boolean isHasChannelRecord() {
		return hasChannelRecord;
	}

	public void setHasChannelRecord(boolean hasChannelRecord) {
		this.hasChannelRecord = hasChannelRecord;
	}

	public DKCMMdoData getMdoData() {
		return mdoData;
	}

	public void setMdoData(DKCMMdoData mdoData) {
		this.mdoData = mdoData;
	}

	public DKCMYBKData getYbkData() {
		return ybkData;
	}

	public void setYbkData(DKCMYBKData ybkData) {
		this.ybkData = ybkData;
	}

	@Override
	public String toString() {
		// Nested objects print through their own toString. ChannelItem and DKCMMdoData do not
		// override it, so they print as class name and hash.
		return "ViewValue{viewType=" + viewType + ", channelTag=" + channelTag + ", channelItem=" + channelItem
				+ ", hasChannelRecord=" + hasChannelRecord + ", mdoData=" + mdoData + ", ybkData=" + ybkData + "}";
	}
}
