// Stand-in for the YZ ad SDK: what an interstitial reports (loaded, shown, clicked, closed, no ad).
package com.afk.client.ads.inf;

public interface InterstitialAdListener {

	void onAdReady();

	void onAdPresent();

	void onAdClick();

	void onAdDismissed();

	void onAdFailed(String msg);
}
