/*
 * Routes banner, interstitial, splash and native ad requests from an activity to the ad SDK, and
 * reports their outcomes to a TimeOutListener and to StatReporter. Each load method first re-reads
 * its slot key through ConfigUtil. When the key is empty it reports failure at once; otherwise it
 * either hands off to DirectionAdLoader or builds SDK objects whose callbacks report success,
 * clicks, closes and failures. Most loads also post a delayed timeout on the main thread.
 * Whichever comes first, timeout or SDK callback, claims the listener's hadReturned flag, and
 * notifyResult uses that flag and hadRetry to decide whether onFailed is still called. Banner and
 * interstitial SDK objects live in per-activity holders, kept in static SparseArrays keyed by the
 * activity's hashCode.
 */
package com.bridetra.alone.ssp.obf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bridetra.alone.ssp.data.NativeADInfo;
import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.TimeOutListener;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Process-wide singleton. The key fields are static, so every caller shares the same slot keys,
 * and each load call may overwrite them.
 */
public class GdAdManager {
    /**
     * Slot keys read from ConfigUtil. init only fills the ones that are still empty, while each
     * load method re-reads its own key on every call.
     */
    private static String bannerKey;
    private static String blockKey;
    private static String splashKey;
    private static String nativeKey;
    private static String appKey;
    private static final String PLATFORM = "GD";
    /**
     * Bound to the main looper, so the timeout runnables posted by the load methods always run on
     * the UI thread, however late they fire.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The native view currently shown. It is shared across loadNative calls, so a newly loaded ad
     * destroys the view from the call before it.
     */
    NativeExpressADView nativeAdView;

    /**
     * Built eagerly when the class loads. The holders reach notifyResult through getInstance, so
     * they share this same object.
     */
    private static final GdAdManager INSTANCE = new GdAdManager();

    public static GdAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that concurrent callers do not both fill the same empty key. A key that is
     * already set is kept, so calling this again changes nothing unless a value was empty.
     */
    public synchronized void init(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            appKey = ConfigUtil.getString(context, "gd_app_key");
        }
        if (TextUtils.isEmpty(bannerKey)) {
            bannerKey = ConfigUtil.getString(context, "gd_banner_key");
        }

        if (TextUtils.isEmpty(blockKey)) {
            blockKey = ConfigUtil.getString(context, "gd_block_key");
        }

        if (TextUtils.isEmpty(splashKey)) {
            splashKey = ConfigUtil.getString(context, "gd_splash_key");
        }

