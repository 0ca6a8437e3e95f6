/*
 * Two broadcast receivers: AlarmReceiver schedules and shows local reminder notifications, and
 * ConnectionReceiver reports network changes to the engine. AlarmReceiver dispatches on the
 * alarm_extra int: 1 marks the game as running and cancels alarms and the shown notification, 2
 * marks it stopped and schedules every entry in alarmMap, and 3 is what scheduled alarms carry,
 * showing a notification only while the game is not marked running. isGameRunning and alarmMap are
 * static, so they last only as long as the process; a fresh process starts with the flag false and
 * no recorded PendingIntents.
 */
package com.belberio.plugin;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;

import com.belberio.dragon.dl.Dragon;
import com.belberio.dragon.dl.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Receivers {

	public static class AlarmReceiver extends BroadcastReceiver {
		public static final String TAG = "AlarmReceiver";
		public static final String SHOW_TYPE = "show_type";
		private static final int LED_COLOR = 0xff00ff00;
		private static final int LED_ON_MS = 300;
		private static final int LED_OFF_MS = 1000;

		/**
		 * One reminder type: period is seconds after midnight for the daily types, resId is the
		 * message text, and intent is the last scheduled PendingIntent, kept so stopPush can
		 * cancel it.
		 */
		private static class Alarm {
			public Alarm(int p, int r) {
				period = p;
				resId = r;
			}

			public PendingIntent intent = null;
			public int period = 0;
			public int resId = 0;
		}

		/**
		 * Keys are the show types; 12 * 60 * 60 = 43200 seconds gives 12:00, 20 * 60 * 60 gives
		 * 20:00 and 18 * 60 * 60 gives 18:00. Type 6 is the energy reminder and its period is not
		 * read.
		 */
		private static HashMap<Integer, Alarm> alarmMap = new HashMap<Integer, Alarm>();
		static {
			alarmMap.put(1, new Alarm(12 * 60 * 60, R.string.notification1));
			alarmMap.put(2, new Alarm(20 * 60 * 60, R.string.notification2));
			alarmMap.put(5, new Alarm(18 * 60 * 60, R.string.notification1));
			alarmMap.put(6, new Alarm(0, R.string.notification5));
		}

		private static boolean isGameRunning = false;

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to 1, which is handled as the game running.
			int type = intent.getIntExtra("alarm_extra", 1);
			Log.d(TAG, "[ALARM NOTIFICATION]: " + type);
			switch (type) {
			case 1:
				isGameRunning = true;
				stopPush(context);
				break;
			case 2:
				isGameRunning = false;
				startPush(context);
				break;
			case 3:
				if (!isGameRunning) {
					showNotification(context,
							intent.getIntExtra(SHOW_TYPE, 0));
				}
				break;
			default:
				break;
			}
		}

		public static void startPush(Context context) {
			Iterator<Entry<Integer, Alarm>> iter = alarmMap.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Alarm> entry = iter.next();
				startAlarm(context, entry.getKey());
			}
		}

		@SuppressWarnings("deprecation")
		public static void startAlarm(Context context, int showType) {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			PendingIntent intent = null;
			long triggerAtMillis = 0;
			// Null for a type not in the map; such a type matches no case below, so intent stays
			// null and nothing is dereferenced or scheduled.
			Alarm alarm = alarmMap.get(showType);
			Calendar calendar = Calendar.getInstance();
			long current_time = System.currentTimeMillis();
			calendar.setTimeInMillis(current_time);
			Intent notificationIntent = new Intent(
					"com.belberio.plugin.AlarmReceiver")
					.putExtra(SHOW_TYPE, showType);
			// Value 3 routes the fired broadcast back into onReceive's notification case, with
			// SHOW_TYPE naming which reminder to show.
			notificationIntent.putExtra("alarm_extra", 3);
			switch (showType) {
			case 1:// 12:00
			case 2:// 20:00
			case 5:// 18:00
					// Start from midnight today, then add the alarm's offset
				calendar.set(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.add(Calendar.SECOND, alarm.period);
				triggerAtMillis = calendar.getTimeInMillis();
				// If today's time has already passed, nothing is scheduled; there is no roll-over
				// to tomorrow.
				if (triggerAtMillis > current_time) {
					// showType is the request code, so each type has its own PendingIntent and
					// FLAG_CANCEL_CURRENT replaces an earlier one of the same type.
					intent = PendingIntent.getBroadcast(context, showType,
							notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				}
				break;
			case 6:
				// 体力通知
				int energy = getIntegerForKey(context, "energy", 200);
				energy = 200 - energy;
				Log.d(TAG, "energy: "+energy);
				if(energy >= 100){ //缺少的体力值不少于100时计算恢复时间
					// Example: stored energy 80 gives 120 missing, (120 / 5) + 1 = 25 half-hour
					// steps, so the alarm fires 25 * 1800 s = 12.5 hours from now; integer
					// division drops the remainder, which the +1 step covers.
					triggerAtMillis = (current_time+((energy/5)+1)*1800*1000);
					intent = PendingIntent.getBroadcast(context, showType,notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				}
				break;
			}
			if (intent != null) {
				alarm.intent = intent;
				// RTC_WAKEUP uses wall-clock time and wakes the device when it fires.
				am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
			}
		}

		public static void stopPush(Context context) {
			// 清除通知
			NotificationManager notifyMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notifyMgr != null) {
				// Id 0 is the only id showNotification posts with, so this removes any reminder
				// currently shown.
				notifyMgr.cancel(0);
			}

			// 清除定时任务
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			if (am != null) {
				Iterator<Entry<Integer, Alarm>> iter = alarmMap.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, Alarm> entry = iter.next();
					Alarm alarm = entry.getValue();
					// Only alarms recorded in this process's map can be cancelled here; entries
					// are cleared so a later stopPush skips them.
					if (alarm.intent != null) {
						Log.d(TAG, "stop push " + entry.getKey());
						am.cancel(alarm.intent);
						alarm.intent = null;
					}
				}
			}

		}

		@SuppressWarnings("deprecation")
		private static void showNotification(Context context, int showType) {
			Log.d(TAG, "notification " + showType);
			Alarm alarm = alarmMap.get(showType);
			// Types missing from alarmMap produce no notification.
			if (alarm != null) {
				switch (showType) {
				case 1:
				case 5:
				case 2:
					startAlarm(context, showType);
					break;
				case 6:
					break;
				}

				CharSequence text = context.getString(alarm.resId);

				// The PendingIntent to launch our activity if the user
				// selects this notification
				Intent intent = new Intent(context, Dragon.class);
				// CLEAR_TOP closes any activities above an existing Dragon in its task instead of
				// stacking a new one over them.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(context,
						0, intent, 0);

				// Set the icon, scrolling text and timestamp
				Notification notification = new Notification(R.drawable.push,
						text, System.currentTimeMillis());
				// Set the info for the views that show in the notification
				// panel.
				notification.ledARGB = LED_COLOR;
				notification.ledOnMS = LED_ON_MS;
				notification.ledOffMS = LED_OFF_MS;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.setLatestEventInfo(context,
						context.getString(R.string.app_name), text,
						contentIntent);
				NotificationManager notifyMgr = (NotificationManager) context
		        .getSystemService(Context.NOTIFICATION_SERVICE);
				if (notifyMgr != null) {
					// Every reminder uses id 0, so a new one replaces the previous instead of
					// stacking.
					notifyMgr.notify(0, notification);
				}
			}
		}
		public static int getIntegerForKey(Context context,String key ,int defaultVal){
			SharedPreferences settings = context.getSharedPreferences("NewMoonPrefsFile", Context.MODE_PRIVATE);
			// Returns defaultVal when the key is absent; the energy caller passes 200, so a
			// missing value counts as nothing missing and no energy alarm is set.
			return settings.getInt(key,defaultVal);
		}
	}

	public static class ConnectionReceiver extends BroadcastReceiver {
		public static final String TAG = "ConnectionReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo ni = mgr.getActiveNetworkInfo();
			Log.d(TAG, String.format("network change %s Activity %s",
					Boolean.toString(ni == null),
					Boolean.toString(Cocos2dxActivity.getInstance() != null)));
			// network change
			if (Cocos2dxActivity.getInstance() != null) {
				// Nothing is reported while no engine activity exists; a connected network reports
				// its ConnectivityManager type constant, and no active network or any other state
				// reports -1.
				if (ni != null && ni.getState() == State.CONNECTED) {
					Cocos2dxHelper.notifyNetworkType(ni.getType());
				} else {
					// no network
					Cocos2dxHelper
							.notifyNetworkType(-1);
				}
			}
		}
	}

}
