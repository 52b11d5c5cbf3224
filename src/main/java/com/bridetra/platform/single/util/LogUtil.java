/*
 * Wraps android.util.Log at debug level under a tag fixed at creation. Each getLogger call makes a
 * new instance.
 */
package com.bridetra.platform.single.util;

import android.util.Log;

public class LogUtil {
	private String tag;

	private LogUtil(String tag) {
		this.tag = tag;
	}

	public static LogUtil getLogger(String name) {
		return new LogUtil(name);
	}

	public void debug(String msg) {
		Log.d(tag, msg);
	}
}