        if (TextUtils.isEmpty(nativeKey)) {
            nativeKey = ConfigUtil.getString(context, "gd_native_key");
        }
    }

    /**
     * On an empty banner key this fails at once with 10030. Otherwise it reuses or creates the
     * activity's BannerHolder, points it at the current listener and shows it in adContainer. No
     * timeout is posted for banners.
     */
    public void loadBanner(final Activity activity, ViewGroup adContainer, final ViewEntity entity, final TimeOutListener listener) {
        // Read fresh on every call, so a config change takes effect on the next request. A holder
        // that already exists still keeps the key it was built with.
        bannerKey = ConfigUtil.getString(activity, "gd_banner_key");
        if (!TextUtils.isEmpty(bannerKey)) {
            if (TextUtils.isEmpty(appKey)) {
                appKey = ConfigUtil.getString(activity, "gd_app_key");
            }
            // Each activity keeps one holder, looked up by hashCode. Repeated loadBanner calls
            // reuse the same BannerView and only swap the listener and the container.
            BannerHolder bannerHolder = BannerHolder.get(activity);
            if (bannerHolder == null) {
                bannerHolder = BannerHolder.create(activity, appKey, bannerKey, entity);
            }
            bannerHolder.setListener(listener);
            bannerHolder.show(adContainer);
        } else {
            // A missing key is treated as a failed request. The listener hears 10030 and the stat
            // goes out with the empty key.
            StatReporter.reportBanner("guangd", false);
            listener.onFailed(10030);
            // Position 2 selects the 10202xx family of report codes. Any other position uses
            // 10403xx, and the holder's callbacks make the same split.
            if (entity.getPostion() == 2) {
                StatReporter.getInstance().report(activity, 1020303, bannerKey, "guangd", entity.getRequestTime(), 0);
            } else {
                StatReporter.getInstance().report(activity, 1040303, bannerKey, "guangd", entity.getRequestTime(), 0);
            }
        }
    }

    /**
     * Safe to call when no banner was loaded for this activity, because get returns null and
     * nothing happens.
     */
    public void destroyBanner(final Activity activity) {
        BannerHolder bannerHolder = BannerHolder.get(activity);
        if (bannerHolder != null) {
            bannerHolder.release();
        }
    }

    // releases the holders kept for an activity, once it is destroyed
    public void onActivityDestroyed(final Activity activity) {
        destroyBanner(activity);
        InterstitialHolder interstitialHolder = InterstitialHolder.get(activity);
        if (interstitialHolder != null) {
            interstitialHolder.release();
        }
    }

    /**
     * The interstitial counterpart of loadSplash. Direction 2 is passed to DirectionAdLoader with
     * type 0, and any other direction goes through the activity's InterstitialHolder. In both
     * cases a timeout is armed afterward. An empty block key fails with 10020 through
     * notifyResult, so retry bookkeeping still applies.
     */
    public void loadInterstitial(final Activity activity, final ViewEntity entity, final TimeOutListener listener, final RetryHandler callback, final int retryCount) {
        blockKey = ConfigUtil.getString(activity, "gd_block_key");
        if (!TextUtils.isEmpty(blockKey)) {
            if (TextUtils.isEmpty(appKey)) {
                appKey = ConfigUtil.getString(activity, "gd_app_key");
            }
            // Direction 2 hands the whole request, including the retry callback and count, to
            // DirectionAdLoader. No holder is created for that activity.
            if (entity.getDirection() == 2) {
                DirectionAdLoader.getInstance().load(activity, entity, appKey, blockKey, listener, callback, retryCount, 0, "guangd");
            } else {
                // A holder is created only once for each activity. The retry callback, retryCount
                // and requestTime captured at creation stay the same on later calls, and only the
                // listener is replaced.
                InterstitialHolder interstitialHolder = InterstitialHolder.get(activity);
                if (interstitialHolder == null) {
                    interstitialHolder = InterstitialHolder.create(activity, appKey, blockKey, callback, retryCount, entity.getRequestTime());
                }
                interstitialHolder.setListener(listener);
                interstitialHolder.show(activity);
            }
            // The timeout always fires after the delay configured for the block slot. The 1082101
            // stat is sent only when no callback has claimed the listener yet. After that,
            // notifyResult passes on 11004 only if the listener has not already returned.
            if (listener != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!listener.hadReturned) {
                            StatReporter.getInstance().report(activity, 1082101, blockKey, "GD", entity.getRequestTime(), retryCount);
                        }
                        // Once the listener has returned, notifyResult drops 11004 on purpose, so
                        // a late timeout after a success or a reported failure produces no second
                        // callback.
                        notifyResult(listener, 11004, retryCount);
                    }
                }, ConfigUtil.getTimeout(activity, "GDblock"));
            }
            return;
        }
        // Sends failure code 10020 through notifyResult. When hadReturned is false, retryCount is
        // 0 and hadRetry is true, the listener is marked returned but onFailed is not called.
        StatReporter.reportInterstitial("guangd", false);
        notifyResult(listener, 10020, retryCount);
        StatReporter.getInstance().report(activity, 1051303, blockKey, "guangd", entity.getRequestTime(), retryCount);
    }

    //load splash ad
    public void loadSplash(final Activity activity, ViewGroup adContainer, final ViewEntity entity, final TimeOutListener listener, final RetryHandler callback, final int retryCount) {
        // Same flow as loadInterstitial, but the splash goes straight into adContainer. Direction
        // 2 goes to DirectionAdLoader with type 1, and other directions build a new SplashHolder
        // on every call. An empty key fails with 10040.
        splashKey = ConfigUtil.getString(activity, "gd_splash_key");
        if (!TextUtils.isEmpty(splashKey)) {
            if (TextUtils.isEmpty(appKey)) {
                appKey = ConfigUtil.getString(activity, "gd_app_key");
            }

            if (entity.getDirection() == 2) {
                DirectionAdLoader.getInstance().load(activity, entity, appKey, splashKey, listener, callback, retryCount, 1, "guangd");
            } else {
                // SplashHolder's constructor builds the SDK splash with adContainer and its own
                // listener, so the returned holder does not need to be kept here.
                SplashHolder.create(activity, adContainer, appKey, splashKey, listener, callback, retryCount, entity.getRequestTime());
                LogUtil.log("GD", "创建完成");
            }

            // The delay is read from the splash timeout setting. If no SplashHolder callback has
            // set hadReturned by then, 1082100 is reported and 11004 goes through notifyResult.
            if (listener != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!listener.hadReturned) {
                            StatReporter.getInstance().report(activity, 1082100, splashKey, "GD", entity.getRequestTime(), retryCount);
                        }
                        notifyResult(listener, 11004, retryCount);
                    }
                }, ConfigUtil.getTimeout(activity, "GDsplash"));
            }
        } else {
            // The stat is sent before notifyResult, so it is reported even when the listener is
            // null.
            StatReporter.reportSplash("guangd", false);
            StatReporter.getInstance().report(activity, 1062303, splashKey, "guangd", entity.getRequestTime(), retryCount);
            notifyResult(listener, 10040, retryCount);
        }
    }

    /**
     * Creates a new NativeExpressAD on every call. On load it places the first returned view into
     * info.container and renders it. Success is reported on exposure rather than on load, and a
     * timeout is armed just as for the other formats.
     */
    public void loadNative(final Activity activity, final NativeADInfo info, final ViewEntity entity, final TimeOutListener listener, final RetryHandler callback, final int retryCount) {
        nativeKey = ConfigUtil.getString(activity, "gd_native_key");
        // An empty native key fails with 10050 before appKey is even looked at.
        if (TextUtils.isEmpty(nativeKey)) {
            StatReporter.reportNative("guangd", false);
            StatReporter.getInstance().report(activity, 1072303, nativeKey, "guangd", entity.getRequestTime(), retryCount);
            notifyResult(listener, 10050, retryCount);
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            appKey = ConfigUtil.getString(activity, "gd_app_key");
        }

        // The width matches the parent and the height wraps its content, so the ad view fits the
        // container's width.
        NativeExpressAD nativeAD = new NativeExpressAD(activity, new ADSize(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT), appKey, nativeKey, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtil.log("GD", adError.getErrorCode() + ":" + adError.getErrorMsg());
                // One automatic retry. The first attempt, with retryCount 0 and a callback
                // present, calls onRetry and marks hadRetry. The retried attempt, with retryCount
                // 1, or any call without a callback, ends in notifyResult with 10004. The failure
                // stat is sent in both cases.
                if (callback != null && retryCount < 1) {
                    callback.onRetry("guangd");
                    if (listener != null) {
                        listener.hadRetry = true;
                    }
                } else {
                    notifyResult(listener, 10004, retryCount);
                }

                StatReporter.reportNative("guangd", false);
                StatReporter.getInstance().report(activity, 1072303, nativeKey, "guangd", entity.getRequestTime(), retryCount);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Destroys the view from the previous native load before it is replaced, since
                // nativeAdView is shared by all calls.
                if (nativeAdView != null) {
                    nativeAdView.destroy();
                }
                // Without a container there is nowhere to put the ad, so the load is reported as
                // failure 10050 through notifyResult.
                if (info != null && info.container != null) {
                    if (info.container.getVisibility() != View.VISIBLE) {
                        info.container.setVisibility(View.VISIBLE);
                    }
                    if (info.container.getChildCount() > 0) {
                        info.container.removeAllViews();
                    }
                    // Only the first view is used, which matches the single ad requested by
                    // loadAD(1).
                    nativeAdView = list.get(0);
                    info.container.addView(nativeAdView);
                    nativeAdView.render();
                } else {
                    // Nothing is rendered here, so no exposure callback follows and this result
                    // stands.
                    notifyResult(listener, 10050, retryCount);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                LogUtil.log("GD", "exposure");
                // Exposure can fire more than once. The hadReturned check means onSuccess is sent
                // at most once per listener, while the stats are sent on every exposure.
                if (listener != null && !listener.hadReturned) {
                    listener.hadReturned = true;
                    listener.onSuccess(nativeKey);
                }
                StatReporter.reportNative("guangd", true);
                StatReporter.getInstance().report(activity, 1072302, nativeKey, "guangd", entity.getRequestTime(), retryCount);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                LogUtil.log("GD", "Click the AD");
                if (listener != null) {
                    // Code 2 tells the listener about a click and code 1 about a close, here and
                    // in each holder's callbacks.
                    listener.onClick(2);
                }
                StatReporter.getInstance().report(activity, 1072400, nativeKey, "guangd", entity.getRequestTime(), retryCount);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                LogUtil.log("GD", "Click the close button");
                if (listener != null) {
                    listener.onClick(1);
                }
                // The closed view is destroyed, but nativeAdView still refers to it until the next
                // onADLoaded destroys it again.
                if (view != null)
                    view.destroy();
                StatReporter.getInstance().report(activity, 1072502, nativeKey, "guangd", entity.getRequestTime(), retryCount);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView view) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView view) {
            }
        });

        // Video creatives start muted. The autoplay policy is given as a raw value to the SDK.
        nativeAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Loading starts only after the video option is set, so the request already carries it.
        nativeAD.loadAD(1);
        if (listener != null) {
            // Armed after loadAD, even though the load result may arrive first. In that case
            // hadReturned is already set, no timeout stat is sent, and 11004 is dropped.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!listener.hadReturned) {
                        StatReporter.getInstance().report(activity, 1082103, nativeKey, PLATFORM, entity.getRequestTime(), retryCount);
                    }
                    notifyResult(listener, 11004, retryCount);
                }
            }, ConfigUtil.getTimeout(activity, "GDnative"));
        }
    }

    /**
     * Rules by case. The first result for a listener sets hadReturned. On the final attempt
     * (retryCount 1) onFailed is always called. On an earlier attempt it is called only if no
     * retry was started. After the listener has returned, real errors still reach onFailed, but
     * timeouts (11004) are dropped. A null listener makes this a no-op.
     */
    public void notifyResult(TimeOutListener listener, int errCode, int retryCount) {
        if (listener != null) {
            if (!listener.hadReturned) {
                listener.hadReturned = true;
                // Only a retryCount of exactly 1 counts as the final attempt. Any other value
                // relies on hadRetry.
                if (retryCount == 1) {
                    listener.onFailed(errCode);
                } else {
                    // When hadRetry is true, the retried request will report on its own, so this
                    // earlier attempt stays silent. It still sets hadReturned, though.
                    if (!listener.hadRetry) {
                        listener.onFailed(errCode);
                    }
                }
            } else {
                // Example: a failure already reported, followed by a timeout (11004), stays
                // silent. A second 10004 after return would call onFailed again.
                if (errCode != 11004) {
                    listener.onFailed(errCode);
                }
            }
        }
    }

    //sdk interstitial holder
    public static class InterstitialHolder {
        /**
         * Weakly holds the activity from a show call that came before the ad was ready, so a
         * waiting request does not keep a finished activity in memory.
         */
        private WeakReference<Activity> activityRef;
        /**
         * adReady and pendingShow together form a small state machine. A ready ad is shown once
         * and then cleared. A show call made before the ad is ready is remembered and replayed
         * from onADReceive.
         */
        private boolean adReady = false;
        private boolean pendingShow = false;

        /**
         * One holder per activity, keyed by hashCode. The constructor adds to it and release
         * removes from it, so get returns null only before create or after release.
         */
        static SparseArray<InterstitialHolder> holders = new SparseArray();
        private final int activityKey;

        private String posId;
        private InterstitialAD interstitialAD;
        private Activity activity;
        private TimeOutListener listener;
        private RetryHandler callback;
        private int retryCount;
        private long requestTime;

        /**
         * Shared by every show call on this holder. Its failure path follows the same retry rule
         * as loadNative: the first attempt retries and the retry reports.
         */
        private InterstitialADListener adListener = new InterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtil.log("GD", "onAdReceive");

                // Marked ready before the pending check, so show() finds adReady true and displays
                // the ad at once.
                adReady = true;
                // Only a show that came in before this ad arrived is replayed. If the weak
                // reference is cleared, get() returns null and the show runs without an activity.
                if (pendingShow) {
                    pendingShow = false;
                    // 展示之前缓存的 Activity
                    if (activityRef != null) {
                        show(activityRef.get());
                    } else {
                        show(null);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.log("GD", adError.getErrorCode() + ":" + adError.getErrorMsg());
                // Uses the retryCount captured when the holder was created, not the count passed
                // to a later loadInterstitial call.
                if (callback != null && retryCount < 1) {
                    callback.onRetry("guangd");
                    if (listener != null) {
                        listener.hadRetry = true;
                    }
                } else {
                    GdAdManager.getInstance().notifyResult(listener, 10004, retryCount);
                }
                StatReporter.reportInterstitial("guangd", false);
                StatReporter.getInstance().report(activity, 1051303, posId, "guangd", requestTime, retryCount);
            }

            @Override
            public void onADOpened() {
                LogUtil.log("GD", "ad_open");
                StatReporter.getInstance().report(activity, 1051410, posId, "guangd", requestTime, retryCount);
            }

            @Override
            public void onADExposure() {
                LogUtil.log("GD", "exposure");
                // As with native ads, success goes out at most once per listener, while the stats
                // go out on every exposure.
                if (listener != null && !listener.hadReturned) {
                    listener.hadReturned = true;
                    listener.onSuccess(posId);
                }
                StatReporter.reportInterstitial("guangd", true);
                StatReporter.getInstance().report(activity, 1051302, posId, "guangd", requestTime, retryCount);
            }

            @Override
            public void onADClosed() {
                LogUtil.log("GD", "Click the close button");
                if (listener != null) {
                    listener.onClick(1);
                }
                StatReporter.getInstance().report(activity, 1051502, posId, "guangd", requestTime, retryCount);
            }

            @Override
            public void onADClicked() {
                LogUtil.log("GD", "Click the AD");
                if (listener != null) {
                    listener.onClick(2);
                }
                StatReporter.getInstance().report(activity, 1051400, posId, "guangd", requestTime, retryCount);
            }

            @Override
            public void onADLeftApplication() {
                LogUtil.log("GD", "left");
            }
        };

        /**
         * Builds the SDK interstitial, attaches the shared listener and registers this holder
         * under the activity's hashCode. The ad is not requested here; loading starts from show.
         */
        public InterstitialHolder(Activity activity, String appKey, String posId, RetryHandler callback, int retryCount, long requestTime) {
            this.posId = posId;
            this.activity = activity;
            this.callback = callback;					//这是自动重试的回调
            this.retryCount = retryCount;
            this.requestTime = requestTime;
            interstitialAD = new InterstitialAD(activity, appKey, posId);
            interstitialAD.setADListener(adListener);
            // The key is computed once and kept, so release removes the same entry that was put
            // in.
            activityKey = activity.hashCode();
            holders.put(activityKey, this);
        }

        public void setListener(TimeOutListener listener) {
            this.listener = listener;
        }

        /**
         * Shows the ad if it is ready, and otherwise parks the request. loadAD is called at the
         * end in either case, so after a show the next ad is already being fetched.
         */
        public void show(Activity activity) {
            if (interstitialAD != null) {
                // adReady is cleared straight after showing, so a second call shows nothing until
                // onADReceive reports a new ad.
                if (adReady) {
                    if (activity == null) {
                        interstitialAD.show();
                    } else {
                        interstitialAD.show(activity);
                    }
                    // Cleared only on this branch, so a parked request leaves adReady false until
                    // the SDK delivers.
                    adReady = false;
                } else {
                    // 广告数据未准备好，将展示请求缓存，等待广告数据准备好后展示
                    pendingShow = true;
                    // Overwrites any earlier parked activity, so only the most recent show request
                    // is replayed.
                    activityRef = new WeakReference<Activity>(activity);
                }
            } else {
                adListener.onNoAD(new AdError(0, "init error"));
            }
            // This runs on both branches. A first show call therefore starts the initial fetch,
            // and later calls fetch the next ad.
            interstitialAD.loadAD();
        }

        /**
         * Private, and called only through onActivityDestroyed. The SDK object is destroyed and
         * the map entry dropped, so a later loadInterstitial for the same activity creates a new
         * holder.
         */
        private void release() {
            if (interstitialAD != null) {
                interstitialAD.destroy();
            }
            holders.remove(activityKey);
        }

        /**
         * Looks up by hashCode, so it matches the key the constructor stored for the same activity
         * object.
         */
        public static InterstitialHolder get(Activity activity) {
            return holders.get(activity.hashCode());
        }

        private static InterstitialHolder create(Activity activity, String appKey, String posId, RetryHandler callback, int retryCount, long requestTime) {
            return new InterstitialHolder(activity, appKey, posId, callback, retryCount, requestTime);
        }

    }

    //sdk banner holder
    public static class BannerHolder {
        /**
         * Same per-activity registry as InterstitialHolder's. BannerHolder entries are removed by
         * destroyBanner and also when the user closes the banner.
         */
        static SparseArray<BannerHolder> holders = new SparseArray<BannerHolder>();
        private final int activityKey;

        private String posId;
        private BannerView bannerView;
        private Activity activity;
        private TimeOutListener listener;
        private ViewEntity entity;

        /**
         * Unlike the other formats there is no retry or notifyResult. Each failure goes straight
         * to onFailed(10004), and every exposure calls onSuccess.
         */
        private BannerADListener adListener = new BannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtil.log("GD", adError.getErrorCode() + ":" + adError.getErrorMsg());
                // A failure that the holder raises itself, for a null container or view, takes
                // this same path and sends the same stats.
                if (listener != null) {
                    listener.onFailed(10004);
                }
                StatReporter.reportBanner("guangd", false);
                // The position recorded in the entity at creation time picks the report code
                // family. Later loadBanner calls with a new entity do not change it.
                if (entity.getPostion() == 2) {
                    StatReporter.getInstance().report(activity, 1020303, posId, "guangd", entity.getRequestTime(), 0);
                } else {
                    StatReporter.getInstance().report(activity, 1040303, posId, "guangd", entity.getRequestTime(), 0);
                }
            }

            @Override
            public void onADReceiv() {
                LogUtil.log("GD", "receive ad");
            }

            @Override
            public void onADExposure() {
                LogUtil.log("GD", "exposure");
                if (listener != null) {
                    listener.onSuccess(posId);
                }
                StatReporter.reportBanner("guangd", true);
                if (entity.getPostion() == 2) {
                    StatReporter.getInstance().report(activity, 1020302, posId, "guangd", entity.getRequestTime(), 0);
                } else {
                    StatReporter.getInstance().report(activity, 1040302, posId, "guangd", entity.getRequestTime(), 0);
                }
            }

            @Override
            public void onADClosed() {
                LogUtil.log("GD", "Click the close button");
                if (listener != null) {
                    listener.onClick(1);
                }

                if (entity.getPostion() == 2) {
                    StatReporter.getInstance().report(activity, 1020502, posId, "guangd", entity.getRequestTime(), 0);
                } else {
                    StatReporter.getInstance().report(activity, 1040502, posId, "guangd", entity.getRequestTime(), 0);
                }

                // Closing removes and destroys the view and unregisters the holder, so the next
                // loadBanner for this activity builds a new one.
                release();
            }

            @Override
            public void onADClicked() {
                LogUtil.log("GD", "Click the AD");
                if (listener != null) {
                    listener.onClick(2);
                }
                if (entity.getPostion() == 2) {
                    StatReporter.getInstance().report(activity, 1020400, posId, "guangd", entity.getRequestTime(), 0);
                } else {
                    StatReporter.getInstance().report(activity, 1040400, posId, "guangd", entity.getRequestTime(), 0);
                }
            }

            @Override
            public void onADLeftApplication() {
                LogUtil.log("GD", "left");
            }

            @Override
            public void onADOpenOverlay() {
                LogUtil.log("GD", "Open web");
            }

            @Override
            public void onADCloseOverlay() {
                LogUtil.log("GD", "Close web");
            }
        };

        /**
         * Creates the BannerView with automatic refresh and a close button, then registers the
         * holder. Loading is deferred until show.
         */
        public BannerHolder(Activity activity, String appKey, String posId, ViewEntity entity) {
            this.posId = posId;
            this.activity = activity;
            this.entity = entity;
            bannerView = new BannerView(activity, com.qq.e.ads.banner.ADSize.BANNER, appKey, posId);

            bannerView.setRefresh(30);
            bannerView.setShowClose(true);
            bannerView.setADListener(adListener);

            // Stored as the key, so release can remove the entry even after the activity is gone.
            activityKey = activity.hashCode();
            holders.put(activityKey, this);
        }

        public void setListener(TimeOutListener listener) {
            this.listener = listener;
        }

        /**
         * Moves the single BannerView into adContainer, makes both visible and starts a load. A
         * null container or view is turned into an onNoAD failure instead of an exception.
         */
        public void show(ViewGroup adContainer) {
            if (adContainer != null) {
                if (bannerView != null) {
                    ViewGroup vg = (ViewGroup) bannerView.getParent();
                    // A view with no parent is added after the container is cleared of other
                    // children.
                    if (vg == null) {
                        adContainer.removeAllViews();
                        adContainer.addView(bannerView);
                    } else {
                        // When the banner is already in this container nothing is re-added. When
                        // it is in another container it is detached first, because a view can have
                        // only one parent.
                        if (!vg.equals(adContainer)) {
                            vg.removeView(bannerView);
                            adContainer.removeAllViews();
                            adContainer.addView(bannerView);
                        }

                    }
                    // Both the banner and its container are forced visible, since either may have
                    // been hidden by earlier code.
                    if (bannerView.getVisibility() != View.VISIBLE) {
                        bannerView.setVisibility(View.VISIBLE);
                    }
                    if (adContainer.getVisibility() != View.VISIBLE) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                    // Called on every show, including repeat shows into the same container, so
                    // each call asks the SDK for fresh content.
                    bannerView.loadAD();
                } else {
                    adListener.onNoAD(new AdError(0, "init error"));
                }
            } else {
                adListener.onNoAD(new AdError(0, "container is error"));
            }
        }

        /**
         * Detaches the view before destroying it, then removes this holder from the map, so get
         * returns null from then on.
         */
        private void release() {
            if (bannerView != null) {
                ViewGroup vg = (ViewGroup) bannerView.getParent();
                if (vg != null) {
                    vg.removeView(bannerView);
                }
                bannerView.destroy();
            }
            holders.remove(activityKey);
        }

        /**
         * Keyed like the constructor's entry, so it finds the holder created for this same
         * activity object.
         */
        public static BannerHolder get(Activity activity) {
            return holders.get(activity.hashCode());
        }

        private static BannerHolder create(Activity activity, String appKey, String posId, ViewEntity entity) {
            return new BannerHolder(activity, appKey, posId, entity);
        }
    }

    //sdk splash holder
    public static class SplashHolder {
        private long tickTime = 0;

        /**
         * A per-activity registry like the other holders'. The constructor shown here does not add
         * to it.
         */
        static SparseArray<SplashHolder> holders = new SparseArray<SplashHolder>();
        private Activity activity;
        private String posId;
        private TimeOutListener listener;
        private RetryHandler callback;
        private int retryCount;
        private long requestTime;

        private SplashAD splashAD;

        /**
         * Follows the interstitial callbacks: one retry on the first attempt, success claimed once
         * on onADPresent, and a dismiss reported to the listener as onClick(1).
         */
        private SplashADListener splashListener = new SplashADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtil.log("GD", adError.getErrorCode() + ":" + adError.getErrorMsg());
                if (callback != null && retryCount < 1) {
                    callback.onRetry("guangd");
                    if (listener != null) {
                        listener.hadRetry = true;
                    }
                } else {
                    GdAdManager.getInstance().notifyResult(listener, 10004, retryCount);
                }

                StatReporter.reportSplash("guangd", false);
                StatReporter.getInstance().report(activity, 1062303, posId, "guangd", requestTime, retryCount);
            }

            @Override
            public void onADClicked() {
                LogUtil.log("GD", "Click the AD");
                if (listener != null) {
                    listener.onClick(2);
                }
                StatReporter.getInstance().report(activity, 1062400, posId, "guangd", requestTime, retryCount);
            }

            @Override
            public void onADDismissed() {
                LogUtil.log("GD", "AD dismiss");
                if (listener != null) {
                    listener.onClick(1);
                }
                StatReporter.getInstance().report(activity, 1062503, posId, "guangd", requestTime, retryCount);
            }

            @Override
            public void onADPresent() {
                LogUtil.log("GD", "AD show Success");
                // Claiming hadReturned here makes the splash timeout in loadSplash skip its
                // 1082100 stat and its 11004 failure.
                if (listener != null && !listener.hadReturned) {
                    listener.hadReturned = true;
                    listener.onSuccess(posId);
                }
                StatReporter.getInstance().report(activity, 1062302, posId, "guangd", requestTime, retryCount);
                StatReporter.reportSplash("guangd", true);
            }

            @Override
            public void onADTick(long l) {
                LogUtil.log("GD", "AD show time:" + l);
            }
        };

        /**
         * Stores the request context that the callbacks need, then creates the SDK splash.
         */
        public SplashHolder(Activity activity, ViewGroup adContainer, String appKey, String posId, TimeOutListener listener, RetryHandler callback, int retryCount, long requestTime) {
            this.activity = activity;
            this.posId = posId;
            this.listener = listener;
            this.callback = callback;
            this.retryCount = retryCount;
            this.requestTime = requestTime;

            // The splash is bound to adContainer and splashListener at construction, so the SDK
            // delivers every result through splashListener.
            splashAD = new SplashAD(activity, adContainer, appKey, posId, splashListener, 0);
        }

        public void setListener(TimeOutListener listener) {
            this.listener = listener;
        }

        private void release() {
        }

        /**
         * Looks up the same hashCode-keyed map as the other holders.
         */
        public static SplashHolder get(Activity activity) {
            return holders.get(activity.hashCode());
        }

        private static SplashHolder create(Activity activity, ViewGroup adContainer, String appKey, String posId, TimeOutListener listener, RetryHandler callback, int retryCount, long requestTime) {
            return new SplashHolder(activity, adContainer, appKey, posId, listener, callback, retryCount, requestTime);
        }
    }
}
