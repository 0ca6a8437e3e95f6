/*
 * Robolectric tests that drive the Dragon activity through its lifecycle. Each test checks what
 * Dragon leaves in shared static state: Downjoy's last instance, Cocos2dxActivity's current
 * instance and SpeechHelper's private activity field. It also checks the application's service
 * bindings, which hold as expected only after destroy has run.
 */
package com.belberio.dragon.dl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.belberio.plugin.LocalService;
import com.belberio.plugin.SpeechHelper;
import com.downjoy.Downjoy;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DragonTest {

	@Test
	public void startsFromTheManifest() {
		ActivityController<Dragon> controller = Robolectric.buildActivity(Dragon.class).create().start().resume();
		ServiceController<LocalService> service = Robolectric.buildService(LocalService.class).create();
		Dragon dragon = controller.get();

		Downjoy downjoy = Downjoy.getInstance();
		// The no-argument getInstance returns whatever the last five-argument call stored, so
		// these checks read back the values Dragon passed while being created.
		assertSame(dragon, downjoy.context);
		assertEquals("2002", downjoy.merchantId);
		assertEquals("1001", downjoy.appId);
		assertEquals("1", downjoy.serverSeqNum);
		assertEquals("APP_KEY", downjoy.appKey);
		assertSame(dragon, Cocos2dxActivity.getInstance());

		controller.pause().stop().destroy();
		service.destroy();
		assertTrue(dragon.isDestroyed());
	}

	@Test
	public void backKeyEndsTheGameAndOtherKeysPass() {
		Dragon dragon = Robolectric.buildActivity(Dragon.class).setup().get();

		// A false return leaves the key to other handling and must not finish the activity; back
		// returns true and finishes it.
		assertFalse(dragon.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(dragon.isFinishing());
		assertTrue(dragon.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(dragon.isFinishing());
	}

	@Test
	public void lifeReachesDownjoyAndDestroyReleasesServiceAndSpeech() {
		ActivityController<Dragon> controller = Robolectric.buildActivity(Dragon.class).setup();
		Downjoy downjoy = Downjoy.getInstance();
		assertTrue(downjoy.resumed);
		// The field is private, so it is read by reflection; Dragon is expected to have passed
		// itself to SpeechHelper's constructor.
		assertSame(controller.get(), ReflectionHelpers.getStaticField(SpeechHelper.class, "_activity"));

		controller.pause();
		assertFalse(downjoy.resumed);
		controller.stop().destroy();
		assertTrue(downjoy.destroyed);
		// Destroy must undo Dragon's binding: one connection is recorded as unbound and none stays
		// bound.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertEquals(List.of(), shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections());
		assertNull(ReflectionHelpers.getStaticField(SpeechHelper.class, "_activity"));
	}

	@Test
	public void aSecondDragonBeforeTheFirstIsDestroyedKeepsItsOwnBinding() {
		ActivityController<Dragon> first = Robolectric.buildActivity(Dragon.class).setup();
		ActivityController<Dragon> second = Robolectric.buildActivity(Dragon.class).setup();

		// The stub's onDestroy clears its instance only when it still points at the activity being
		// destroyed, so the second Dragon stays current and keeps its one binding.
		first.pause().stop().destroy();
		assertSame(second.get(), Cocos2dxActivity.getInstance());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		second.pause().stop().destroy();
		assertEquals(List.of(), shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections());
	}
}
