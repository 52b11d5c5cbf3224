// Stand-in for the YZ ad SDK: an interstitial loaded by loadAd when online, shown as a blank full-screen view.
package com.afk.client.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.afk.client.ads.inf.InterstitialAdListener;

public class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Activity activity;
	private final InterstitialAdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String slotId,
			InterstitialAdListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public boolean isAdReady() {
		return ready;
	}

	public void loadAd() {
		final boolean online = StandIn.online(activity);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (online) {
					ready = true;
					listener.onAdReady();
				} else {
					listener.onAdFailed(StandIn.NO_AD);
				}
			}
		});
	}

	public void showAd() {
		ready = false;
		FrameLayout view = new FrameLayout(activity);
		StandIn.dress(view, new Runnable() {
			@Override
			public void run() {
				listener.onAdClick();
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onAdDismissed();
			}
		});
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdPresent();
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
