/*
 * Routes splash, block and banner ad requests to one of two platform managers: GD when its app key
 * is in the manifest meta-data, YZ otherwise. init has to run first: it stores the application,
 * registers a Releaser so both managers hear when an activity is destroyed, initializes both
 * managers and reports whether any app key is set. Splash and block requests go through show,
 * which hands GD the Retry for that ad type when YZ is also configured, so a GD failure asks YZ
 * once with retry count 1. Banners get no retry, and hiding one asks both managers.
 */
package com.bridetra.alone.ssp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.InitListener;
import com.bridetra.alone.ssp.listener.TimeOutListener;
import com.bridetra.alone.ssp.obf.AdManager;
import com.bridetra.alone.ssp.obf.AppContext;
import com.bridetra.alone.ssp.obf.ConfigUtil;
import com.bridetra.alone.ssp.obf.GdAdManager;
import com.bridetra.alone.ssp.obf.RetryHandler;

// the ad SDK's facade over its two platforms, GD and YZ
public class BrideTraAdSDK {

	/**
	 * Platform names compared with equals; first returns one of them and show branches on them.
	 */
	private static final String GD = "guangd";
	private static final String YZ = "yezi";
	/**
	 * Ad types, which also serve as the indexes into retries.
	 */
	private static final int BLOCK = 0;
	private static final int SPLASH = 1;
	private static final BrideTraAdSDK instance = new BrideTraAdSDK();
	/**
	 * One Retry per type, at index BLOCK 0 and SPLASH 1, overwritten by each request of that type.
	 */
	private final Retry[] retries = { new Retry(BLOCK), new Retry(SPLASH) };

	public static BrideTraAdSDK getInstance() {
		return instance;
	}

	public void init(Activity activity, InitListener listener) {
		// registered once for the application
		if (AppContext.getInstance().application != activity.getApplication()) {
			// The guard means a second init with the same application adds no second Releaser,
			// which would forward each destroy twice.
			activity.getApplication().registerActivityLifecycleCallbacks(new Releaser());
		}
		// Set after the check, so the comparison above sees the previous application.
		AppContext.getInstance().application = activity.getApplication();
		GdAdManager.getInstance().init(activity.getApplication());
		AdManager.getInstance().init(activity.getApplication());
		// A key that is absent or empty counts as unconfigured, because configured uses
		// TextUtils.isEmpty.
		if (configured(activity, GD) || configured(activity, YZ)) {
			listener.onBack(0, "success");
		} else {
			listener.onBack(11003, "no app key configured");
		}
	}

	public void showSplashScreenView(Activity activity, ViewEntity entity,
			ViewGroup container, TimeOutListener listener) {
		entity.setRequestTime(System.currentTimeMillis());
		// Every request starts on the first platform with retry count 0.
		show(activity, entity, container, listener, SPLASH, first(activity), 0);
	}

	public void showBlockView(Activity activity, ViewEntity entity,
			TimeOutListener listener) {
		entity.setRequestTime(System.currentTimeMillis());
		// Block ads have no container, so the block Retry also receives null.
		show(activity, entity, null, listener, BLOCK, first(activity), 0);
	}

	public void showBannerView(Activity activity, ViewEntity entity,
			ViewGroup container, TimeOutListener listener) {
		entity.setRequestTime(System.currentTimeMillis());
		// Banners go to the first platform only, with no retry handler or count.
		if (GD.equals(first(activity))) {
			GdAdManager.getInstance().loadBanner(activity, container, entity,
					listener);
		} else {
			AdManager.getInstance().showBanner(activity, container, entity,
					listener);
		}
	}

	public void hideBannerView(Activity activity) {
		// Both managers are told, since the banner may have come from either platform.
		GdAdManager.getInstance().destroyBanner(activity);
		AdManager.getInstance().closeBanner(activity);
	}

	// asks the platform with the retry count (0 first request, 1 retry); a GD
	// request retries on YZ when YZ is configured
	private void show(Activity activity, ViewEntity entity, ViewGroup container,
			TimeOutListener listener, int type, String platform, int retryCount) {
		// Stays null for YZ requests and when YZ has no app key, so those requests are never
		// retried.
		RetryHandler retryHandler = null;
		if (GD.equals(platform) && configured(activity, YZ)) {
			Retry retry = retries[type];
			retry.activity = activity;
			retry.entity = entity;
			retry.container = container;
			retry.listener = listener;
			retryHandler = retry;
		}
		// Example: a retry of a GD splash arrives as platform YZ with type 1, so it takes the
		// showSplash branch with count 1.
		if (GD.equals(platform) && type == SPLASH) {
			GdAdManager.getInstance().loadSplash(activity, container, entity,
					listener, retryHandler, retryCount);
		} else if (GD.equals(platform)) {
			GdAdManager.getInstance().loadInterstitial(activity, entity,
					listener, retryHandler, retryCount);
		} else if (type == SPLASH) {
			AdManager.getInstance().showSplash(activity, container, entity,
					listener, retryHandler, retryCount);
		} else {
			AdManager.getInstance().showInterstitial(activity, entity,
					listener, retryHandler, retryCount);
		}
	}

	// a platform keeps the RetryHandler of its first request on an activity,
	// so the handler of a type retries that type's latest request
	private class Retry implements RetryHandler {
		/**
		 * Fixed per instance; it picks which branch of show a retry takes.
		 */
		private final int type;
		private Activity activity;
		private ViewEntity entity;
		private ViewGroup container;
		private TimeOutListener listener;

		Retry(int type) {
			this.type = type;
		}

		@Override
		public void onRetry(String failed) {
			// Always YZ with count 1, and show gives YZ requests no handler, so a request is
			// retried at most once.
			show(activity, entity, container, listener, type, YZ, 1);
		}
	}

	// the platforms keep an activity's ads until it is destroyed
	private static class Releaser implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityDestroyed(Activity activity) {
			GdAdManager.getInstance().onActivityDestroyed(activity);
			AdManager.getInstance().onActivityDestroyed(activity);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}

	// GD when its app key is configured, else YZ (which answers 11003 when
	// its app key is missing too)
	private String first(Context context) {
		return configured(context, GD) ? GD : YZ;
	}

	private boolean configured(Context context, String platform) {
		// Any platform name other than GD reads yz_app_key; ConfigUtil returns numeric meta-data
		// as strings.
		return !TextUtils.isEmpty(ConfigUtil.getString(context,
				GD.equals(platform) ? "gd_app_key" : "yz_app_key"));
	}
}
