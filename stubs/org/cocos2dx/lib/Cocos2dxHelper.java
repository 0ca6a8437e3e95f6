/* Stand-in for the cocos2d-x engine's helper (outside code): the native engine is not here, so
   what it would be told is written to the log. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	public static void notifyNetworkType(int type) {
		Log.i("Cocos2dxHelper", "notifyNetworkType " + type);
	}
}
