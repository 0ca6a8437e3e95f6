/* Stand-in for the Getui push SDK's entry (outside code): no push service starts; it keeps the
   context it was initialised with. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager sInstance = new PushManager();
	public Context context = null;

	public static PushManager getInstance() {
		return sInstance;
	}

	public void initialize(Context context) {
		this.context = context;
	}
}
