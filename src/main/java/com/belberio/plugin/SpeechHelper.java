package com.belberio.plugin;

import android.app.Activity;

/**
 * Holds the activity for speech while the game runs; doDestroy releases it.
 */
public class SpeechHelper {
	private static Activity _activity = null;

	public SpeechHelper(Activity activity) {
		_activity = activity;
	}

	public static void doDestroy() {
		_activity = null;
	}
}
