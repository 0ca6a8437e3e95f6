/*
 * Robolectric tests of the broadcasts sent when the game starts and closes, and of network
 * changes. Creating LocalService sends alarm code 1 and destroying it sends code 2. After each
 * broadcast the tests run the main looper, then inspect the alarms set with AlarmManager, keyed by
 * their show_type extra, and the notifications posted. Several tests fix the local hour by
 * replacing the default time zone.
 */
package com.belberio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.belberio.dragon.dl.Dragon;
import com.belberio.dragon.dl.R;

import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private static final long MINUTE = 60 * 1000;
	private static final long HOUR = 60 * MINUTE;
	/**
	 * Captured once at class load so that restoreZone can undo the process-wide zone change made
	 * by nowAtLocalHour.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();

	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	@After
	public void restoreZone() {
		TimeZone.setDefault(ZONE);
	}

	/** Sets the default time zone so that now is the given hour, local time; returns now. */
	private static long nowAtLocalHour(int hour) {
		long now = System.currentTimeMillis();
		// The offset moves local time from now's time of day to the given hour: at 10:00 UTC and
		// hour 6 it is 6h minus 10h, so local time reads 6:00 and local midnight is now minus six
		// hours; an offset within one day in milliseconds fits an int.
		TimeZone.setDefault(new SimpleTimeZone((int) (hour * HOUR - now % (24 * HOUR)), "test"));
		return now;
	}

	private static void idle() {
		// Broadcasts are delivered through the main looper, so the receivers run only once it is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void closeGame() {
		// Creating and then destroying the service sends code 1 and then code 2, so each close
		// first passes through the game-start handling.
		Robolectric.buildService(LocalService.class).create().destroy();
		idle();
	}

	/** Trigger time of each scheduled alarm, by its show_type. */
	private Map<Integer, Long> alarms() {
		Map<Integer, Long> alarms = new TreeMap<>();
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			// An alarm without a show_type extra is keyed 0, and a later alarm with the same type
			// replaces the earlier one in the map.
			alarms.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("show_type", 0), alarm.triggerAtTime);
		}
		return alarms;
	}

	private void fire(int showType) {
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("show_type", 0) == showType) {
				shadowOf(alarmManager).fireAlarm(alarm);
			}
		}
		idle();
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		idle();
	}

	private static List<String> engineLog() {
		return ShadowLog.getLogsForTag("Cocos2dxHelper").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void gameStartClearsNotificationAndAlarmsAndSilencesReminders() {
		nowAtLocalHour(6);
		closeGame();
		fire(1);
		assertEquals(1, shadowOf(notificationManager).size());

		Robolectric.buildService(LocalService.class).create();
		idle();
		assertEquals(0, shadowOf(notificationManager).size());
		assertEquals(Map.of(), alarms());

		// A code 3 broadcast with a show_type is the shape of a reminder; once the game has
		// started, it must post nothing.
		send(new Intent("com.belberio.plugin.AlarmReceiver").putExtra("alarm_extra", 3).putExtra("show_type", 2));
		assertEquals(0, shadowOf(notificationManager).size());
	}

	@Test
	public void gameCloseSchedulesTodaysRemindersAndEnergy() {
		long before = nowAtLocalHour(6);
		long midnight = before - 6 * HOUR;
		app.getSharedPreferences("NewMoonPrefsFile", Context.MODE_PRIVATE).edit().putInt("energy", 50).commit();

		closeGame();
		long after = System.currentTimeMillis();

		Map<Integer, Long> alarms = alarms();
		// With energy 50, the type 6 alarm is expected (150/5+1) half-hours after the close, which
		// is 31 of them or 15.5 hours; subtracting that span must land between the clock readings
		// taken around the close.
		long energyRestored = alarms.remove(6) - (150 / 5 + 1) * 30 * MINUTE;
		assertTrue(before <= energyRestored && energyRestored <= after);
		// At 6:00, all three reminders are still ahead: type 1 at 12:00, type 5 at 18:00 and type
		// 2 at 20:00 local time.
		assertEquals(Map.of(1, midnight + 12 * HOUR, 2, midnight + 20 * HOUR, 5, midnight + 18 * HOUR), alarms);
	}

	@Test
	public void gameCloseSkipsPastTimesAndEnergyLackingUnder100() {
		long midnight = nowAtLocalHour(19) - 19 * HOUR;
		app.getSharedPreferences("NewMoonPrefsFile", Context.MODE_PRIVATE).edit().putInt("energy", 150).commit();
		closeGame();
		// At 19:00, only the 20:00 reminder is still ahead, and energy 150 schedules no type 6
		// alarm.
		assertEquals(Map.of(2, midnight + 20 * HOUR), alarms());

		// A missing key reads as full energy.
		app.getSharedPreferences("NewMoonPrefsFile", Context.MODE_PRIVATE).edit().clear().commit();
		closeGame();
		// After the second close, the map again holds only the 20:00 alarm, so no alarm from the
		// first close remains.
		assertEquals(Map.of(2, midnight + 20 * HOUR), alarms());
	}

	@Test
	public void reminderPostsItsNotificationOpeningDragon() {
		nowAtLocalHour(6);
		closeGame();
		fire(2);

		Notification notification = shadowOf(notificationManager).getNotification(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(app.getString(R.string.notification2), shadowOf(notification).getContentText());
		assertEquals(R.drawable.push, notification.icon);
		assertEquals(Dragon.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void unknownReminderTypePostsNothing() {
		closeGame();
		send(new Intent("com.belberio.plugin.AlarmReceiver").putExtra("alarm_extra", 3).putExtra("show_type", 4));
		assertEquals(0, shadowOf(notificationManager).size());
	}

	@Test
	public void networkChangeTellsTheRunningGameTheNetworkType() {
		Robolectric.buildActivity(Dragon.class).setup();
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// The stub helper logs the type it is told, so the log stands for what the engine would
		// receive.
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(List.of("notifyNetworkType " + ConnectivityManager.TYPE_WIFI), engineLog());
	}

	@Test
	public void networkChangeWithoutNetworkSendsMinusOneAndWithoutGameNothing() {
		ActivityController<Dragon> game = Robolectric.buildActivity(Dragon.class).setup();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(List.of("notifyNetworkType -1"), engineLog());

		game.pause().stop().destroy();
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// With the game destroyed, a second change adds no log line, so the list still holds only
		// the first.
		assertEquals(List.of("notifyNetworkType -1"), engineLog());
	}
}
