/*
 * Loads and shows one com.qq.e ad for a request. It is either an interstitial, shown as soon as it
 * is received, or a splash drawn into a full-screen container added over the activity. Each
 * listener event logs and then reports a stat through StatReporter with the request's start time
 * and retry count. Exposure passes the position id to the TimeOutListener once, and close and
 * click pass click types 1 and 2. A no-fill either hands the request to the RetryHandler or ends
 * it with code 10004 through GdAdManager.notifyResult.
 */
package com.bridetra.alone.ssp.obf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.TimeOutListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

// GD ads for a landscape request (direction 2), shown full-screen over the activity
public class DirectionAdLoader {

	/**
	 * One eager instance. The class keeps no per-request fields, so each request's state lives in
	 * its listener closures.
	 */
	private static final DirectionAdLoader instance = new DirectionAdLoader();

	public static DirectionAdLoader getInstance() {
		return instance;
	}

	// type 0: block (interstitial), 1: splash
	public void load(final Activity activity, final ViewEntity entity,
			String appKey, final String posId, final TimeOutListener listener,
			final RetryHandler callback, final int retryCount, final int type,
			final String platform) {
		// Read once, so that every stat for this request measures from the same start.
		final long requestTime = entity.getRequestTime();
		// Any type other than 0 takes the splash branch.
		if (type == 0) {
			final InterstitialAD interstitialAD = new InterstitialAD(activity,
					appKey, posId);
			interstitialAD.setADListener(new InterstitialADListener() {
				@Override
				public void onADReceive() {
					LogUtil.log("GD", "landscape onAdReceive");
					// Shown as soon as it arrives; the listener hears of success only at exposure.
					interstitialAD.show(activity);
				}

				@Override
				public void onNoAD(AdError adError) {
					// The retry decision runs before the stats, so a retried request still logs
					// this failure with the current retryCount.
					noAD(adError, listener, callback, retryCount, platform);
					StatReporter.reportInterstitial(platform, false);
					StatReporter.getInstance().report(activity, 1051303, posId,
							platform, requestTime, retryCount);
				}

				@Override
				public void onADOpened() {
					LogUtil.log("GD", "landscape ad_open");
					StatReporter.getInstance().report(activity, 1051410, posId,
							platform, requestTime, retryCount);
				}

				@Override
				public void onADExposure() {
					shown(listener, posId);
					StatReporter.reportInterstitial(platform, true);
					StatReporter.getInstance().report(activity, 1051302, posId,
							platform, requestTime, retryCount);
				}

				@Override
				public void onADClosed() {
					clicked(listener, 1);
					StatReporter.getInstance().report(activity, 1051502, posId,
							platform, requestTime, retryCount);
				}

				@Override
				public void onADClicked() {
					clicked(listener, 2);
					StatReporter.getInstance().report(activity, 1051400, posId,
							platform, requestTime, retryCount);
				}

				@Override
				public void onADLeftApplication() {
					LogUtil.log("GD", "landscape left");
				}
			});
			interstitialAD.loadAD();
		} else {
			// A new container for each splash request, added over the activity content at full
			// size. onNoAD and onADDismissed remove it through its parent, so a failed or finished
			// splash leaves nothing covering the screen.
			final FrameLayout container = new FrameLayout(activity);
			activity.addContentView(container, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			new SplashAD(activity, container, appKey, posId,
					new SplashADListener() {
						@Override
						public void onNoAD(AdError adError) {
							((ViewGroup) container.getParent()).removeView(container);
							noAD(adError, listener, callback, retryCount, platform);
							StatReporter.reportSplash(platform, false);
							StatReporter.getInstance().report(activity, 1062303,
									posId, platform, requestTime, retryCount);
						}

						@Override
						public void onADClicked() {
							clicked(listener, 2);
							StatReporter.getInstance().report(activity, 1062400,
									posId, platform, requestTime, retryCount);
						}

						@Override
						public void onADDismissed() {
							((ViewGroup) container.getParent()).removeView(container);
							clicked(listener, 1);
							StatReporter.getInstance().report(activity, 1062503,
									posId, platform, requestTime, retryCount);
						}

						@Override
						public void onADPresent() {
							shown(listener, posId);
							StatReporter.getInstance().report(activity, 1062302,
									posId, platform, requestTime, retryCount);
							// Here the status log comes after the stat, the reverse of the
							// interstitial order; both only write to the log.
							StatReporter.reportSplash(platform, true);
						}

						@Override
						public void onADTick(long l) {
							LogUtil.log("GD", "landscape AD show time:" + l);
						}
					}, 0);
		}
	}

	/**
	 * Only a retryCount below 1 can retry. For example, retryCount 0 with a handler calls
	 * onRetry(platform) and sets hadRetry. retryCount 1, or a null handler, ends the request with
	 * code 10004.
	 */
	private void noAD(AdError adError, TimeOutListener listener,
			RetryHandler callback, int retryCount, String platform) {
		LogUtil.log("GD", adError.getErrorCode() + ":" + adError.getErrorMsg());
		if (callback != null && retryCount < 1) {
			callback.onRetry(platform);
			if (listener != null) {
				listener.hadRetry = true;
			}
		} else {
			GdAdManager.getInstance().notifyResult(listener, 10004, retryCount);
		}
	}

	/**
	 * hadReturned guards onSuccess, so repeated exposure events deliver at most one success per
	 * listener. The position id is the string the listener receives.
	 */
	private void shown(TimeOutListener listener, String posId) {
		LogUtil.log("GD", "landscape exposure");
		if (listener != null && !listener.hadReturned) {
			listener.hadReturned = true;
			listener.onSuccess(posId);
		}
	}

	/**
	 * clickType 1 logs as a close and any other value logs as a click. With a null listener it
	 * only logs.
	 */
	private void clicked(TimeOutListener listener, int clickType) {
		LogUtil.log("GD", clickType == 1 ? "landscape close" : "landscape click");
		if (listener != null) {
			listener.onClick(clickType);
		}
	}
}
