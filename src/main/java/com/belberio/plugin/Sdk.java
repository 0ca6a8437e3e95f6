/*
 * Static bridge between the Lua game script and the Downjoy SDK. initSdk must run first because it
 * stores the activity in _context, which login, logout, showToolBar, enterPlatform, pay and
 * exitGame dereference. SDK dialogs are opened on the UI thread, and their results are posted back
 * to the GL thread, where the Lua handler set by setCallback receives plain strings such as
 * LOGIN|token|memberId, CANCEL_LOGIN or LOGOUT.
 */
package com.belberio.plugin;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.belberio.dragon.dl.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Sdk {
	private static Cocos2dxActivity _context = null;
	/**
	 * Lua handler id; 0 until setCallback is called.
	 */
	private static int _luaCallback = 0;
	
	/**
	 * Returns the pipe-separated feature names "login|pay|enterPlatform" for the script to split.
	 */
	public static String getSupportList() {
		String str = "";

		str += "login";
		str += "|";
		str += "pay";
		str += "|";
		str += "enterPlatform";

		return str;
  	}
	
	public static void loadLibrary() {
		
	}
	
	public static boolean initSdk(Cocos2dxActivity context) {
		_context = context;
		
		try {
			ApplicationInfo ai = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA); 
			// Bundle.get(...).toString() is used because numeric meta-data values are stored as
			// numbers, for which getString yields null; a missing key makes toString throw
			// NullPointerException, which the catch below does not handle.
			String strAppId = ai.metaData.get("appId").toString();  
			String strAppKey = ai.metaData.getString("appKey");  
			String strMerchantId = ai.metaData.get("merchantId").toString();
			String strServerSeqNum = ai.metaData.get("serverSeqNum").toString();
			
			//Log to view strings value
			Log.e("TAG", strAppId + "|" + strMerchantId + "|" + strServerSeqNum);
			Downjoy downjoy = Downjoy.getInstance(_context, strMerchantId, strAppId, strServerSeqNum, strAppKey);

			downjoy.showDownjoyIconAfterLogined(true);
			downjoy.setInitLocation(1);
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		// True is returned even when the package lookup failed and no Downjoy instance was
		// created.
		return true;
	}
	
	public static void setCallback(int scriptHandler) {
		_luaCallback = scriptHandler;
	}
	
	public static void login() {
		_context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Downjoy downjoy = Downjoy.getInstance();
				downjoy.openLoginDialog(_context, new CallbackListener() {
					
					@Override
					public void onLoginSuccess(final Bundle values) {
						
						// Cocos2d-x runs Lua on the GL thread, so the result is posted there
						// rather than called from the UI-thread callback.
						_context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Log.i("SDK", "Login");
								
								String strMemberId = values.getString("dj_mid");
								String strToken = values.getString("dj_token");
								
								// Message format is LOGIN|token|memberId, e.g. token "t1" and
								// member "m2" give "LOGIN|t1|m2".
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "LOGIN|" + strToken + "|" + strMemberId);
							}
						});
					}
					
					@Override
					public void onLoginError(final DownjoyError error) {
						_context.runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								// login cancelled
								if (error.getMErrorCode() == 100) {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "CANCEL_LOGIN");
								}
							}
						});
		
					}
					
					@Override
					public void onError(Error error) {
		
					}
				});
				
			}
		});
		
	}
	
	public static void logout() {
		_context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
	
	public static void showToolBar() {
		_context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
	
	public static void enterPlatform() {
		_context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Downjoy downjoy = Downjoy.getInstance();
				downjoy.openMemberCenterDialog(_context, new CallbackListener() {
					
					@Override
					public void onSwitchAccountAndRestart() {
						
						_context.runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								// Switching account is reported to Lua as LOGOUT.
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "LOGOUT");
							}
						});
					}
					
					@Override
					public void onError(Error error) {
						
					}
				});
			}
		});
	}
	
	public static void submitLoginGameRole(final String roleID, final String roleName, final int roleLevel, final String zoneID, final String zoneName, final int dataType, final String ext) {
	}
	
	public static void pay(final int price, final int productID, final String productName, final int productCount, final String zoneID, final String UIN, final String roleID, final String roleName, final String token) {
		_context.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Downjoy downjoy = Downjoy.getInstance();
				
				// Only price and the gold name go in as amount and item; the extra string joins
				// zone, role and UIN, e.g. zoneID "s1", roleID "r9", UIN "u7" give "s1:|r9:|u7".
				downjoy.openPaymentDialog(_context, price, _context.getString(R.string.gold_name), zoneID+":|"+roleID+":|"+UIN, new CallbackListener() {
					
					@Override
					public void onPaymentSuccess(String transno) {
						
					}
					
					@Override
					public void onPaymentError(DownjoyError error, String orderNo) {
						
					}
					
					@Override
					public void onError(Error error) {
						
					}
					
				});
			}
		});
	}
	
	public static void exitGame() {
		_context.exitGame();
	}
	
	public static void onStart() {
		
	}

	public static void onStop() {
		
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	public static void onResume() {
		Downjoy downjoy = Downjoy.getInstance();
		// The null check skips forwarding when no SDK instance exists yet.
		if (downjoy != null) {
			downjoy.resume(_context);
		}
	}
	
	public static void onPause() {
		Downjoy downjoy = Downjoy.getInstance();
		if (downjoy != null) {
			downjoy.pause();
		}
	}
	
	public static void onDestroy() {
		Downjoy downjoy = Downjoy.getInstance();
		if (downjoy != null) {
			downjoy.destroy();
		}
	}
}
