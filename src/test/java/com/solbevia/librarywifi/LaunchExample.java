package com.solbevia.librarywifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

// The start, not a test: Robolectric does the host's part, launching the package as Android would,
// running the main looper until MainActivity is up, and printing the app's log.
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
	@Test
	public void launch() throws Exception {
		// Send the app's log to standard output.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest, as the launcher would use it.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (true) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Robolectric.buildActivity(type, intent).setup();
			if (type == MainActivity.class) {
				break;
			}
			intent = null;
			// Poll up to 60 × 500 ms, that is 30 s of looper time, for the activity this one
			// starts next.
			for (int i = 0; i < 60 && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				intent = shadowOf(app).getNextStartedActivity();
			}
			if (intent == null) {
				throw new AssertionError(type.getSimpleName() + " started nothing within 30 s");
			}
		}
		// Run 3 s more so work posted by MainActivity, and its log, happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
