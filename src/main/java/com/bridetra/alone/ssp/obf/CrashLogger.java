/*
 * Appends an exception's timestamp, text and stack trace to an hourly log file in the StoragePaths
 * directory. The path is kept in a static field so that readCrashLog can return the file's
 * contents and path in a Bundle. Also reads a urls.txt file from the same directory.
 */
package com.bridetra.alone.ssp.obf;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogger {

	public static String logPath = null;

	public static void writeCrashLog(Context ctx, Exception e) {
		// The hour stamp names the file, while hour plus minute heads each entry, so all entries
		// from one hour share a file.
		final SimpleDateFormat fday = new SimpleDateFormat("yyyyMMddHH");
		String today = fday.format(new Date());
		SimpleDateFormat fminute = new SimpleDateFormat("mm");
		String minute = fminute.format(new Date());
		StringBuilder sb = new StringBuilder();
		sb.append(today).append(minute).append("\n");
		sb.append(e.toString()).append("\r\n");
		StackTraceElement[] stackArray = e.getStackTrace();
		for (StackTraceElement element : stackArray) {
			sb.append("\tat ").append(element.toString()).append("\r\n");
		}
		// one log file per hour
		logPath = StoragePaths.getDir(ctx) + today + ".log";
		FileUtil.write(logPath, sb.toString().getBytes(), true);
	}

	public static Bundle readCrashLog() {
		Bundle b = null;
		// Returns null until writeCrashLog has run in this process, or when the file no longer
		// exists.
		if (logPath != null) {
			File fLog = new File(logPath);
			if (fLog.exists()) {
				b = new Bundle();
				b.putString("value", FileUtil.readText(logPath));
				b.putString("path", logPath);
			}
		}
		return b;
	}

	public static String readUrlFile(Context ctx) {
		return FileUtil.readText(StoragePaths.getDir(ctx) + "urls.txt");
	}
}
