// Stand-in for the YZ ad SDK: the video ad's parameters given to ADSDK.init.
package com.afk.client.ads;

public class AYAdParams {

	boolean logSwitch;
	String mAdSlotId;
	String mAppId;
	boolean closeShow;
	AdEventListener adEventListener;

	public AYAdParams setLogSwitch(boolean logSwitch) {
		this.logSwitch = logSwitch;
		return this;
	}

	public AYAdParams setmAdSlotId(String adSlotId) {
		this.mAdSlotId = adSlotId;
		return this;
	}

	public AYAdParams setmAppId(String appId) {
		this.mAppId = appId;
		return this;
	}

	public AYAdParams setCloseShow(boolean closeShow) {
		this.closeShow = closeShow;
		return this;
	}

	public AYAdParams setAdEventListener(AdEventListener listener) {
		this.adEventListener = listener;
		return this;
	}
}
