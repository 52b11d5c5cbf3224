/*
 * Checks that InitActivity hands the launch over to MainActivity exactly once, both when the
 * gd_app_key and yz_app_key entries are gone from the manifest metadata and when the splash it
 * shows is clicked.
 */
package com.solbevia.librarywifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * getNextStartedActivity consumes the intent it returns, so a null on the second call proves
	 * there was no second start.
	 */
	private void assertMainStartedOnce() {
		ShadowApplication shadow = shadowOf(app);
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void withoutAdKeysTheLaunchGoesOnToMain() {
		// Removes the keys from the package info Robolectric serves, before the activity is built
		// and reads its metadata.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.remove("gd_app_key");
		meta.remove("yz_app_key");
		Robolectric.buildActivity(InitActivity.class).setup();
		idleFor(0);
		assertMainStartedOnce();
	}

	@Test
	public void clickedSplashStartsMainOnce() {
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		idleFor(0);
		((ViewGroup) init.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// The 6 s idle also runs delayed tasks, so a later second start would be caught.
		idleFor(6000);
		assertMainStartedOnce();
	}
}
