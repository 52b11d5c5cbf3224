// Stand-in for the YZ ad SDK: a banner requested when made, a blank view that fills when online.
package com.afk.client.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.afk.client.ads.inf.BannerAdListener;

public class BannerAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FrameLayout view;

	public BannerAd(Activity activity, String slotId, int width, int height,
			final BannerAdListener listener) {
		view = new FrameLayout(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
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
		final boolean online = StandIn.online(activity);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (online) {
					listener.onAdPresent();
				} else {
					listener.onAdFailed(StandIn.NO_AD);
				}
			}
		});
	}

	public View getBannerView() {
		return view;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
