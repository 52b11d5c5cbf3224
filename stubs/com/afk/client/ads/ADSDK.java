// Stand-in for the YZ ad SDK: the video ad, cached by load when online (status 2), then played to its end and closed.
package com.afk.client.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ADSDK {

	private static final ADSDK instance = new ADSDK();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AYAdParams params;
	// the activity whose load cached the video now waiting to be played
	private Activity cachedFor;

	public static ADSDK getInstance() {
		return instance;
	}

	public void init(Activity activity, AYAdParams params) {
		this.params = params;
	}

	public int getAdStatus(Activity activity) {
		return cachedFor != null && cachedFor == activity ? 2 : 0;
	}

	public void load(final Activity activity) {
		final AdEventListener listener = params.adEventListener;
		final boolean online = StandIn.online(activity);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (online) {
					cachedFor = activity;
					listener.onAdExist(true, System.currentTimeMillis());
					listener.onVideoCached(true);
				} else {
					listener.onNetRequestError(StandIn.NO_AD);
				}
			}
		});
	}

	public void showAdVideo(Activity activity) {
		final AdEventListener listener = params.adEventListener;
		cachedFor = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onVideoStart();
				// false: the video was not skipped, it played to its end
				listener.onVideoCompletion(false);
				listener.onVideoClose(100);
			}
		});
	}
}
