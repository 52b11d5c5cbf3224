// Stand-in for the YZ ad SDK: what a splash reports (shown, dismissed, no ad, clicked).
package com.afk.client.ads.inf;

public interface SplashAdListener {

	void onAdPresent();

	void onAdDismissed();

	void onAdFailed(String msg);

	void onAdClick();
}
