package com.bridetra.alone.ssp.obf;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogger {

	public static String logPath = null;

	public static void writeCrashLog(Context ctx, Exception e) {
		final SimpleDateFormat fday = new SimpleDateFormat("yyyyMMddHH");
		String today = fday.format(new Date());
		SimpleDateFormat fminute = new SimpleDateFormat("mm");
		String minute = fminute.format(new Date());
		StringBuilder sb = new StringBuilder();
		sb.append(today).append(minute).append("\n");
		sb.append(e.toString()).append("\r\n");
		StackTraceElement[] stackArray = e.getStackTrace();
		for (StackTraceElement element : stackArray) {
			StringBuilder item = new StringBuilder();
			item.append("\tat ").append(element.toString()).append("\r\n");
			sb.append(item.toString());
		}
		// one log file per hour
		logPath = StoragePaths.getDir(ctx) + today + ".log";
		FileUtil.write(logPath, sb.toString().getBytes(), true);
	}

	public static Bundle readCrashLog() {
		Bundle b = null;
		if (logPath != null) {
			File fLog = new File(logPath);
			if (fLog.exists()) {
				String text2 = FileUtil.readText(logPath);
				b = new Bundle();
				b.putString("value", text2);
				b.putString("path", logPath);
			}
		}
		return b;
	}

	public static String readUrlFile(Context ctx) {
		return FileUtil.readText(StoragePaths.getDir(ctx) + "urls.txt");
	}
}
