/*
 * Checks AlarmReceiver's alarm cycle through the shadow AlarmManager, the shadow
 * NotificationManager and the "Notification" preferences: two alarms are registered, the one-shot
 * fires into notification 1 and sets key "1" to -1, a boot broadcast with no Unity activity
 * schedules again, and Unregister(2) clears the last alarm and sets key "2" to -1.
 */
package com.solbevia.librarywifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	@Test
	public void registerFireUnregisterAndBootWithoutActivity() {
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlarmManager am = shadowOf(a.getSystemService(AlarmManager.class));
		SharedPreferences sp = a.getSharedPreferences("Notification", 0);
		AlarmReceiver.Register(1, "once", "t", "c", 60, false);
		AlarmReceiver.Register(2, "daily", "t", "c", 120, true);
		assertEquals(2, am.getScheduledAlarms().size());
		assertEquals("daily", sp.getString("2name", null));

		// the one-shot alarm's broadcast, as the system delivers it to the receiver
		new AlarmReceiver().onReceive(a, shadowOf(am.getNextScheduledAlarm().operation).getSavedIntent());
		Notification n = shadowOf(a.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("t", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("c", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(-1, sp.getInt("1", 0));

		// getNextScheduledAlarm removes what it returns, so after this call and the one above the
		// list is empty, and the single alarm counted after boot must be one the receiver
		// scheduled.
		am.getNextScheduledAlarm(); // a reboot clears the alarms; no activity runs
		UnityPlayer.currentActivity = null;
		new AlarmReceiver().onReceive(a.getApplicationContext(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(1, am.getScheduledAlarms().size());

		UnityPlayer.currentActivity = a;
		AlarmReceiver.Unregister(2);
		assertEquals(0, am.getScheduledAlarms().size());
		assertEquals(-1, sp.getInt("2", 0));
	}
}
