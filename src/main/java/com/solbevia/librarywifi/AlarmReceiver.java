/*
 * Schedules local notifications with AlarmManager and posts them when the alarm broadcast arrives.
 * The public Register and Unregister use the Unity player's current activity as context. Register
 * builds a BleachNotification, sets a one-shot or daily repeating RTC_WAKEUP alarm keyed by the
 * notification id, and stores the fields in the "Notification" preferences. onReceive either
 * re-registers the stored, still-enabled notifications after boot or shows the notification
 * described by the intent extras. An id marker of 1 means enabled and -1 means disabled.
 */
package com.solbevia.librarywifi;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	final static int NotificationCount = 10;
	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000), used both as the repeating alarm period and
	 * as the step for rolling a past trigger time forward.
	 */
	final static int RepeatInterval = 86400000;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Log.d("Unity", "Bleach: onReceive......................" + action);

		// Alarms do not survive a reboot, so each saved notification is registered again here.
		// isSave is false because its data is already stored, and the constructor has already
		// moved repeating trigger times past now.
		if (action != null && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			ArrayList<BleachNotification> bns = LoadAllNotification(context);
			for (BleachNotification bn : bns) {
				Register(context, bn, false);
			}

			return;
		}

		// A one-shot alarm marks its id disabled before posting, so a later reboot will not
		// schedule it again; a missing "repeat" extra counts as repeating.
		boolean isRepeat = intent.getBooleanExtra("repeat", true);
		if (!isRepeat) {
			int id = intent.getIntExtra("id", -1);
			if (id != -1) {
				DisableNotification(context, id);
			}
		}

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		ApplicationInfo appInfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("Unity", "Bleach: onReceive failed, reason: get applicationInfo failed.");
		}

		Notification.Builder nb = new Notification.Builder(context);
		nb.setSmallIcon(appInfo.icon);
		nb.setTicker("显示第二个通知");
		nb.setContentTitle(intent.getStringExtra("title"));
		nb.setContentText(intent.getStringExtra("content"));
		nb.setWhen(System.currentTimeMillis());
		nb.setDefaults(Notification.DEFAULT_ALL);
		nb.setAutoCancel(true);

		Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Tapping reuses an existing instance of the launch activity, clearing activities above
		// it, instead of stacking a new copy.
		LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, LaunchIntent, 0);
		nb.setContentIntent(contentIntent);

		Notification notify = nb.build();
		// The notification id equals the alarm id, so Unregister can cancel a shown notification
		// by the same number.
		nm.notify(intent.getIntExtra("id", 0), notify);


		Log.d("Unity", "Bleach: notify succeed!");
	}

	/**
	 * The trigger is now plus triggerSeconds; for example, 3600 gives one hour from now, and a
	 * negative value on a repeating entry is rolled forward by whole days.
	 */
	static public void Register(int id, String name, String title, String content, int triggerSeconds, boolean isRepeat) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		 calendar.add(Calendar.SECOND, triggerSeconds);


		long triggerTime = calendar.getTimeInMillis();

		BleachNotification bn = new BleachNotification(id, name, title, content, triggerTime, isRepeat);
		Register(UnityPlayer.currentActivity, bn, true);
	}

	private static void Register(Context activity, BleachNotification bn, boolean isSave) {
		

		Intent i = new Intent(activity, AlarmReceiver.class);
		i.putExtra("name", bn.Name);
		i.putExtra("title", bn.Title);
		i.putExtra("content", bn.Content);
		i.putExtra("id", bn.Id);
		i.putExtra("repeat", bn.Repeat);

		// The request code is the notification id, so each id has its own PendingIntent, and
		// FLAG_CANCEL_CURRENT drops one left by an earlier Register with the same id, so its
		// extras are not reused.
		PendingIntent pIntent = PendingIntent.getBroadcast(activity, bn.Id, i, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		
		if (bn.Repeat) {
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, bn.TriggerMillis, RepeatInterval, pIntent);
		} else {
			alarm.set(AlarmManager.RTC_WAKEUP, bn.TriggerMillis, pIntent);
		}

		if (isSave) {
			SaveNotification(bn);
		}

		 Log.d("Unity", "Bleach: Start Alarm...,id: " + bn.Id + "  name: " + bn.Name + "  title: " + bn.Title + "  content: " + bn.Content
		 +
		 "  triggerMillis: " + bn.TriggerMillis + "  currentTime:" + System.currentTimeMillis() + "  repeat: " +
		 bn.Repeat);
	}

	static public void Unregister(int id) {
		Activity activity = UnityPlayer.currentActivity;

		// The intent carries no extras; PendingIntent matching ignores extras, so this component
		// and request code identify the alarm that Register set.
		Intent i = new Intent(activity, AlarmReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(activity, id, i, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pIntent);

		NotificationManager mNM = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.cancel(id);

		DisableNotification(activity, id);

		Log.d("Unity", "Bleach: Cancel, id: " + id);
	}

	private static void DisableNotification(Context context, int id) {
		SharedPreferences sp = context.getSharedPreferences("Notification", Context.MODE_APPEND);
		SharedPreferences.Editor edit = sp.edit();
		String sid = String.valueOf(id);
		edit.putInt(sid, -1);
		edit.commit();
	}

	private static void SaveNotification(BleachNotification bn) {
		SharedPreferences sp = UnityPlayer.currentActivity.getSharedPreferences("Notification",
				Context.MODE_APPEND);
		SharedPreferences.Editor edit = sp.edit();

		String sid = String.valueOf(bn.Id);
		// Keys are the id followed by a field name; for id 3 the entries are "3" = 1, "3name",
		// "3title", "3content", "3triggerTime" and "3repeat".
		edit.putInt(sid, 1);
		edit.putString(sid + "name", bn.Name);
		edit.putString(sid + "title", bn.Title);
		edit.putString(sid + "content", bn.Content);
		edit.putLong(sid + "triggerTime", bn.TriggerMillis);
		edit.putBoolean(sid + "repeat", bn.Repeat);
		edit.commit();
	}

	private static ArrayList<BleachNotification> LoadAllNotification(Context context) {
		ArrayList<BleachNotification> l = new ArrayList<BleachNotification>();
		SharedPreferences sp = context.getSharedPreferences("Notification",
				Context.MODE_APPEND);

		// Only ids 0 to 9 are scanned, so entries saved under other ids are not restored; a
		// missing or -1 marker skips that id.
		for (int i = 0; i < NotificationCount; ++i) {
			String id = String.valueOf(i);
			if (sp.getInt(id, -1) != -1) {
				BleachNotification bn = new BleachNotification(i, sp.getString(id + "name", ""),
						sp.getString(id + "title", ""), sp.getString(id + "content", ""), sp.getLong(id + "triggerTime",
								0), sp.getBoolean(id + "repeat", false));

				l.add(bn);
			}
		}

		return l;
	}

	static class BleachNotification {
		public int Id;
		public String Name;
		public String Title;
		public String Content;
		public long TriggerMillis;
		public boolean Repeat;

		public BleachNotification(int id, String name, String title, String contet, long triggerMillis,
				boolean repeat) {
			Id = id;
			Name = name;
			Title = title;
			Content = contet;
			TriggerMillis = repeat ? GetNextRepeatTime(triggerMillis) : triggerMillis;
			Repeat = repeat;
		}

		private long GetNextRepeatTime(long triggerTime) {
			long currentTime = System.currentTimeMillis();
			long nextTime = triggerTime;
			// Adds whole days until the time reaches the present; for example, a trigger 2.5 days
			// ago gets 3 days added and lands 0.5 day ahead, while a time at or after now is
			// returned unchanged.
			while (nextTime < currentTime) {
				nextTime += AlarmReceiver.RepeatInterval;
			}

			return nextTime;
		}
	}
}
