/*
 * Routes banner, interstitial, splash and rewarded-video requests to the ad SDK through one shared
 * AdManager instance. Each show method first calls init, then resolves the app key and a slot key
 * for its ad type from ConfigUtil, and reports a failure to the caller when either key is empty.
 * Otherwise it reuses or creates a holder for the activity, keyed by the activity's hashCode in a
 * static SparseArray for that holder type. Holders wrap one SDK ad object and turn its callbacks
 * into listener calls and StatReporter events. Interstitial, splash and video requests also post a
 * delayed timeout on the main thread, and the listener's hadReturned and hadRetry flags decide
 * which of the racing outcomes reaches the caller.
 */
package com.bridetra.alone.ssp.obf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.afk.client.ads.ADApplication;
import com.afk.client.ads.ADSDK;
import com.afk.client.ads.AYAdParams;
import com.afk.client.ads.AdEventListener;
import com.afk.client.ads.BannerAd;
import com.afk.client.ads.InterstitialAd;
import com.afk.client.ads.SplashAd;
import com.afk.client.ads.inf.BannerAdListener;
import com.afk.client.ads.inf.InterstitialAdListener;
import com.afk.client.ads.inf.SplashAdListener;
import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.CallBackListener;
import com.bridetra.alone.ssp.listener.TimeOutListener;

import java.lang.ref.WeakReference;

public class AdManager {

	/**
	 * Used as the LogUtil tag, and passed to StatReporter as the platform field by the timeout
	 * runnables.
	 */
	private static final String platformTag = "YZ";
	/**
	 * Passed as the debug argument of initSDK in init.
	 */
	private static final boolean debugMode = false;
	private static final AdManager instance = new AdManager();
	/**
	 * The keys are static and shared by every caller. Each show method overwrites its slot key on
	 * every call, so a timeout runnable reports whatever slot key the most recent call stored.
	 */
	private static String appKey;
	private static String blockKey;
	private static String splashKey;
	private static String videoKey;
	private static String bannerKey;
	private static String interstitialKey;
	/**
	 * Bound to the main looper, so the timeout runnables run on the UI thread whichever thread
	 * called the show method.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public static AdManager getInstance() {
		return instance;
	}

	/**
	 * Synchronized so that concurrent callers do not race on the static appKey. The key is read
	 * from ConfigUtil only while it is empty, so a found key stays cached for the process. When
	 * the lookup yields null, the SDK is not initialised and the caller's own key check reports
	 * the failure.
	 */
	public synchronized void init(Application context) {
		if (TextUtils.isEmpty(appKey)) {
			appKey = ConfigUtil.getString(context, "yz_app_key");
		}
		if (appKey == null) {
			return;
		}
		ADApplication.getInstance().initSDK(context, appKey, debugMode, true);
	}

	public void showBanner(final Activity activity, final ViewGroup container,
			final ViewEntity entity, final TimeOutListener listener) {
		// init runs on every request and calls initSDK each time the key is known. The second
		// lookup below retries with the activity as context, in case the application context gave
		// nothing.
		init(AppContext.getInstance().application);
		if (TextUtils.isEmpty(appKey)) {
			appKey = ConfigUtil.getString(activity, "yz_app_key");
		}
		// Every show method in this class uses code 11003 when the app key is empty. Banner
		// requests use 10030 when the slot key is empty. Banner failures go straight to the
		// listener, with no retry and no timeout.
		if (TextUtils.isEmpty(appKey)) {
			StatReporter.reportBanner("yezi", false);
			listener.onFailed(11003);
		} else {
			bannerKey = ConfigUtil.getString(activity, "yz_banner_key");
			if (TextUtils.isEmpty(bannerKey)) {
				StatReporter.reportBanner("yezi", false);
				listener.onFailed(10030);
			} else {
				// A holder already cached for this activity is reused with its original slot key
				// and entity. Only the listener is replaced before the banner view is attached.
				BannerHolder holder = BannerHolder.findInstance(activity);
				if (holder == null) {
					holder = BannerHolder.create(activity, appKey, bannerKey,
							entity);
				}
				holder.setListener(listener);
				holder.showIn(container);
			}
		}
	}

