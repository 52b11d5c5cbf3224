/*
 * Drives MainActivity's CallJava entry points under Robolectric and checks what each leaves on
 * screen or in the log: the banner placed in its container and then gone, an interstitial added
 * over the content, the splash image removed from the Unity player, and the login reply sent to
 * Unity. Each call is followed by idling the main looper, where the work it triggers runs.
 */
package com.solbevia.librarywifi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity a;
	private ViewGroup content;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		content = a.findViewById(android.R.id.content);
	}

	/**
	 * Matches by prefix, so any text after msg in a log line is ignored.
	 */
	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(msg));
	}

	@Test
	public void bannerShowsInItsContainerAndHides() {
		// Child 1 of the content view is the banner container, which must end empty and GONE.
		ViewGroup box = (ViewGroup) content.getChildAt(1);
		a.CallJavaSetBannerPara(ConstantsAds.BAIDU_AD_BANNER_ID + 1);
		a.CallJavaShowBanner();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, box.getChildCount());
		assertTrue(logged(Constants.BAIDU_AD_SDK_TAG, "横幅广告展示成功"));
		a.CallJavaHideBanner();
		shadowOf(getMainLooper()).idle();
		assertEquals(0, box.getChildCount());
		assertEquals(View.GONE, box.getVisibility());
	}

	@Test
	public void popupAdShowsInterstitial() {
		// Counted first, so the interstitial shows up as one more child of the content.
		int n = content.getChildCount();
		a.CallJavaPopupAd();
		shadowOf(getMainLooper()).idle();
		assertEquals(n + 1, content.getChildCount());
		assertTrue(logged(Constants.BAIDU_AD_SDK_TAG, "插屏广告展示成功"));
	}

	@Test
	public void splashCoversPlayerUntilHidden() {
		ImageView splash = (ImageView) a.getUnityPlayer().getChildAt(0);
		assertEquals(R.drawable.unity_splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
		a.CallJavaHideSplash();
		shadowOf(getMainLooper()).idle();
		assertEquals(0, a.getUnityPlayer().getChildCount());
	}

	@Test
	public void loginMessageReachesUnity() {
		a.CallJavaLoginBaidu();
		shadowOf(getMainLooper()).idle();
		assertTrue(logged("Unity", "UnitySendMessage SDKConntroller.OnResponseClient(ReceiveBaiduLoginCallback)"));
	}
}
