/*
 * Robolectric tests of the single-player platform: launch through InitActivity, SIM operator
 * mapping, the brand screen on MainActivity, the exit dialog on back, and play time counting.
 * Results are read from the log under the SDK tag in Constants, from PHONE_MNC after a shadow SIM
 * operator is set, from started activities and from the dk_statistic preferences. The main looper
 * clock is advanced by hand.
 */
package com.bridetra.platform.single;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.platform.single.core.SdkManager;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.solbevia.librarywifi.Constants;
import com.solbevia.librarywifi.InitActivity;
import com.solbevia.librarywifi.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DKPlatformTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private boolean logged(String text) {
		// True when any line under that tag contains the text.
		return ShadowLog.getLogsForTag(Constants.BAIDU_SDK_TAG).stream().anyMatch(l -> l.msg.contains(text));
	}

	private void setSim(String operator) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	@Test
	public void launchInitsPlatformAndStartsMainAfterSplash() {
		setSim("46001");
		// Cleared so that the assertion below proves the launch sets it.
		DKSingleSDKSettings.PHONE_MNC = null;
		Robolectric.buildActivity(InitActivity.class).setup();
		idleFor(0);
		// Once posted tasks run, the test expects function code 5001 logged, the application
		// stored as the SDK context and 46001 mapped to cu.
		assertTrue(logged("{\"function_code\":5001}"));
		assertSame(app, SdkManager.getInstance().getSdkInfo().getContext());
		assertEquals("cu", DKSingleSDKSettings.PHONE_MNC);
		// Nothing starts until the splash time passes; 6000 ms later MainActivity is started.
		assertNull(shadowOf(app).getNextStartedActivity());
		idleFor(6000);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void operatorCodesMapToCarriers() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// Pairs each operator code with the carrier init should set; an unknown code gives an
		// empty string.
		String[][] cases = {{"46007", "cm"}, {"46006", "cu"}, {"46011", "ct"}, {"46099", ""}};
		for (String[] c : cases) {
			setSim(c[0]);
			DKPlatform.getInstance().init(activity, false, DKPlatformSettings.SdkMode.SDK_BASIC, s -> {});
			// The operator code is the failure message, so it names the case that failed.
			assertEquals(c[0], c[1], DKSingleSDKSettings.PHONE_MNC);
		}
	}

	@Test
	public void brandScreenShowsThenAnswers() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = main.findViewById(android.R.id.content);
		// The brand view is the last child of the content view.
		TextView brand = (TextView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("百度游戏", brand.getText().toString());
		assertFalse(logged("品宣初始化成功"));
		// After 2000 ms the brand view is detached and the init success text, absent before, is
		// logged.
		idleFor(2000);
		assertNull(brand.getParent());
		assertTrue(logged("品宣初始化成功"));
	}

	@Test
	public void backKeyAsksBeforeExit() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button closes the dialog and keeps the activity; the second back press then
		// confirms with the positive button, which finishes it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void playTimeGrowsBetweenResumeAndPause() {
		// Paused right after setup so that the resume below starts a fresh interval.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause();
		SharedPreferences pref = app.getSharedPreferences("dk_statistic", Context.MODE_PRIVATE);
		long before = pref.getLong("play_time", 0);
		controller.resume();
		idleFor(3000);
		controller.pause();
		// The clock moves only through idleFor, so exactly 3000 ms is added to play_time.
		assertEquals(before + 3000, pref.getLong("play_time", 0));
	}
}
