/* Stand-in for the cocos2d-x engine's activity (outside code): no GL view, no native engine. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sInstance = null;
	protected boolean isSdkInited = false;

	public static Cocos2dxActivity getInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
	}

	@Override
	protected void onDestroy() {
		if (sInstance == this) {
			sInstance = null;
		}
		super.onDestroy();
	}

	/** There is no GL thread here: the runnable runs at once. */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}

	public void exitGame() {
		finish();
	}
}
