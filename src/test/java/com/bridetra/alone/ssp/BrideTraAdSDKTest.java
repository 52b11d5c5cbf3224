/*
 * Robolectric tests of the ad facade and both platform managers. Keys come from the test app's
 * manifest meta-data bundle, which setUp copies and tearDown restores. The managers' cached static
 * String keys are cleared around each test so edits to the bundle take effect. Tests switch the
 * network by replacing the shadow ConnectivityManager's active network and advance the main looper
 * clock so delayed ad work runs; Rec and CB turn callbacks into short strings that whole results
 * are compared against.
 */
package com.bridetra.alone.ssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bridetra.alone.ssp.data.NativeADInfo;
import com.bridetra.alone.ssp.entity.ViewEntity;
import com.bridetra.alone.ssp.listener.CallBackListener;
import com.bridetra.alone.ssp.listener.InitListener;
import com.bridetra.alone.ssp.listener.TimeOutListener;
import com.bridetra.alone.ssp.obf.AdManager;
import com.bridetra.alone.ssp.obf.DirectionAdLoader;
import com.bridetra.alone.ssp.obf.GdAdManager;
import com.bridetra.alone.ssp.obf.RetryHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrideTraAdSDKTest {
	/**
	 * This is the shared singleton, so every test works on the same retries and the same stored
	 * application.
	 */
	private final BrideTraAdSDK sdk = BrideTraAdSDK.getInstance();
	private Activity activity;
	private Bundle meta, saved;
	private ConnectivityManager cm;
	private NetworkInfo network;

	/**
	 * Records a success as ok plus the string, a failure as f plus the code and a click as c plus
	 * the type, e.g. [ok:, c1].
	 */
	static class Rec extends TimeOutListener {
		List<String> events = new ArrayList<>();
		public void onSuccess(String s) { events.add("ok:" + s); }
		public void onFailed(int code) { events.add("f" + code); }
		public void onClick(int type) { events.add("c" + type); }
		public String toString() { return events.toString(); }
	}

	/**
	 * Records video callbacks, storing failure messages as they arrive.
	 */
	static class CB extends CallBackListener {
		List<String> events = new ArrayList<>();
		public void onReady() { events.add("ready"); }
		public void onComplete() { events.add("complete"); }
		public void onFailMsg(String msg) { events.add(msg); }
		public void onClick(int type) { events.add("c" + type); }
		public String toString() { return events.toString(); }
	}

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This is the live meta-data bundle the package manager returns, so removing a key here
		// hides it from ConfigUtil.
		meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		saved = new Bundle(meta);
		cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		network = cm.getActiveNetworkInfo();
		resetKeys();
		activity = newActivity();
		// Lets init register the Releaser and initialize both managers; the init result is
		// ignored.
		sdk.init(activity, (code, desc) -> { });
	}

	@After
	public void tearDown() throws Exception {
		meta.clear();
		meta.putAll(saved);
		resetKeys();
	}

	// the managers cache their keys in statics
	private void resetKeys() throws Exception {
		for (Class<?> c : new Class<?>[] { AdManager.class, GdAdManager.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == String.class && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	private Activity newActivity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void online(boolean on) {
		// A null active network is how offline is simulated.
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	private String ok(String key) {
		// Builds the record a success produces when it reports the meta-data value of key.
		return "[ok:" + meta.get(key) + "]";
	}

	private void idle(int seconds) {
		// Advances the paused main looper clock so that tasks delayed up to then run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void initAnswers0WithAnAppKeyAnd11003WithNone() {
		int[] code = { -1 };
		InitListener listener = (c, desc) -> code[0] = c;
		// The first pass has both keys and answers 0; then gd_app_key is removed, and yz_app_key
		// alone still answers 0; with neither key left, init answers 11003.
		for (String key : new String[] { "gd_app_key", "yz_app_key" }) {
			sdk.init(activity, listener);
			assertEquals(0, code[0]);
			meta.remove(key);
		}
		sdk.init(activity, listener);
		assertEquals(11003, code[0]);
	}

	// online: GD shows; GD without fill: retry on YZ; both without fill: onFailed once
	@Test
	public void splashBlockBannerFirstPlatformThenRetryThenFailOnce() {
		// Row 0 is online throughout: each GD ad succeeds with its key, and the splash adds click
		// 1. Row 1 is offline when the ads are requested and online when idled: splash and block
		// succeed with an empty string, while the banner, which has no retry, fails with 10004.
		// Row 2 stays offline, and each ad fails once, with 10041, 10031 and 10004.
		String[] expected = {
				"[ok:" + meta.get("gd_splash_key") + ", c1]" + ok("gd_block_key") + ok("gd_banner_key"),
				"[ok:, c1][ok:][f10004]",
				"[f10041][f10031][f10004]" };
		for (int i = 0; i < 3; i++) {
			Activity a = newActivity();
			Rec s = new Rec(), b = new Rec(), n = new Rec();
			online(i == 0);
			sdk.showSplashScreenView(a, new ViewEntity(), a.findViewById(android.R.id.content), s);
			sdk.showBlockView(a, new ViewEntity(), b);
			sdk.showBannerView(a, new ViewEntity(), new FrameLayout(a), n);
			// True for rows 0 and 1 before idling.
			online(i < 2);
			// Six seconds is longer than ConfigUtil's 5000 ms default timeout.
			idle(6);
			assertEquals(expected[i], "" + s + b + n);
		}
	}

	@Test
	public void yzVideoReadyThenPlayedCompletedClosed() {
		// showVideo reports ready once posted tasks run; loadVideo then plays it, and six seconds
		// later complete and click 1 follow.
		CB cb = new CB();
		AdManager.getInstance().showVideo(activity, new ViewEntity(), cb, null, 0);
		idle(0);
		assertEquals("[ready]", cb.toString());
		AdManager.getInstance().loadVideo(activity);
		idle(6);
		assertEquals("[ready, complete, c1]", cb.toString());
	}

	// the platforms keep an activity's interstitial and video holders only until it is destroyed
	@Test
	public void holdersReleasedWhenTheirActivityIsDestroyed() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity a = controller.get();
		// GD takes the block ad here because gd_app_key is set.
		sdk.showBlockView(a, new ViewEntity(), new Rec());
		AdManager.getInstance().showInterstitial(a, new ViewEntity(), new Rec(), null, 1);
		AdManager.getInstance().showVideo(a, new ViewEntity(), new CB(), null, 0);
		idle(0);
		assertNotNull(GdAdManager.InterstitialHolder.get(a));
		// Destroying fires the Releaser that init registered, and all three holders are expected
		// to be empty afterwards.
		controller.destroy();
		assertNull(GdAdManager.InterstitialHolder.get(a));
		assertNull(AdManager.InterstitialHolder.findInstance(a));
		assertNull(AdManager.VideoHolder.findInstance(a));
	}

	@Test
	public void gdNativeInContainerSucceedsOnExposure() {
		NativeADInfo info = new NativeADInfo();
		info.container = new FrameLayout(activity);
		Rec r = new Rec();
		// Expects one view added to the container and a success reporting the value of
		// gd_native_key.
		GdAdManager.getInstance().loadNative(activity, info, new ViewEntity(), r, null, 0);
		idle(0);
		assertEquals(1, info.container.getChildCount());
		assertEquals(ok("gd_native_key"), r.toString());
	}

	@Test
	public void landscapeBlockAndSplashShownFullScreenByDirectionAdLoader() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		FrameLayout container = new FrameLayout(activity);
		ViewEntity entity = new ViewEntity();
		// With direction 2, both ads succeed, but the GD interstitial holder and the given
		// container stay unused. Instead, one view is added to the content view, taking it from
		// one child to two, and it is removed again after six seconds.
		entity.setDirection(2);
		Rec b = new Rec(), s = new Rec();
		sdk.showBlockView(activity, entity, b);
		sdk.showSplashScreenView(activity, entity, container, s);
		idle(0);
		assertEquals(ok("gd_block_key") + ok("gd_splash_key"), "" + b + s);
		assertNull(GdAdManager.InterstitialHolder.get(activity));
		assertEquals(0, container.getChildCount());
		assertEquals(2, content.getChildCount());
		idle(6);
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void notifyFailedAndNotifyResultBranches() throws Exception {
		// AdManager's method is private, hence setAccessible; GdAdManager's is public.
		Method yz = AdManager.class.getDeclaredMethod("notifyFailed", TimeOutListener.class, int.class, int.class);
		yz.setAccessible(true);
		Method gd = GdAdManager.class.getMethod("notifyResult", TimeOutListener.class, int.class, int.class);
		// hadReturned, hadRetry, code, retryCount
		int[][] cases = { { 0, 1, 7, 1 }, { 0, 1, 7, 0 }, { 0, 0, 7, 0 }, { 1, 0, 11004, 1 }, { 1, 0, 7, 0 } };
		for (Method m : new Method[] { yz, gd }) {
			StringBuilder out = new StringBuilder();
			for (int[] c : cases) {
				Rec r = new Rec();
				r.hadReturned = c[0] == 1;
				r.hadRetry = c[1] == 1;
				m.invoke(m == yz ? AdManager.getInstance() : GdAdManager.getInstance(), r, c[2], c[3]);
				out.append(r).append(r.hadReturned);
			}
			// Both managers give the same result: only case 2 (retry handler set, first request)
			// and case 4 (already returned, code 11004) stay silent, and hadReturned ends true in
			// every case.
			assertEquals("[f7]true[]true[f7]true[]true[f7]true", out.toString());
		}
	}

	@Test
	public void noFillRetriesFirstFailsOnRetry() {
		online(false);
		// One list serves both passes, so an unchanged second list shows that no new retries were
		// made.
		List<String> retried = new ArrayList<>();
		RetryHandler handler = retried::add;
		String out = "";
		for (int retryCount = 0; retryCount < 2; retryCount++) {
			Activity a = newActivity();
			ViewEntity e = new ViewEntity();
			Rec y = new Rec(), g = new Rec(), l = new Rec();
			AdManager.getInstance().showInterstitial(a, e, y, handler, retryCount);
			GdAdManager.getInstance().loadSplash(a, new FrameLayout(a), e, g, handler, retryCount);
			DirectionAdLoader.getInstance().load(a, e, "app", "pos", l, handler, retryCount, 1, "guangd");
			idle(6);
			out += "" + y + g + l + retried;
		}
		// With count 0, no listener hears anything, and the three loaders call the handler with
		// yezi, guangd and guangd. With count 1, each fails instead, with 10031, 10004 and 10004,
		// and no handler is called again.
		assertEquals("[][][][yezi, guangd, guangd][f10031][f10004][f10004][yezi, guangd, guangd]", out);
	}

	@Test
	public void emptyKeysAnswerTheirCodes() throws Exception {
		// Each ad key is removed so that every call answers its own missing-key code.
		for (String key : "gd_block_key yz_block_key gd_banner_key yz_banner_key gd_splash_key yz_splash_key gd_native_key yz_video_key".split(" ")) {
			meta.remove(key);
		}
		GdAdManager gd = GdAdManager.getInstance();
		AdManager yz = AdManager.getInstance();
		ViewEntity e = new ViewEntity();
		FrameLayout c = new FrameLayout(activity);
		Rec r = new Rec();
		CB cb = new CB();
		gd.loadInterstitial(activity, e, r, null, 1);
		yz.showInterstitial(activity, e, r, null, 1);
		gd.loadBanner(activity, c, e, r);
		yz.showBanner(activity, c, e, r);
		gd.loadSplash(activity, c, e, r, null, 1);
		yz.showSplash(activity, c, e, r, null, 1);
		gd.loadNative(activity, new NativeADInfo(), e, r, null, 1);
		yz.showVideo(activity, e, cb, null, 1);
		// Without either app key, the facade picks YZ and each of the three requests answers
		// 11003; resetKeys drops the cached keys first.
		meta.remove("gd_app_key");
		meta.remove("yz_app_key");
		resetKeys();
		sdk.showBlockView(activity, e, r);
		sdk.showSplashScreenView(activity, e, c, r);
		sdk.showBannerView(activity, e, c, r);
		// The expected list is interstitial 10020, banner 10030 and splash 10040 from each
		// manager, native 10050, then 11003 three times; the video reports code:10012 through
		// onFailMsg.
		assertEquals("[f10020, f10020, f10030, f10030, f10040, f10040, f10050, f11003, f11003, f11003]", r.toString());
		assertEquals("[code:10012]", cb.toString());
	}
}
