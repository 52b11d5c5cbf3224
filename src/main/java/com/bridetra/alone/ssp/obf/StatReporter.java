/*
 * Two kinds of log line. report writes an event code with key, platform, ms since the request
 * started, and retry count. The static report methods each write one shown-or-failed line for
 * their ad type through status.
 */
package com.bridetra.alone.ssp.obf;

import android.content.Context;
import android.util.Log;

// ad events and results go to the log: there is no stats server
public class StatReporter {

	private static final String TAG = "StatReporter";
	private static final StatReporter instance = new StatReporter();

	public static StatReporter getInstance() {
		return instance;
	}

	public void report(Context context, int event, String key, String platform,
			long requestTime, int retry) {
		// Elapsed time is the current wall-clock time minus requestTime; a request started 1000 ms
		// ago logs "after 1000ms".
		Log.i(TAG, "event " + event + " key " + key + " platform " + platform
				+ " after " + (System.currentTimeMillis() - requestTime)
				+ "ms retry " + retry);
	}

	public static void reportBanner(String platform, boolean ok) {
		status("banner", platform, ok);
	}

	public static void reportInterstitial(String platform, boolean ok) {
		status("interstitial", platform, ok);
	}

	public static void reportSplash(String platform, boolean ok) {
		status("splash", platform, ok);
	}

	public static void reportNative(String platform, boolean ok) {
		status("native", platform, ok);
	}

	public static void reportVideo(String platform, boolean ok) {
		status("video", platform, ok);
	}

	/**
	 * ok true appends "shown" and false appends "failed"; for example status("splash", "gd",
	 * false) logs "splash gd failed".
	 */
	private static void status(String type, String platform, boolean ok) {
		Log.i(TAG, type + " " + platform + (ok ? " shown" : " failed"));
	}
}
