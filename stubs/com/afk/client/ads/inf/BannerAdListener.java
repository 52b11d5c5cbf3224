// Stand-in for the YZ ad SDK: what a banner reports (shown, closed, no ad, clicked).
package com.afk.client.ads.inf;

public interface BannerAdListener {

	void onAdPresent();

	void onAdDismissed();

	void onAdFailed(String msg);

	void onAdClick();
}
