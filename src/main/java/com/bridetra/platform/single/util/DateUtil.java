/*
 * Formats the current local date as eight digits: year, month, day.
 */
package com.bridetra.platform.single.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	// today, yyyyMMdd
	public static String getDate(Context context) {
		// Locale.US keeps the digits ASCII whatever the device locale, so the same day always
		// gives the same string.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}
}
