/*
 * Robolectric tests of the me tab in MineActivity: login state and where the avatar and level
 * open, the two switches' recorded events, cache size and clearing, the update check, the help and
 * feedback web pages, recreation with the favourites list shown, and the user's own posts. setUp
 * takes the server from LoginTest.config, so the login helpers and app() come from LoginTest too.
 * text reads a TextView, started takes the next started activity's class name, and touch sends a
 * down and an up event to drive the switches.
 */
package com.rensavan.jokes.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.JokeViewHolder;
import com.rensavan.jokes.main.ImageActivity;
import com.rensavan.jokes.main.JokeDetailActivity;
import com.rensavan.jokes.main.LoginActivity;
import com.rensavan.jokes.main.LoginTest;
import com.rensavan.jokes.main.MineActivity;
import com.rensavan.jokes.main.UserCenterActivity;
import com.rensavan.jokes.main.WebActivity;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.FileSizeUtil;
import com.rensavan.jokes.util.HttpUtil;
import com.rensavan.jokes.util.ObjectFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.rensavan.jokes.TestSupport.waitUntil;
import static com.rensavan.jokes.main.LoginTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = LoginTest.config();
	}

	/**
	 * Reads the shown text of a TextView found by id in the activity.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started intent off the activity's queue and returns only its component's
	 * class name.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Sends a down at x = from and an up at x = to, both at y = 1 and time 0. Equal values make a
	 * tap; 0 to 200 makes a sideways drag.
	 */
	private static void touch(View v, float from, float to) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 1, 0));
	}

	@Test
	public void loginStateShowsAndOpensLoginOrUserCentre() throws Exception {
		ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
		MineActivity m = c.get();
		// Logged out, the default nickname shows and the avatar opens the login screen.
		assertEquals(m.getString(R.string.nick_default), text(m, R.id.nickname));
		m.findViewById(R.id.avatar).performClick();
		assertEquals(LoginActivity.class.getName(), started(m));

		String name = LoginTest.newUser().getUserName();
		LoginActivity login = LoginTest.login(name, "pass123", R.id.login_enter);
		waitUntil(login::isFinishing);
		// Pausing and resuming makes the screen read the new login state, so the nickname shows
		// the new user, and the level then opens the user centre.
		c.pause().resume();
		assertEquals(name, text(m, R.id.nickname));
		m.findViewById(R.id.level).performClick();
		assertEquals(UserCenterActivity.class.getName(), started(m));
	}

	@Test
	public void switchesSendTheirEvents() {
		MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
		com.a.a.b.events.clear();
		touch(m.findViewById(R.id.switch1), 5, 5);
		touch(m.findViewById(R.id.switch1), 5, 5);
		touch(m.findViewById(R.id.switch2), 0, 200);
		touch(m.findViewById(R.id.switch2), 0, 200);
		// Four touches give three events: two taps on the first switch toggle it yes then no, and
		// of the two drags on the second switch only one event, comment_yes, is recorded.
		assertEquals(Arrays.asList("examine_yes", "examine_no", "comment_yes"), com.a.a.b.events);
	}

	@Test
	public void cacheSizeDropsToEmptyAfterClearing() throws Exception {
		// Saving a small object makes the cache non-empty before the screen measures it.
		ObjectFileStore.saveObject(app(), new ArrayList<String>(Arrays.asList("a", "b")), "jokes",
				Context.MODE_PRIVATE);
		MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertNotEquals("0B", text(m, R.id.cache_size));
		m.findViewById(R.id.cache_layout).performClick();
		// Clearing is asynchronous with a dialog. When the size reads "0B" the dialog is closed
		// and the saved object is gone.
		waitUntil(() -> "0B".equals(text(m, R.id.cache_size)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(ObjectFileStore.loadObject(app(), "jokes"));

		assertEquals("512B", FileSizeUtil.formatSize(512));
		// Sizes divide by 1024 per unit, with two decimals above bytes: 1536 / 1024 = 1.50 gives
		// "1.50KB", and 512 stays "512B".
		assertEquals("1.50KB", FileSizeUtil.formatSize(1536));
		assertEquals("2.00MB", FileSizeUtil.formatSize(2 * 1024 * 1024));
		assertEquals("1.00GB", FileSizeUtil.formatSize(1024L * 1024 * 1024));
	}

	@Test
	public void updateCheckOffersOnlyANewerVersion() throws Exception {
		Robolectric.buildActivity(MineActivity.class).setup().get().findViewById(R.id.version_body).performClick();
		// With the server on version "1.0" the check only reports that the app is current.
		assertEquals(app().getString(R.string.is_new_app), ShadowToast.getTextOfLatestToast());
		server.setVersion("1.10");
		try {
			// config is run again so the app reads version "1.10", which is newer. The finally
			// block restores "1.0" for later tests.
			LoginTest.config();
		} finally {
			server.setVersion("1.0");
		}
		MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
		m.findViewById(R.id.version_body).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posts, after which the download
		// URL opens in a view intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(XHApp.apiUrls.apkUrl, view.getDataString());
	}

	@Test
	public void feedbackAndHelpOpenTheirPages() {
		MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
		m.findViewById(R.id.help_btn).performClick();
		// Help passes the advice URL as the "url" extra of the started intent.
		assertEquals(XHApp.apiUrls.adviceUrl, shadowOf(m).getNextStartedActivity().getStringExtra("url"));
		m.findViewById(R.id.feedback_btn).performClick();
		// The feedback intent is used to build a real WebActivity so its title, page and back
		// handling can be checked.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(m).getNextStartedActivity())
				.setup().get();
		assertEquals(m.getString(R.string.feedback_title), text(web, R.id.header_title));
		WebView page = web.findViewById(R.id.webview);
		assertEquals(server.baseUrl() + "/feedback.php", shadowOf(page).getLastLoadedUrl());
		// Calling onPageFinished by hand hides the progress bar, since no real page loads.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.progress_bar_load).getVisibility());

		// Links are loaded inside the same WebView.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.baseUrl() + "/about");
		assertEquals(server.baseUrl() + "/about", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).setCanGoBack(true);
		// When the WebView can go back, the back key goes back one page and the key is reported as
		// handled; the header's back icon then finishes the activity.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		web.findViewById(R.id.header_back_icon).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void recreatedFavouritesComeBack() {
		ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
		c.get().findViewById(R.id.fav_list).performClick();
		// Idling lets the fragment switch to the favourites list happen before recreation.
		shadowOf(Looper.getMainLooper()).idle();
		List<Fragment> shown = c.recreate().get().getSupportFragmentManager().getFragments();
		// The last fragment after recreation is the favourites list, and it holds the
		// application's list itself.
		assertSame(app().getJokes(), ((MyFavFragment) shown.get(shown.size() - 1)).jokes);
	}

	@Test
	public void myPostsListTheUsersOwnJokes() throws Exception {
		MineActivity m = Robolectric.buildActivity(MineActivity.class).setup().get();
		m.findViewById(R.id.post_list).performClick();
		// While logged out, my posts shows a login prompt and opens the login screen.
		assertEquals(m.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(m));

		Map<String, String> joke = new HashMap<String, String>();
		// The joke is sent straight to the submit URL with the new user's uid. The nanoTime suffix
		// makes its text unique, so the single row found below must be this joke.
		joke.put("uid", String.valueOf(LoginTest.newUser().getUid()));
		joke.put("type", "1");
		joke.put("ctext", "Mine alone " + System.nanoTime());
		HttpUtil.postFile(XHApp.apiUrls.submitJokeUrl, joke, null);
		m.findViewById(R.id.post_list).performClick();
		waitUntil(() -> m.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyPostFragment);
		Fragment posts = m.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		ListView list = posts.getView().findViewById(R.id.lv_my_post);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		JokeInfo post = (JokeInfo) list.getAdapter().getItem(0);
		assertEquals(joke.get("ctext"), post.getCtext());

		// the favourites list's row actions, over the posts
		list.performItemClick(null, 0, 0);
		assertEquals(JokeDetailActivity.class.getName(), started(m));
		// A row tap shares the posts list as the extra, with this post first.
		assertSame(post, ((List<?>) app().getExtra("jokelist")).get(0));
		JokeViewHolder row = (JokeViewHolder) list.getAdapter().getView(0, null, list).getTag();
		row.reply.performClick();
		assertEquals(JokeDetailActivity.class.getName(), started(m));
		String up = String.valueOf(Integer.parseInt(post.getFav()) + 1);
		row.fav.performClick();
		// The second vote is refused, so the count rises by exactly one and the repeat toast is
		// the latest.
		row.fav.performClick();
		assertEquals(up, post.getFav());
		assertEquals(m.getString(R.string.vote_repeat), ShadowToast.getTextOfLatestToast());
		row.favorite.performClick();
		assertTrue(app().getJokes().contains(post));
		row.image.performClick();
		assertEquals(ImageActivity.class.getName(), started(m));
		// The left icon goes back from the posts to the me page.
		posts.getView().findViewById(R.id.img_left).performClick();
		waitUntil(() -> m.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MineFragment);
	}
}
