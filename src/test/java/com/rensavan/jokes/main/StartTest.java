/*
 * Covers the splash screen's version check and its timed hand-off to the root activity, the root's
 * bottom tabs, and the exit confirmation on back. setUp makes the stub server report version 1.0,
 * which produces no update dialog; the second test raises it to 1.10 to get one. Background work
 * is awaited with waitUntil, and delayed posts are released by advancing the main looper's clock.
 */
package com.rensavan.jokes.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.rensavan.jokes.R;
import com.rensavan.jokes.TabRunner;
import com.rensavan.jokes.TestSupport;
import com.rensavan.jokes.XHApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(TabRunner.class)
public class StartTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// This is the default version for every test; tests that want an update offer override it.
		server.setVersion("1.0");
	}

	private Intent nextStarted() {
		// Started activities are recorded on the application, so this reads the next one whichever
		// activity started it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void splashOpensRootAfterItsDelay() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waiting for the version confirms that the configuration request has finished before the
		// test checks that no dialog appeared.
		TestSupport.waitUntil(() -> "1.0".equals(XHApp.apiUrls.version));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Advancing the clock by three seconds runs the splash's delayed start of the root
		// activity.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(RootActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void newerServerVersionOffersUpdateAndCancelGoesOn() throws Exception {
		server.setVersion("1.10");
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The download address offered comes from the stub server's base URL.
		assertTrue(XHApp.apiUrls.apkUrl.startsWith(server.baseUrl()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Cancelling the offer must still lead on to the root activity after the same delay.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(RootActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void eachBottomTabShowsItsActivity() {
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		TabHost tabs = root.getTabHost();
		int[] ids = {R.id.tab_photo, R.id.tab_news, R.id.tab_serialize, R.id.tab_me, R.id.tab_joke};
		Class<?>[] shown = {PhotoActivity.class, NewsActivity.class, CartoonActivity.class,
				MineActivity.class, JokeActivity.class};
		for (int i = 0; i < ids.length; i++) {
			root.findViewById(ids[i]).performClick();
			// Idling lets the tab switch finish before the current activity is checked.
			shadowOf(getMainLooper()).idle();
			assertEquals(shown[i], root.getCurrentActivity().getClass());
			assertTrue(tabs.getCurrentView().isShown());
		}
	}

	@Test
	public void backAsksBeforeLeaving() {
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		// A full back press, down then up, must only open a confirmation and leave the activity
		// running.
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(!root.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(root.isFinishing());
	}
}
