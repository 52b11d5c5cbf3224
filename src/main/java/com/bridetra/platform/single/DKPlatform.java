/*
 * Entry point of a game platform singleton. init keeps the application context in SdkManager,
 * stores the SIM operator as cm, cu, ct or empty in DKSingleSDKSettings, and answers with function
 * code 5001. bdgameInit covers the activity with a brand screen for 2 s before answering, and
 * bdgameExit answers only when the player confirms the exit dialog. The resume and pause calls add
 * up play time in preferences.
 */
package com.bridetra.platform.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.core.SdkManager;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

import java.util.Arrays;
import java.util.List;

public class DKPlatform {
	private static final DKPlatform instance = new DKPlatform();
	/**
	 * Operator codes as returned by getSimOperator, grouped by the tag that getMnc returns for
	 * them.
	 */
	private static final List<String> CM = Arrays.asList("46000", "46002", "46004", "46007", "46008");
	private static final List<String> CU = Arrays.asList("46001", "46006", "46009");
	private static final List<String> CT = Arrays.asList("46003", "46005", "46011");
	/**
	 * Elapsed-realtime mark of the last resume; pause adds the span that starts here.
	 */
	private long resumeTime;

	public static DKPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
		// Stores the application context that the device-id and preference helpers read later, so
		// init must come before them.
		SdkManager.getInstance().init(activity);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A code in none of the lists, including an empty one, gives "".
		DKSingleSDKSettings.PHONE_MNC = getMnc(tm.getSimOperator());
		// Answers synchronously, before init returns.
		callBack.onResponse("{\"function_code\":5001}");
	}

	private String getMnc(String operator) {
		if (CM.contains(operator)) {
			return "cm";
		} else if (CU.contains(operator)) {
			return "cu";
		} else if (CT.contains(operator)) {
			return "ct";
		}
		return "";
	}

	// the Baidu Games brand screen over the activity for a moment, then the answer
	public void bdgameInit(Activity activity, final IDKSDKCallBack callBack) {
		// The brand view is added over the content frame at full size. The delayed runnable
		// removes it on the main thread before calling back, so the callback finds the activity
		// uncovered.
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		final TextView brand = new TextView(activity);
		brand.setText("百度游戏");
		brand.setGravity(Gravity.CENTER);
		brand.setBackgroundColor(Color.WHITE);
		content.addView(brand, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				content.removeView(brand);
				callBack.onResponse("{}");
			}
		}, 2000);
	}

	/**
	 * The dialog asks whether to exit the game. Cancel only closes it; the callback fires only on
	 * the exit button.
	 */
	public void bdgameExit(Activity activity, final IDKSDKCallBack callBack) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onResponse("{}");
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	public void resumeBaiduMobileStatistic(Context context) {
		resumeTime = SystemClock.elapsedRealtime();
	}

	public void pauseBaiduMobileStatistic(Context context) {
		SharedPreferences pref = context.getSharedPreferences("dk_statistic", Context.MODE_PRIVATE);
		// Adds the span since the last resume; for example, a stored 60000 plus a 30000 ms session
		// gives 90000. elapsedRealtime keeps counting during sleep and is unaffected by clock
		// changes.
		long total = pref.getLong("play_time", 0) + SystemClock.elapsedRealtime() - resumeTime;
		pref.edit().putLong("play_time", total).apply();
	}
}
