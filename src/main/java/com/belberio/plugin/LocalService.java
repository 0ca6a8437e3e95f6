package com.belberio.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by Dragon for as long as the game runs: its creation tells AlarmReceiver that the game
 * runs (code 1), its destruction that the game closed (code 2).
 */
public class LocalService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		sendAlarmCode(1);
	}

	@Override
	public void onDestroy() {
		sendAlarmCode(2);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	private void sendAlarmCode(int code) {
		sendBroadcast(new Intent("com.belberio.plugin.AlarmReceiver").putExtra("alarm_extra", code));
	}
}