	/**
	 * Does nothing when no banner is cached for the activity. Otherwise destroy detaches the view,
	 * destroys the SDK banner and removes the cache entry.
	 */
	public void closeBanner(Activity activity) {
		BannerHolder holder = BannerHolder.findInstance(activity);
		if (holder == null) {
			return;
		}
		holder.destroy();
	}

	// releases the holders kept for an activity, once it is destroyed
	public void onActivityDestroyed(Activity activity) {
		// Each holder type keeps its own static cache, and every holder holds its activity
		// strongly. Each one must therefore be looked up and destroyed here, or the static maps
		// keep the destroyed activity reachable.
		closeBanner(activity);
		InterstitialHolder interstitialHolder = InterstitialHolder.findInstance(activity);
		if (interstitialHolder != null) {
			interstitialHolder.destroy();
		}
		SplashHolder splashHolder = SplashHolder.findInstance(activity);
		if (splashHolder != null) {
			splashHolder.destroy();
		}
		VideoHolder videoHolder = VideoHolder.findInstance(activity);
		if (videoHolder != null) {
			videoHolder.destroy();
		}
	}

	/**
	 * retryCount counts the retries already made for this request. Holder callbacks retry through
	 * retryHandler only while it is below 1, and notifyFailed treats 1 as the final attempt.
	 */
	public void showInterstitial(final Activity activity,
			final ViewEntity entity, final TimeOutListener listener,
			final RetryHandler retryHandler, final int retryCount) {
		init(AppContext.getInstance().application);
		if (TextUtils.isEmpty(appKey)) {
			appKey = ConfigUtil.getString(activity, "yz_app_key");
		}
		if (TextUtils.isEmpty(appKey)) {
			StatReporter.reportInterstitial("yezi", false);
			notifyFailed(listener, 11003, retryCount);
		} else {
			blockKey = ConfigUtil.getString(activity, "yz_block_key");
			if (TextUtils.isEmpty(blockKey)) {
				StatReporter.reportInterstitial("yezi", false);
				notifyFailed(listener, 10020,
						retryCount);
			} else {
				// A reused holder keeps the retry handler and count it was created with. The
				// values passed to show are used only when the SDK ad object is null.
				InterstitialHolder holder = InterstitialHolder
						.findInstance(activity);
				if (holder == null) {
					holder = InterstitialHolder.create(activity, appKey,
							blockKey, retryHandler, retryCount, entity);
				}
				holder.setListener(listener);
				holder.show(activity, retryHandler, retryCount);

				if (listener != null) {
					// fail with a timeout once the configured delay has passed
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The timeout event is reported only if no outcome has reached the
							// listener yet. The runnable is not cancelled on success, so it
							// depends on notifyFailed ignoring 11004 after a return. Example: the
							// ad presents at 2 s and the timeout is 5 s; onAdPresent sets
							// hadReturned, so at 5 s nothing is reported and notifyFailed returns
							// at once.
							if (!listener.hadReturned) {
								StatReporter.getInstance().report(activity,
										1082101, blockKey,
										platformTag, entity.getRequestTime(),
										retryCount);
							}
							notifyFailed(listener, 11004,
									retryCount);
						}
					}, ConfigUtil.getTimeout(activity, "YZblock"));
				}
			}
		}
	}

	public void showSplash(final Activity activity, final ViewGroup container,
			final ViewEntity entity, final TimeOutListener listener,
			final RetryHandler retryHandler, final int retryCount) {
		init(AppContext.getInstance().application);
		if (TextUtils.isEmpty(appKey)) {
			appKey = ConfigUtil.getString(activity, "yz_app_key");
		}
		if (TextUtils.isEmpty(appKey)) {
			StatReporter.reportSplash("yezi", false);
			notifyFailed(listener, 11003, retryCount);
		} else {
			splashKey = ConfigUtil.getString(activity, "yz_splash_key");
			if (TextUtils.isEmpty(splashKey)) {
				StatReporter.reportSplash("yezi", false);
				notifyFailed(listener, 10040, retryCount);
			} else {
				// A reused holder gets only the new listener. Nothing else is called on it here,
				// so the SplashAd built in its constructor with the original container stays in
				// use.
				SplashHolder holder = SplashHolder.findInstance(activity);
				if (holder == null) {
					holder = SplashHolder.create(activity, container, appKey,
							splashKey, listener, retryHandler, retryCount, entity);
				}
				holder.setListener(listener);
				if (listener != null) {
					// Same timeout scheme as for interstitials, using the splash timeout and its
					// own event code.
					mainHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!listener.hadReturned) {
								StatReporter.getInstance().report(activity,
										1082100,
										splashKey, platformTag,
										entity.getRequestTime(), retryCount);
							}
							notifyFailed(listener, 11004,
									retryCount);
						}
					}, ConfigUtil.getTimeout(activity, "YZsplash"));
				}
			}
		}
	}

	/**
	 * Video outcomes reach a CallBackListener: failures arrive as strings through onFailMsg rather
	 * than as numeric codes, and a cached video arrives through onReady.
	 */
	public void showVideo(final Activity activity, final ViewEntity entity,
			final CallBackListener callback, final RetryHandler retryHandler,
			final int retryCount) {
		init(AppContext.getInstance().application);
		if (TextUtils.isEmpty(appKey)) {
			appKey = ConfigUtil.getString(activity, "yz_app_key");
		}
		if (TextUtils.isEmpty(appKey)) {
			notifyFailMsg(callback, "视频初始化失败");
			StatReporter.reportVideo("yezi", false);
		} else {
			videoKey = ConfigUtil.getString(activity, "yz_video_key");
			if (TextUtils.isEmpty(videoKey)) {
				notifyFailMsg(callback, "code:10012");
				StatReporter.reportVideo("yezi", false);
			} else {
				// loadAd either starts an SDK load and waits for onVideoCached, or calls onReady
				// at once when a video is already cached.
				VideoHolder holder = VideoHolder.findInstance(activity);
				if (holder == null) {
					holder = VideoHolder.create(activity, appKey, videoKey,
							callback, retryHandler, retryCount, entity);
				}
				holder.setCallback(callback);
				holder.loadAd(activity);
				if (callback != null) {
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Unlike the other two timeouts, this one reports and notifies only
							// while the callback has not returned. The inner null check repeats
							// the outer guard.
							if (callback != null && !callback.hadReturned) {
								notifyFailMsg(callback, "code:11004");
								StatReporter.getInstance().report(activity,
										1082102, videoKey,
										platformTag, entity.getRequestTime(),
										retryCount);
							}
						}
					}, ConfigUtil.getTimeout(activity, "YZvideo"));
				}
			}
		}
	}

	/**
	 * The first call preloads and a later call shows. With no holder, it creates one with no
	 * callback, no retry handler, retry count 0 and an empty ViewEntity, and only starts a load.
	 * With a holder already cached, it plays the cached video. An empty slot key is reported only
	 * when a cached holder has a callback.
	 */
	public void loadVideo(final Activity activity) {
		init(AppContext.getInstance().application);
		if (TextUtils.isEmpty(appKey)) {
			appKey = ConfigUtil.getString(activity, "yz_app_key");
		}
		VideoHolder holder = VideoHolder.findInstance(activity);
		videoKey = ConfigUtil.getString(activity, "yz_video_key");
		if (TextUtils.isEmpty(videoKey)) {
			if (holder != null && holder.callback != null) {
				holder.callback.onFailMsg("seat_id is null");
				StatReporter.reportVideo("yezi", false);
			}
			return;
		}
		if (holder == null) {
			holder = VideoHolder.create(activity, appKey, videoKey, null, null,
					0, new ViewEntity());
			holder.loadAd(activity);
			return;
		}

		holder.showAd(activity);
	}

	/**
	 * Delivers at most one failure per callback: the first call sets hadReturned and later calls
	 * are ignored. Once hadRetry is set, the flag is still set but the message is withheld.
	 */
	private void notifyFailMsg(CallBackListener listener, String msg) {
		if (listener != null && !listener.hadReturned) {
			listener.hadReturned = true;
			if (!listener.hadRetry) {
				listener.onFailMsg(msg);
			}
		}
	}

	/**
	 * The first notification sets hadReturned, and it is delivered unless a retry has started and
	 * this is not the final attempt (retryCount 1). After a return, a 11004 timeout is dropped but
	 * any other code is still delivered. Example: retryCount 0, hadRetry true, code 10031 sets the
	 * flag and delivers nothing; the later 11004 timeout is then dropped.
	 */
	private void notifyFailed(TimeOutListener listener, int errorCode, int retryCount) {
		if (listener != null) {
			if (!listener.hadReturned) {
				listener.hadReturned = true;
				if (retryCount == 1) {
					listener.onFailed(errorCode);
				} else {
					if (!listener.hadRetry) {
						listener.onFailed(errorCode);
					}
				}
			} else {
				if (errorCode == 11004) {
					return;
				}
				listener.onFailed(errorCode);
			}
		}
	}

	/**
	 * Keeps one banner per activity in bannerCache from construction until destroy. Its SDK
	 * listener passes presentation, dismissal, failure and click to the TimeOutListener and to
	 * StatReporter.
	 */
	public static class BannerHolder {

		static SparseArray<BannerHolder> bannerCache = new SparseArray<BannerHolder>();
		private Activity activity;
		private String slotId;
		private ViewEntity entity;
		private TimeOutListener listener;
		private BannerAd bannerAd;
		private final int activityHash;
		private BannerAdListener adListener = new BannerAdListener() {
			@Override
			public void onAdPresent() {
				LogUtil.log(platformTag, "ad show");
				if (listener != null) {
					listener.onSuccess(slotId);
				}
				StatReporter.reportBanner("yezi", true);
				// Position 2 selects one set of event codes and any other position selects the
				// second set. Every callback below uses the same split.
				if (entity.getPostion() == 2) {
					StatReporter.getInstance().report(activity,
							1020302, "", "yezi",
							entity.getRequestTime(), 0);
				} else {
					StatReporter.getInstance().report(activity,
							1040302, "", "yezi",
							entity.getRequestTime(), 0);
				}
			}

			@Override
			public void onAdDismissed() {
				LogUtil.log(platformTag, "ad close");
				if (listener != null) {
					// Dismissal is passed on as onClick(1) and a click as onClick(2), the same
					// convention the other holders use.
					listener.onClick(1);
				}
				if (entity.getPostion() == 2) {
					StatReporter.getInstance().report(activity,
							1020502, "", "yezi",
							entity.getRequestTime(), 0);
				} else {
					StatReporter.getInstance().report(activity,
							1040502, "", "yezi",
							entity.getRequestTime(), 0);
				}
				// Dismissal destroys the holder, so the next showBanner for this activity builds a
				// new BannerAd.
				destroy();
			}

			@Override
			public void onAdFailed(String s) {
				LogUtil.log(platformTag, "ad fail" + s);
				if (listener != null) {
					// Banner failures never retry and ignore hadReturned, so every failure reaches
					// the listener as 10031.
					listener.onFailed(10031);
				}
				if (entity.getPostion() == 2) {
					StatReporter.getInstance().report(activity,
							1020303, "",
							"yezi", entity.getRequestTime(), 0);
				} else {
					StatReporter.getInstance().report(activity,
							1040303, "",
							"yezi", entity.getRequestTime(), 0);
				}
				StatReporter.reportBanner("yezi", false);
			}

			@Override
			public void onAdClick() {
				LogUtil.log(platformTag, "ad fail");

				if (listener != null) {
					listener.onClick(2);
				}
				if (entity.getPostion() == 2) {
					StatReporter.getInstance().report(activity,
							1020400, "", "yezi",
							entity.getRequestTime(), 0);
				} else {
					StatReporter.getInstance().report(activity,
							1040400, "", "yezi",
							entity.getRequestTime(), 0);
				}
			}

		};

		/**
		 * The constructor registers the holder in the cache itself, so it replaces any earlier
		 * holder stored under the same activity hash without destroying it.
		 */
		public BannerHolder(Activity activity, String appKey, String slotId,
				ViewEntity entity) {
			this.slotId = slotId;
			this.entity = entity;
			this.activity = activity;
			bannerAd = new BannerAd(activity, slotId, -1, -1, adListener);
			activityHash = activity.hashCode();
			bannerCache.put(activityHash, this);
		}

		public void setListener(TimeOutListener listener) {
			this.listener = listener;
		}

		/**
		 * A null container, a missing banner view or any exception is routed into
		 * adListener.onAdFailed and so reaches the listener as 10031. A view already in this
		 * container is left as it is. A view in another parent is detached first, because Android
		 * refuses to add a view that already has a parent.
		 */
		public void showIn(ViewGroup container) {
			if (container == null) {
				adListener.onAdFailed("container is error");
			} else {
				try {
					if (bannerAd != null && bannerAd.getBannerView() != null) {
						ViewGroup parent = (ViewGroup) bannerAd.getBannerView()
								.getParent();
						// The container is made visible before the view is attached, in case the
						// caller hid it.
						if (container.getVisibility() != View.VISIBLE) {
							container.setVisibility(View.VISIBLE);
						}
						if (parent == null) {
							container.removeAllViews();
							container.addView(bannerAd.getBannerView());
						} else {
							if (!parent.equals(container)) {
								parent.removeView(bannerAd.getBannerView());
								container.removeAllViews();
								container.addView(bannerAd.getBannerView());
							}
						}
					} else {
						adListener.onAdFailed("init error");
					}
				} catch (Exception e) {
					adListener.onAdFailed("init error");
				}
			}
		}

		/**
		 * Detaching sits in a try block because getBannerView can be null, as showIn checks. The
		 * SDK banner is still destroyed and the cache entry removed even when detaching throws.
		 */
		private void destroy() {
			if (bannerAd != null) {
				try {
					ViewGroup parent = (ViewGroup) bannerAd.getBannerView()
							.getParent();
					if (parent != null) {
						parent.removeView(bannerAd.getBannerView());
					}
				} catch (Exception e) {
				}
				bannerAd.destroy();
			}
			bannerCache.remove(activityHash);
		}

		/**
		 * Returns null when no banner holder is cached for this activity.
		 */
		public static BannerHolder findInstance(Activity activity) {
			return bannerCache.get(activity.hashCode());
		}

		private static BannerHolder create(Activity activity, String appKey,
				String slotId, ViewEntity entity) {
			return new BannerHolder(activity, appKey, slotId, entity);
		}

	}

	/**
	 * Wraps one InterstitialAd per activity. show displays an ad that is already loaded, or starts
	 * a load and defers the display to onAdReady. Failures hand off to retryHandler on the first
	 * attempt and otherwise go through notifyFailed with 10031.
	 */
	public static class InterstitialHolder {

		static SparseArray<InterstitialHolder> interstitialCache = new SparseArray<InterstitialHolder>();
		// 展示的activity
		private Activity activity;
		private String slotId;
		private TimeOutListener listener;
		private InterstitialAd interstitialAd;
		private final int activityHash;
		private ViewEntity entity;
		// 重试
		private RetryHandler retryHandler;
		// 次数
		private int retryCount;
		private boolean ready = false;
		/**
		 * readyShow is set when show had to start a load. onAdReady clears it after showing, so a
		 * later ready event does not display the ad again. activityRef holds the activity for that
		 * pending show, and the show is skipped if it has been cleared.
		 */
		private boolean readyShow = false;
		private WeakReference<Activity> activityRef;
		private InterstitialAdListener adListener = new InterstitialAdListener() {
			@Override
			public void onAdReady() {
				LogUtil.log(platformTag, "ad_ready");
				if (readyShow) {
					if (activityRef != null && activityRef.get() != null) {
						InterstitialHolder.this.show(activityRef.get(), retryHandler,
								retryCount);
					}
					readyShow = false;
				}
			}

			@Override
			public void onAdPresent() {
				LogUtil.log(platformTag, "ad_show");
				if (listener != null && !listener.hadReturned) {
					listener.hadReturned = true;
					listener.onSuccess("");
				}
				StatReporter.reportInterstitial("yezi", true);
				StatReporter.getInstance().report(activity,
						1051302, "", "yezi",
						entity.getRequestTime(), retryCount);
			}

			@Override
			public void onAdClick() {
				LogUtil.log(platformTag, "ad_click");
				if (listener != null) {
					listener.onClick(2);
				}
				StatReporter.getInstance().report(activity,
						1051400, "", "yezi",
						entity.getRequestTime(), retryCount);
			}

			@Override
			public void onAdDismissed() {
				LogUtil.log(platformTag, "ad_close");
				if (listener != null) {
					listener.onClick(1);
				}
				StatReporter.getInstance().report(activity,
						1051502, "", "yezi",
						entity.getRequestTime(), retryCount);
			}

			@Override
			public void onAdFailed(String s) {
				LogUtil.log(platformTag, "ad_fail:" + s);
				// A retry happens only on the first attempt (retryCount 0) and only when a handler
				// exists. hadRetry then keeps notifyFailed from reporting this attempt's failure
				// or its timeout. Example: retryCount 0 with a handler calls onRetry and the
				// listener hears nothing; retryCount 1 delivers 10031.
				if (retryHandler != null && retryCount < 1) {
					retryHandler.onRetry("yezi");
					if (listener != null) {
						listener.hadRetry = true;
					}
				} else {
					AdManager.getInstance().notifyFailed(listener,
							10031, retryCount);
				}
				StatReporter.reportInterstitial("yezi", false);
				StatReporter.getInstance().report(activity,
						1051303, "",
						"yezi", entity.getRequestTime(), retryCount);
			}

		};

		public InterstitialHolder(Activity activity, String appKey,
				String slotId, RetryHandler retryHandler, int retryCount,
				ViewEntity entity) {
			this.slotId = slotId;
			this.activity = activity;
			this.retryHandler = retryHandler;
			this.retryCount = retryCount;
			this.entity = entity;
			interstitialAd = new InterstitialAd(activity, slotId, adListener);
			activityHash = activity.hashCode();
			interstitialCache.put(activityHash, this);
		}

		public void setListener(TimeOutListener listener) {
			this.listener = listener;
		}

		/**
		 * Exceptions are swallowed, so a throw from the SDK produces no callback and only the
		 * timeout from showInterstitial reaches the listener. When the ad object is null, the
		 * failure is reported and a new holder replaces this one in the cache, but the new holder
		 * is not shown.
		 */
		public void show(Activity activity, RetryHandler retryHandler, int retryCount) {
			try {
				if (interstitialAd != null) {
					if (interstitialAd.isAdReady()) {
						interstitialAd.showAd();
					} else {
						// not loaded yet: show as soon as the ad is ready
						readyShow = true;
						activityRef = new WeakReference<>(activity);
						interstitialAd.loadAd();
					}
				} else {
					adListener.onAdFailed("init error");
					InterstitialHolder
							.create(activity, "", slotId, retryHandler, retryCount,
									entity);
				}
			} catch (Exception e) {
			}

		}

		/**
		 * Destroys the SDK ad and removes this activity's cache entry.
		 */
		private void destroy() {
			if (interstitialAd != null) {
				interstitialAd.destroy();
			}
			interstitialCache.remove(activityHash);
		}

		public static InterstitialHolder findInstance(Activity activity) {
			return interstitialCache.get(activity.hashCode());
		}

		private static InterstitialHolder create(Activity activity,
				String appKey, String slotId, RetryHandler retryHandler,
				int retryCount, ViewEntity entity) {
			return new InterstitialHolder(activity, appKey, slotId,
					retryHandler, retryCount, entity);
		}

	}

	/**
	 * Wraps one SplashAd per activity, built with the caller's container. Outcomes reach the
	 * listener as in the interstitial holder, failures after the retry window use 10041, and
	 * dismissal removes the cache entry.
	 */
	public static class SplashHolder {
		static SparseArray<SplashHolder> splashCache = new SparseArray<SplashHolder>();
		private WeakReference<Activity> activityRef;
		private Activity activity;
		private String slotId;
		private final int activityHash;
		private TimeOutListener listener;
		private SplashAd splashAd;

		private RetryHandler retryHandler;
		private int retryCount;
		private ViewEntity entity;
		private SplashAdListener adListener = new SplashAdListener() {
			@Override
			public void onAdPresent() {
				LogUtil.log(platformTag, "ad_show");
				if (listener != null && !listener.hadReturned) {
					listener.hadReturned = true;
					listener.onSuccess("");
				}
				StatReporter.reportSplash("yezi", true);
				StatReporter.getInstance().report(activity,
						1062302, slotId, "yezi",
						entity.getRequestTime(), retryCount);

			}

			@Override
			public void onAdDismissed() {
				LogUtil.log(platformTag, "ad_dismiss");
				if (listener != null) {
					listener.onClick(1);
				}
				StatReporter.getInstance().report(activity,
						1062503, slotId, "yezi",
						entity.getRequestTime(), retryCount);
				// destroy only removes the cache entry; the SplashAd itself is not destroyed here.
				destroy();
			}

			@Override
			public void onAdFailed(String s) {
				LogUtil.log(platformTag, "ad_fail:" + s);

				// Same first-attempt retry rule as the interstitial holder.
				if (retryHandler != null && retryCount < 1) {
					retryHandler.onRetry("yezi");
					if (listener != null) {
						listener.hadRetry = true;
					}
				} else {
					AdManager.getInstance().notifyFailed(listener,
							10041, retryCount);
				}
				StatReporter.reportSplash("yezi", false);
				StatReporter.getInstance().report(activity,
						1062303, slotId,
						"yezi", entity.getRequestTime(), retryCount);
			}

			@Override
			public void onAdClick() {
				LogUtil.log(platformTag, "ad_click");
				if (listener != null) {
					listener.onClick(2);
				}
				StatReporter.getInstance().report(activity,
						1062400, slotId, "yezi",
						entity.getRequestTime(), retryCount);
			}

		};

		public SplashHolder(Activity activity, ViewGroup container,
				String appKey, String slotId, TimeOutListener listener,
				RetryHandler retryHandler, int retryCount, ViewEntity entity) {
			this.slotId = slotId;
			this.listener = listener;
			this.activity = activity;
			this.retryHandler = retryHandler;
			this.retryCount = retryCount;
			this.entity = entity;
			splashAd = new SplashAd(activity, container, adListener, slotId, 5,
					true);
			activityHash = activity.hashCode();
			splashCache.put(activityHash, this);
		}

		public void setListener(TimeOutListener listener) {
			this.listener = listener;
		}

		private void destroy() {
			splashCache.remove(activityHash);
		}

		public static SplashHolder findInstance(Activity activity) {
			return splashCache.get(activity.hashCode());
		}

		private static SplashHolder create(Activity activity,
				ViewGroup container, String appKey, String slotId,
				TimeOutListener listener, RetryHandler retryHandler,
				int retryCount, ViewEntity entity) {
			return new SplashHolder(activity, container, appKey, slotId,
					listener, retryHandler, retryCount, entity);
		}
	}

	/**
	 * Connects ADSDK's rewarded-video flow to a CallBackListener. The holder initialises ADSDK
	 * with this slot's params, loads or plays through ADSDK, and turns ADSDK events into callback
	 * calls and StatReporter events.
	 */
	public static class VideoHolder {

		static SparseArray<VideoHolder> videoCache = new SparseArray<VideoHolder>();
		private Activity activity;
		private String slotId;
		private CallBackListener callback;
		private final int activityHash;
		private RetryHandler retryHandler;
		private int retryCount;
		private ViewEntity entity;
		/**
		 * True only between a load started by loadAd and the next onVideoCached, so cache events
		 * outside a requested load do not reach the callback.
		 */
		private boolean waitingForCache;
		private WeakReference<Activity> activityRef;

		private AdEventListener eventListener = new AdEventListener() {

			@Override
			public void onAdExist(boolean flag, long time) {
				LogUtil.log(platformTag, flag ? "有广告" : "没广告");
				// Only a missing ad is reported, and notifyFailMsg ignores it if the callback has
				// already returned.
				if (callback != null && !flag) {
					AdManager.getInstance().notifyFailMsg(callback,
							"AD no data");
				}
			}

			@Override
			public void onVideoCached(boolean flag) {
				LogUtil.log(platformTag, flag ? "有缓存" : "没换存");
				if (waitingForCache && callback != null) {
					if (flag) {
						// Sets hadReturned directly instead of going through notifyFailMsg. This
						// keeps the pending timeout and any later notifyFailMsg call for this
						// callback silent.
						callback.hadReturned = true;
						callback.onReady();
					} else {
						AdManager.getInstance().notifyFailMsg(callback,
								"data error");
					}
					waitingForCache = false;
				}
			}

			@Override
			public void onVideoStart() {
				LogUtil.log(platformTag, "video start");
			}

			@Override
			public void onVideoCompletion(boolean flag) {
				LogUtil.log(platformTag, "complete"
						+ (!flag ? "可以发奖励" : "未完成不能发"));
				if (callback != null && !flag) {
					callback.onComplete();
				}
				if (!flag) {
					StatReporter.reportVideo("yezi", false);
				} else {
					StatReporter.reportVideo("yezi", true);
					StatReporter.getInstance().report(activity,
							1064610, "", "yezi",
							entity.getRequestTime(), retryCount);
				}
			}

			@Override
			public void onVideoClose(int progress) {
				LogUtil.log(platformTag, "colse with progress:" + progress);
				if (callback != null) {
					callback.onClick(1);
				}
				StatReporter.getInstance().report(activity,
						1064502, "", "yezi",
						entity.getRequestTime(), retryCount);
			}

			@Override
			public void onVideoError(String err) {
				LogUtil.log(platformTag, "error:" + err);
				// Same first-attempt retry rule as the other holders. On the final attempt, the
				// SDK's error text itself is passed to the callback.
				if (retryHandler != null && retryCount < 1) {
					retryHandler.onRetry("yezi");
					if (callback != null) {
						callback.hadRetry = true;
					}
				} else {
					AdManager.getInstance().notifyFailMsg(callback, err);
					StatReporter.getInstance().report(activity,
							1064203, "", "yezi",
							entity.getRequestTime(), retryCount);
					StatReporter.reportVideo("yezi", false);
				}
			}

			@Override
			public void onLandingPageClose(boolean flag) {
				LogUtil.log(platformTag, "web close");
			}

			@Override
			public void onDownloadStart() {
				LogUtil.log(platformTag, "start download");
			}

			@Override
			public void onNetRequestError(String err) {
				LogUtil.log(platformTag, "error net :" + err);
				// Network errors never retry and go straight to notifyFailMsg.
				AdManager.getInstance().notifyFailMsg(callback, err);
				StatReporter.getInstance().report(activity,
						1064203, "", "yezi",
						entity.getRequestTime(), retryCount);
			}
		};

		public VideoHolder(Activity activity, String appKey, String slotId,
				CallBackListener callback, RetryHandler retryHandler, int retryCount,
				ViewEntity entity) {
			this.slotId = slotId;
			this.callback = callback;
			this.activity = activity;
			this.retryHandler = retryHandler;
			this.retryCount = retryCount;
			this.entity = entity;
			// The params carry this holder's slot and app key and register eventListener with the
			// SDK.
			AYAdParams param = new AYAdParams();
			param.setLogSwitch(true).setmAdSlotId(slotId)
					.setmAppId(appKey).setCloseShow(true)
					.setAdEventListener(eventListener);
			ADSDK.getInstance().init(activity, param);
			activityHash = activity.hashCode();
			videoCache.put(activityHash, this);
		}

		public void setCallback(CallBackListener callback) {
			this.callback = callback;
		}

		private void loadAd(Activity activity) {
			// status 2 means a video is already cached
			if (ADSDK.getInstance().getAdStatus(activity) != 2) {
				ADSDK.getInstance().load(activity);
				waitingForCache = true;
			} else {
				if (callback != null) {
					callback.hadReturned = true;
					callback.onReady();
				}
			}
		}

		/**
		 * Plays only when the SDK status is 2. Otherwise it goes through onVideoError, which
		 * either starts a retry or reports the failure.
		 */
		public void showAd(Activity activity) {
			if (ADSDK.getInstance().getAdStatus(activity) == 2) {
				ADSDK.getInstance().showAdVideo(activity);
			} else {
				eventListener.onVideoError("play without cache");
			}
		}

		/**
		 * Removes only the cache entry; no SDK call is made.
		 */
		private void destroy() {
			videoCache.remove(activityHash);
		}

		public static VideoHolder findInstance(Activity activity) {
			return videoCache.get(activity.hashCode());
		}

		private static VideoHolder create(Activity activity, String appKey,
				String slotId, CallBackListener callback,
				RetryHandler retryHandler, int retryCount, ViewEntity entity) {
			return new VideoHolder(activity, appKey, slotId, callback,
					retryHandler, retryCount, entity);
		}
	}

}
