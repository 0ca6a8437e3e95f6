/* Stand-in for the Downjoy platform SDK, a sign-in and billing service (outside code): no dialog
   shows; each keeps what it was given, and only the caller's listener answers for the player.
   Billing stays unpaid. */
package com.downjoy;

import android.content.Context;

/**
 * Each call to the five-argument getInstance replaces the shared instance, and the no-argument
 * getInstance returns the latest one, or null before any; resume and pause only set and clear one
 * flag.
 */
public class Downjoy {
	private static Downjoy sInstance = null;

	public final Context context;
	public final String merchantId;
	public final String appId;
	public final String serverSeqNum;
	public final String appKey;
	public boolean showIconAfterLogined = false;
	public int initLocation = 0;
	public CallbackListener loginListener = null;
	public CallbackListener memberCenterListener = null;
	public CallbackListener paymentListener = null;
	public int price = 0;
	public String productName = null;
	public String order = null;
	public boolean resumed = false;
	public boolean destroyed = false;

	private Downjoy(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		this.context = context;
		this.merchantId = merchantId;
		this.appId = appId;
		this.serverSeqNum = serverSeqNum;
		this.appKey = appKey;
	}

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		sInstance = new Downjoy(context, merchantId, appId, serverSeqNum, appKey);
		return sInstance;
	}

	public static Downjoy getInstance() {
		return sInstance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		showIconAfterLogined = show;
	}

	public void setInitLocation(int location) {
		initLocation = location;
	}

	public void openLoginDialog(Context context, CallbackListener listener) {
		loginListener = listener;
	}

	public void openMemberCenterDialog(Context context, CallbackListener listener) {
		memberCenterListener = listener;
	}

	public void openPaymentDialog(Context context, int price, String productName, String order, CallbackListener listener) {
		this.price = price;
		this.productName = productName;
		this.order = order;
		paymentListener = listener;
	}

	public void resume(Context context) {
		resumed = true;
	}

	public void pause() {
		resumed = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
