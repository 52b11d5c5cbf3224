package com.bridetra.alone.ssp.obf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ConfigUtil {

	// ms an ad request may take when the meta-data names no timeout
	private static final long DEFAULT_TIMEOUT = 5000;

	// the application's meta-data value (aapt stores numbers as Integer), null when absent
	public static String getString(Context ctx, String key) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null || info.metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static long getTimeout(Context ctx, String key) {
		String value = getString(ctx, key);
		return value == null ? DEFAULT_TIMEOUT : Long.parseLong(value);
	}
}
