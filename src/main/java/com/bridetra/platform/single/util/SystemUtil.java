/*
 * Device checks for the pay SDK: whether a SIM is ready, and the stored account session.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SystemUtil {
	public static boolean hasSimCard(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; absent, locked or unknown states all give false.
		return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	// the Baidu account session, "" when logged out
	public static String getBduss(Context context) {
		// Read from the dk_single_sdk preferences under the key bduss.
		return PreferenceUtil.getInstance(context).getString("bduss");
	}
}
