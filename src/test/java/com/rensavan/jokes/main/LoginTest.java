/*
 * Covers registration, password login, third-party login through the QQ button, the failure
 * messages, and the user being restored when the application is created again. The static helpers
 * config(), app(), login() and newUser() are reused by other tests. config() must run first,
 * because it loads the server's encoded value, which the login token is built from, before any
 * form is submitted.
 */
package com.rensavan.jokes.main;

import android.app.Activity;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.TestSupport;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.LoginRequest;
import com.rensavan.jokes.model.UserInfo;
import com.rensavan.jokes.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import stubserver.StubServer;

import static com.rensavan.jokes.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: register, log in, third-party login; the user stays known. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StubServer server;

	/** The stub server's config in XHApp.apiUrls, as the splash loads it. */
	public static StubServer config() throws Exception {
		StubServer server = TestSupport.server();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash loads the configuration asynchronously; an empty encodedValue means it has
		// not arrived yet.
		waitUntil(() -> !XHApp.apiUrls.encodedValue.isEmpty());
		return server;
	}

	public static XHApp app() {
		return (XHApp) RuntimeEnvironment.getApplication();
	}

	/**
	 * Fills both fields, presses the given button and returns at once. Callers wait for finishing
	 * or a toast themselves, because the request runs in the background.
	 */
	public static LoginActivity login(String name, String password, int button) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_input_name)).setText(name);
		((EditText) a.findViewById(R.id.login_input_pawd)).setText(password);
		a.findViewById(button).performClick();
		return a;
	}

	/** Registers a new user with password "pass123"; it becomes app.user. */
	public static UserInfo newUser() throws Exception {
		// The nanoTime suffix gives every call a fresh address, so repeated registrations on the
		// same stub server never clash with an existing account.
		LoginActivity a = login("u" + System.nanoTime() + "@example.com", "pass123", R.id.login_register);
		waitUntil(a::isFinishing);
		return app().user;
	}

	@Before
	public void setUp() throws Exception {
		server = config();
	}

	@Test
	public void registerThenLoginKeepsTheUserAcrossStarts() throws Exception {
		String name = newUser().getUserName();
		// Replacing the registered user with a blank one makes the later success depend on the
		// login request, not on state left over from registration.
		app().user = new UserInfo();
		LoginActivity a = login(name, "pass123", R.id.login_enter);
		waitUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The logged-in user is handed back to the caller as the serializable "data" result extra.
		UserInfo user = (UserInfo) shadowOf(a).getResultIntent().getSerializableExtra("data");
		assertTrue(user.isLogin() && user.getUid() > 0);
		assertEquals(name, user.getNickname());
		assertEquals(user.getUid(), app().user.getUid());
		assertEquals(app().getString(R.string.login_succeed), ShadowToast.getTextOfLatestToast());
		// the token: Base64 of 3DES("name|md5(fcc + md5(password))") keyed by md5(fcc)
		String fcc = XHApp.apiUrls.encodedValue;
		Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(CommonUtil.md5(fcc).getBytes())));
		byte[] token = Base64.decode(server.lastParams("login").get("token"), Base64.DEFAULT);
		assertEquals(name + "|" + CommonUtil.md5(fcc + CommonUtil.md5("pass123")), new String(des.doFinal(token)));

		app().user = null;
		// Clearing the user and running onCreate again acts like a new start. The user, including
		// the plain password, must come back from stored state.
		app().onCreate();
		assertTrue(app().user.isLogin());
		assertEquals(user.getUid(), app().user.getUid());
		assertEquals(name, app().user.getNickname());
		assertEquals("pass123", app().user.getPassword());
		MineActivity me = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals(name, ((TextView) me.findViewById(R.id.nickname)).getText().toString());
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
		LoginActivity a = login("alice", "wrong!", R.id.login_enter);
		// A refused password shows login_fail, leaves the activity open and keeps the app's user
		// logged out.
		waitUntil(() -> app().getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertFalse(app().user.isLogin());

		login("", "pass123", R.id.login_enter);
		// There is no wait here because the empty-field checks show their toast synchronously,
		// before any request is made.
		assertEquals(app().getString(R.string.email_hint), ShadowToast.getTextOfLatestToast());
		login("bob", "", R.id.login_register);
		assertEquals(app().getString(R.string.password_empty_hint), ShadowToast.getTextOfLatestToast());

		server.setFailing(true); // a failed login request says so
		try {
			for (int button : new int[] {R.id.login_enter, R.id.login_third_qq}) {
				// Resetting the toasts keeps the previous round's connect_error from satisfying
				// the wait for the next button.
				ShadowToast.reset();
				login("alice", "pass123", button);
				waitUntil(() -> app().getString(R.string.connect_error).equals(ShadowToast.getTextOfLatestToast()));
			}
		} finally {
			// Restores normal answers even when an assertion inside the loop fails.
			server.setFailing(false);
		}
	}

	@Test
	public void thirdPartyLoginReturnsAUser() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.login_third_qq).performClick();
		waitUntil(a::isFinishing);
		LoginRequest user = (LoginRequest) shadowOf(a).getResultIntent().getSerializableExtra("data");
		assertTrue(user.isLogin() && user.getUid() > 0);
		assertEquals("QQ user", user.getNickname());
		assertEquals(user.getOpenId(), server.lastParams("thirdlogin").get("openid"));
		// assertSame shows that the activity stores the very object it returns as its result.
		assertSame(user, app().user);
	}
}
