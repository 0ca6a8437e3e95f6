/*
 * Robolectric tests of the Sdk bridge between Lua and the stubbed Downjoy and Getui SDKs. Before
 * each test, Dragon is started, the Downjoy instance it made is kept, and Lua function 7 is
 * registered. A test then acts as the SDK by calling the listener that Sdk handed over. It reads
 * what reached Lua from the bridge stub's log, where each line is the function id followed by the
 * string passed.
 */
package com.belberio.plugin;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.belberio.dragon.dl.Dragon;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.igexin.push.core.a.f;
import com.igexin.push.core.d.SdkConfigRequest;
import com.igexin.push.core.g;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	private Downjoy downjoy;

	@Before
	public void startGame() {
		Robolectric.buildActivity(Dragon.class).setup();
		downjoy = Downjoy.getInstance();
		Sdk.setCallback(7);
	}

	private static List<String> lua() {
		return ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void supportListNamesThisChannelsFeatures() {
		assertEquals("login|pay|enterPlatform", Sdk.getSupportList());
	}

	@Test
	public void loginSuccessAnswersLuaWithTokenAndMember() {
		Sdk.login();
		Bundle values = new Bundle();
		values.putString("dj_token", "token1");
		values.putString("dj_mid", "42");
		downjoy.loginListener.onLoginSuccess(values);
		assertEquals(List.of("7 LOGIN|token1|42"), lua());
	}

	@Test
	public void loginErrorAnswersOnlyACancel() {
		Sdk.login();
		downjoy.loginListener.onLoginError(new DownjoyError(101));
		assertEquals(List.of(), lua());
		downjoy.loginListener.onLoginError(new DownjoyError(100));
		// Only error code 100 answers Lua, with a cancel; code 101 sends nothing.
		assertEquals(List.of("7 CANCEL_LOGIN"), lua());
	}

	@Test
	public void switchingAccountInMemberCenterLogsOut() {
		Sdk.enterPlatform();
		downjoy.memberCenterListener.onSwitchAccountAndRestart();
		assertEquals(List.of("7 LOGOUT"), lua());
	}

	@Test
	public void payOpensTheDialogForGoldAndTellsLuaNothing() {
		Sdk.pay(600, 1, "pack", 1, "3", "42", "1001", "hero", "token1");
		assertEquals(600, downjoy.price);
		assertEquals("Gold", downjoy.productName);
		// The order string joins the fifth, seventh and sixth arguments as 3:|1001:|42, and with
		// "pack" passed, the product shown is Gold.
		assertEquals("3:|1001:|42", downjoy.order);

		downjoy.paymentListener.onPaymentError(new DownjoyError(1), "order1");
		assertEquals(List.of(), lua());
	}

	@Test
	public void configRequestCarriesSdkConfigAndHandsOnTheResponse() throws Exception {
		g.u = "client1";
		g.c = "app1";
		SdkConfigRequest request = new SdkConfigRequest("http://localhost/config");

		// The stub base class keeps the body in a field and the stub encoder passes it unchanged,
		// so here it parses as plain JSON.
		JSONObject body = new JSONObject(new String(request.body));
		assertEquals("sdkconfig", body.getString("action"));
		assertEquals("client1", body.getString("cid"));
		assertEquals("app1", body.getString("appid"));
		assertEquals("2.4.0.0", body.getString("sdk_version"));
		assertEquals(0, request.b());

		byte[] response = "{}".getBytes();
		request.a(response);
		// assertEquals compares arrays by reference, so the same array must reach the response
		// handler stub.
		assertEquals(response, f.a().response);
	}
}
