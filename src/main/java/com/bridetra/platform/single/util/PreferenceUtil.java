package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

// the SDK's preferences
public class PreferenceUtil {
	private static final String PREF_NAME = "dk_single_sdk";
	private SharedPreferences pref;

	private PreferenceUtil(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceUtil getInstance(Context context) {
		return new PreferenceUtil(context);
	}

	// "" when absent
	public String getString(String key) {
		return pref.getString(key, "");
	}

	// throws ClassCastException when the value is not an int
	public int getInt(String key, int defValue) {
		return pref.getInt(key, defValue);
	}
}
