/* Stand-in for the Downjoy platform SDK's callbacks (outside code): each does nothing until a
   caller overrides it. */
package com.downjoy;

import android.os.Bundle;

public abstract class CallbackListener {
	public void onLoginSuccess(Bundle values) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onSwitchAccountAndRestart() {
	}

	public void onPaymentSuccess(String transno) {
	}

	public void onPaymentError(DownjoyError error, String orderNo) {
	}

	public abstract void onError(Error error);
}
