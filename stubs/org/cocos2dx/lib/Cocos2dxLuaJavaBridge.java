/* Stand-in for the cocos2d-x engine's Lua bridge (outside code): the Lua scripts are not here, so
   what a Lua function would receive is written to the log. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionId + " " + value);
	}
}
