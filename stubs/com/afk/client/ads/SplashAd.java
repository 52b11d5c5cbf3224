// Stand-in for the YZ ad SDK: a splash requested when made, shown blank in the container when online for its seconds.
package com.afk.client.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.afk.client.ads.inf.SplashAdListener;

public class SplashAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FrameLayout view;
	private final SplashAdListener listener;

	public SplashAd(Activity activity, final ViewGroup container,
			final SplashAdListener listener, String slotId, final int seconds,
			boolean flag) {
		this.listener = listener;
		view = new FrameLayout(activity);
		StandIn.dress(view, new Runnable() {
			@Override
			public void run() {
				listener.onAdClick();
			}
		}, new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
		final boolean online = StandIn.online(activity);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (online) {
					container.addView(view, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT));
					listener.onAdPresent();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					}, seconds * 1000L);
				} else {
					listener.onAdFailed(StandIn.NO_AD);
				}
			}
		});
	}

	private void dismiss() {
		handler.removeCallbacksAndMessages(null);
		StandIn.remove(view);
		listener.onAdDismissed();
	}
}
