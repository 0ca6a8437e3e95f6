/*
 * Main game activity: it loads the native game library, sets up speech, a bound local service, the
 * payment SDK and push, then forwards each lifecycle event to Sdk. Sdk.initSdk runs before
 * super.onCreate, so Sdk already holds this activity when the engine starts, and its result goes
 * into the inherited isSdkInited flag. onStart and onStop notify Sdk before the superclass, while
 * onResume and onPause do so after it. The back key goes to Sdk.exitGame instead of closing the
 * activity.
 */
package com.belberio.dragon.dl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;

import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.belberio.plugin.LocalService;
import com.belberio.plugin.Sdk;
import com.belberio.plugin.SpeechHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Dragon extends Cocos2dxActivity {
	static 
	{
		// The native library is loaded before any engine call made from onCreate; Sdk.loadLibrary
		// has an empty body.
		System.loadLibrary("game");
		Sdk.loadLibrary();
	}
	private ServiceConnection m_serviceConnection = null;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_APP_ID");

		new SpeechHelper(this);
		
		Intent intent = new Intent(this, LocalService.class);
		m_serviceConnection = new ServiceConnection() {
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
			}
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// The connection is kept in a field so onDestroy can unbind it; BIND_AUTO_CREATE
		// starts LocalService if it is not already running.
		bindService(intent, m_serviceConnection, Context.BIND_AUTO_CREATE);

		isSdkInited = Sdk.initSdk(this);
		super.onCreate(savedInstanceState);
		// start service for getui
		PushManager.getInstance().initialize(this.getApplicationContext());	
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.onPause();
	}
	
	@Override
	protected void onStart() {
		Sdk.onStart();
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		Sdk.onStop();
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Sdk.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (m_serviceConnection != null) {
			this.unbindService(m_serviceConnection);
			// Nulled so a second onDestroy does not try to unbind a connection that was already
			// released.
			m_serviceConnection = null;
		}

		SpeechHelper.doDestroy();

		Sdk.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the back key is consumed; every other key returns false and is not passed on to the
		// superclass.
		boolean res = false;
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			 Sdk.exitGame();
			 res = true;
		}
		return res;
	}
}
