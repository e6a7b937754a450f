/*
 * Robolectric tests of the joke list screens: the latest, photo and hot lists, pull-down and
 * pull-up paging by cursor, the file cache, the hot list's day, week and month tabs, the "more"
 * popup's refresh and download, row binding, tab titles, rotation and recreation. open builds an
 * activity and returns its JokeFragment, page picks one child list by the end of its URL, and
 * toast, text and dialogsClosed are shared with the other test classes in this package. Every test
 * waits with waitUntil, because list loads, caching and downloads finish asynchronously.
 */
package com.rensavan.jokes.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.TestSupport;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.JokeViewHolder;
import com.rensavan.jokes.main.JokeActivity;
import com.rensavan.jokes.main.PhotoActivity;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.ImageCacheFile;
import com.rensavan.jokes.util.JokeDao;
import com.rensavan.jokes.util.ObjectFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static com.rensavan.jokes.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the joke and photo lists, pulls, cache, hot periods and the "more" popup. */
@RunWith(RobolectricTestRunner.class)
public class JokeListsTest {
	/**
	 * Used to add jokes, set failures and page size, and read the parameters of the last request
	 * of a kind.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
	}

	/**
	 * The activity is fully set up before the fragment lookup, so the JokeFragment is attached and
	 * its child pages exist.
	 */
	static JokeFragment open(Class<? extends FragmentActivity> activity) {
		FragmentActivity a = Robolectric.buildActivity(activity).setup().get();
		return (JokeFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T page(JokeFragment jokes, Class<T> type, String urlEnd) {
		for (Fragment f : jokes.getChildFragmentManager().getFragments()) {
			if (f instanceof JokeDetailListFragment && ((JokeDetailListFragment) f).getCategoryKey().endsWith(urlEnd)
					|| f instanceof JokeHotListFragment && ((JokeHotListFragment) f).getBaseUrl().endsWith(urlEnd))
				return (T) f;
		}
		throw new AssertionError(urlEnd);
	}

	/**
	 * True when no dialog ever shown is still showing, including when none was shown. Tests wait
	 * on it so loading dialogs have closed before they go on.
	 */
	static boolean dialogsClosed() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				return false;
		return true;
	}

	static String toast() {
		// String.valueOf never returns null, so comparing the result with equals cannot throw,
		// even before any toast has appeared.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void latestListLoadsPullsForNewerAndOlderAndCaches() throws Exception {
		final JokeDetailListFragment list = page(open(JokeActivity.class), JokeDetailListFragment.class, "/1");
		// Waiting for the dialog to close as well as for items ensures the first load is done, not
		// just its cached items.
		waitUntil(() -> list.jokes.size() > 0 && dialogsClosed());
		final int loaded = list.jokes.size();
		// addJoke puts a joke newer than any loaded one, so the pull-down that follows must bring
		// exactly that one to the top, making the size loaded + 1.
		final String id = server.addJoke(1, "", "A newer joke.");
		list.onPullDownToRefresh(list.listView);
		waitUntil(() -> list.jokes.get(0).getId().equals(id));
		assertEquals(loaded + 1, list.jokes.size());
		assertFalse(list.listView.isRefreshing());

		// pulling up appends the page older than the last item
		final long last = Long.parseLong(list.jokes.get(list.jokes.size() - 1).getRedispk());
		list.onPullUpToRefresh(list.listView);
		// Either older items arrive or the server has none and says so; the loop below is then
		// empty.
		waitUntil(() -> list.jokes.size() > loaded + 1 || toast().equals(text(R.string.no_older)));
		for (JokeInfo j : list.jokes.subList(loaded + 1, list.jokes.size()))
			assertTrue(Long.parseLong(j.getRedispk()) < last);

		// After the earlier pull-down has fetched the newest joke, a second one finds nothing and
		// shows the no-newer toast.
		list.onPullDownToRefresh(list.listView);
		waitUntil(() -> toast().equals(text(R.string.no_newer)));

		// the list is cached under its key, and the next open shows it at once and refreshes
		waitUntil(() -> ObjectFileStore.loadObject(list.context, list.getCategoryKey()) != null);
		// The second open shows the cached list at once, with the added joke first, before any
		// request answers.
		JokeDetailListFragment again = page(open(JokeActivity.class), JokeDetailListFragment.class, "/1");
		assertEquals(id, again.jokes.get(0).getId());
		// and asks for what is newer than its first item
		waitUntil(() -> !again.listView.isRefreshing()
				&& again.jokes.get(0).getRedispk().equals(server.lastParams("list/1").get("maxid")));
	}

	@Test
	public void failureShowsNetworkToastAndEndsTheRefresh() throws Exception {
		final JokeDetailListFragment list = page(open(JokeActivity.class), JokeDetailListFragment.class, "/3");
		waitUntil(() -> list.jokes.size() > 0 && dialogsClosed());
		// Set after the first load, so only the refresh meets the failing server. The refresh
		// indicator must still stop, or the list would stay stuck refreshing.
		server.setFailing(true);
		try {
			list.startRefresh();
			waitUntil(() -> !list.listView.isRefreshing());
			assertEquals(text(2131165282), toast());
		} finally {
			server.setFailing(false);
		}
	}

	@Test
	public void hotTabsKeepTheirOwnOrder() throws Exception {
		final JokeHotListFragment hot = page(open(PhotoActivity.class), JokeHotListFragment.class, "/5");
		// Either day items arrive or the empty toast shows; both mean the first load is over.
		waitUntil(() -> hot.dayJokes.size() + hot.jokeList.size() > 0 || toast().equals(text(R.string.no_items)));
		hot.monthTab.performClick();
		// Laying out the list by hand lets the month tab's load, which depends on the emptied list
		// being laid out, go ahead.
		hot.listView.layout(0, 0, 320, 400); // the next frame lays out the emptied list
		waitUntil(() -> hot.monthJokes.size() > 0);
		// The month tab sets sortType to "m", the list shows monthJokes, and its items differ from
		// the day list.
		assertEquals("m", hot.sortType);
		assertEquals(hot.monthJokes, hot.jokeList);
		assertNotEquals(hot.dayJokes, hot.monthJokes);
		hot.weekTab.performClick();
		waitUntil(() -> hot.weekJokes.size() > 0);
		// The period goes to the server as a parameter with an empty name, "w" here for the week.
		assertEquals("w", server.lastParams("hot/5").get("")); // each period asked for by its tag
		assertNotEquals(hot.weekJokes, hot.monthJokes);
		assertNotEquals(hot.weekJokes, hot.dayJokes);
		int month = hot.monthJokes.size();
		hot.dayTab.performClick();
		// Switching back to the day tab shows dayJokes at once, from memory.
		assertEquals(hot.dayJokes, hot.jokeList);
		hot.monthTab.performClick(); // shown from memory, no new request
		assertEquals(month, hot.jokeList.size());
		// A tap on the tab already shown must leave no dialog open.
		hot.monthTab.performClick(); // the tab shown: nothing changes and no dialog stays
		assertTrue(dialogsClosed());
	}

	@Test
	public void popupDownloadSavesThePageAndItsPicturesWithItsProgressDialog() throws Exception {
		JokeFragment jokes = open(PhotoActivity.class);
		final JokeDetailListFragment list = page(jokes, JokeDetailListFragment.class, "/4");
		waitUntil(() -> list.jokes.size() > 0 && dialogsClosed());
		// Remembered so the wait below can tell when a newer dialog, the download's progress
		// dialog, has appeared.
		final Dialog loading = ShadowDialog.getLatestDialog();
		jokes.getView().findViewById(R.id.joke_more).performClick();
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listmain);
		// Item position 1 of the popup's list is download.
		items.performItemClick(null, 1, 1); // download
		waitUntil(() -> ShadowDialog.getLatestDialog() != loading);
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		waitUntil(() -> !progress.isShowing());
		// The download saves the page as a JokeInfo array under the list's category key.
		assertTrue(((JokeInfo[]) ObjectFileStore.loadObject(list.context, list.getCategoryKey())).length > 0);
		// each picture is a file of the image cache, and the row shows it with the server down
		JokeInfo first = list.jokes.get(0);
		// The cache file name comes from the picture's URL. For type "3" the URL has "!160"
		// appended, so the key must be built the same way.
		File cached = new ImageCacheFile(list.context).fileFor(XHApp.apiUrls.imageBaseUrl
				+ first.getCgraph().get(0) + (first.getType().equals("3") ? "!160" : ""));
		assertTrue(cached.isFile());
		// The saved bitmap's width is remembered so the row's image can be checked against it
		// while the server fails, proving the row loaded it from the file.
		final int width = BitmapFactory.decodeFile(cached.getPath()).getWidth();
		server.setFailing(true);
		try {
			final ImageView image = ((JokeViewHolder) list.adapter.getView(0, null,
					list.listView.getRefreshableView()).getTag()).image;
			waitUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width);
		} finally {
			server.setFailing(false);
		}

		// Popup item 0 refreshes the page shown. The refresh indicator is on as soon as the call
		// returns, and it ends later.
		jokes.onItemSelected(null, 0); // refresh starts for real
		assertTrue(list.listView.isRefreshing());
		waitUntil(() -> !list.listView.isRefreshing());
	}

	@Test
	public void emptyFirstAnswerShowsTheNoneToast() throws Exception {
		// With a page size of 0 every list answer is empty. The finally block restores size 5,
		// which the other tests rely on.
		server.setPageSize(0);
		try {
			JokeFragment jokes = open(JokeActivity.class);
			waitUntil(() -> toast().equals(text(R.string.no_items)) && dialogsClosed());
			final Dialog before = ShadowDialog.getLatestDialog();
			// Downloading an empty page must still show its dialog and then close it.
			jokes.onItemSelected(null, 1); // downloading an empty page ends too
			waitUntil(() -> ShadowDialog.getLatestDialog() != before && dialogsClosed());
		} finally {
			server.setPageSize(5);
		}
	}

	@Test
	public void hotPagePullsByItsCursorsAndDownloadsForOffline() throws Exception {
		JokeFragment jokes = open(JokeActivity.class);
		final JokeHotListFragment hot = page(jokes, JokeHotListFragment.class, "/2");
		waitUntil(() -> hot.jokeList.size() > 0 && dialogsClosed());
		// The hot list starts on the day period, sent as "d".
		assertEquals("d", server.lastParams("hot/2").get("")); // the period is the sort parameter
		String last = hot.jokeList.get(hot.jokeList.size() - 1).getRedispk();
		final int shown = hot.dayJokes.size();
		hot.onPullUpToRefresh(hot.pullListView);
		waitUntil(() -> hot.dayJokes.size() > shown || toast().equals(text(R.string.no_older)));
		// Pull-up sends the last item's redispk as minid, and pull-down sends the first item's as
		// maxid.
		assertEquals(last, server.lastParams("hot/2").get("minid"));
		hot.onPullDownToRefresh(hot.pullListView);
		waitUntil(() -> toast().equals(text(R.string.no_newer)));
		assertEquals(hot.jokeList.get(0).getRedispk(), server.lastParams("hot/2").get("maxid"));

		// The pager is moved to the hot page, index 1, so the popup's download works on it.
		jokes.viewPager.setCurrentItem(1);
		final Dialog before = ShadowDialog.getLatestDialog();
		jokes.onItemSelected(null, 1); // download
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && dialogsClosed());
		// Hot pages are saved under the base URL plus "t=d" for the day period. A fresh open then
		// shows as many items as were saved.
		JokeInfo[] saved = (JokeInfo[]) ObjectFileStore.loadObject(hot.getActivity(), hot.getBaseUrl() + "t=d");
		assertEquals(saved.length, page(open(JokeActivity.class), JokeHotListFragment.class, "/2").jokeList.size());

		// The server fails with 500, then answers 200 as the test's own comment calls a refusal
		// with status 0. Either way the download's dialog must close.
		for (int code : new int[] { 500, 200 }) { // a failed or refused (status 0) download closes its dialog
			server.setFailing(code);
			try {
				final Dialog ok = ShadowDialog.getLatestDialog();
				jokes.onItemSelected(null, 1);
				waitUntil(() -> ShadowDialog.getLatestDialog() != ok && dialogsClosed());
			} finally {
				server.setFailing(false);
			}
		}
	}

	@Test
	public void photoRowsShowTheirTypeLabelPictureAndFavourite() throws Exception {
		final JokeDetailListFragment list = page(open(PhotoActivity.class), JokeDetailListFragment.class, "/4");
		waitUntil(() -> list.jokes.size() > 0 && dialogsClosed());
		// Saving the first joke as a favourite makes row 0, and only row 0, show the favourite as
		// selected.
		new JokeDao(list.context).insertJoke(list.jokes.get(0));
		for (int i = 0; i < list.jokes.size(); i++) {
			JokeInfo joke = list.jokes.get(i);
			View row = list.adapter.getView(i, null, list.listView.getRefreshableView());
			JokeViewHolder h = (JokeViewHolder) row.getTag();
			int type = Integer.parseInt(joke.getType());
			assertEquals(joke.getUname(), h.author.getText().toString());
			assertEquals(joke.getTitle(), h.title.getText().toString());
			assertEquals(joke.getFav(), h.fav.getText().toString());
			// Only type 3 rows show the gif label, and only type 4 rows with text show the content
			// view.
			assertEquals(type == 3 ? View.VISIBLE : View.GONE, h.gifLabel.getVisibility());
			assertEquals(type == 4 && !joke.getCtext().isEmpty() ? View.VISIBLE : View.GONE, h.content.getVisibility());
			// The pin text follows extra: "1" gives the top label, "0" the hot label, and anything
			// else the fresh label.
			assertEquals(joke.getExtra().equals("1") ? text(R.string.top) : joke.getExtra().equals("0")
					? text(R.string.hot) : text(R.string.fresh), h.pin.getText().toString());
			assertEquals(i == 0, h.favorite.isSelected());
			// The picture's height is its width times height/width, capped at 2.2 times the width
			// once the ratio reaches 2.5. For example, 100 by 300 gives ratio 3.0, so the height
			// is 2.2 × the width and the long label is visible.
			float ratio = Float.parseFloat(joke.getHeight()) / Float.parseFloat(joke.getWidth());
			ViewGroup.LayoutParams p = h.image.getLayoutParams(); // scaled to the width, long ones cut
			assertEquals(p.width * (ratio >= 2.5 ? 2.2 : ratio), p.height, 1);
			assertEquals(ratio >= 2.5 ? View.VISIBLE : View.GONE, h.longLabel.getVisibility());
			// The text joke is bound into the same row view as convertView, which checks that a
			// reused row hides the long label. The test ends at the first long picture.
			if (ratio >= 2.5) { // a text joke bound into the long picture's row drops the label
				list.jokes.set(i, new JokeInfo());
				list.jokes.get(i).setType("1");
				h = (JokeViewHolder) list.adapter.getView(i, row, list.listView.getRefreshableView()).getTag();
				assertEquals(View.GONE, h.longLabel.getVisibility());
				return;
			}
		}
		// Reached only if no row on the page had a ratio of 2.5 or more.
		throw new AssertionError("no long picture");
	}

	@Test
	public void tabTitlesMoveThePager() {
		JokeFragment jokes = open(JokeActivity.class);
		// Tab three is pager index 2.
		jokes.getView().findViewById(R.id.joke_tab3).performClick();
		assertEquals(2, jokes.viewPager.getCurrentItem());
		// the box slides by indicatorWidth a page, as wide as each title
		assertEquals(2 * jokes.indicatorWidth, jokes.getView().findViewById(R.id.joke_tab3).getLeft());
		assertEquals(jokes.indicatorWidth, jokes.titleText.getWidth());
		assertEquals(text(R.string.joke_tab3), jokes.titleText.getText().toString());
		// Tapping the tab already shown moves on; from index 2 it goes to 0.
		jokes.getView().findViewById(R.id.joke_tab3).performClick(); // the shown tab moves on
		assertEquals(0, jokes.viewPager.getCurrentItem());
	}

	/** A turn reaches onConfigurationChanged, which keeps portrait: nothing is recreated. */
	static void turn(ActivityController<? extends Activity> c) {
		// The instance is kept to prove the configuration change was handled in place, with no new
		// activity.
		Activity before = c.get();
		Configuration landscape = new Configuration(before.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The activity must still be the same object, and its requested orientation must stay
		// portrait.
		c.configurationChange(landscape);
		assertSame(before, c.get());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, before.getRequestedOrientation());
	}

	@Test
	public void turnsKeepTheListsAsTheyWere() {
		turn(Robolectric.buildActivity(JokeActivity.class).setup());
		turn(Robolectric.buildActivity(PhotoActivity.class).setup());
	}

	/** Recreated from saved state (after process death), a screen holds only its restored page. */
	@Test
	public void recreatedListsComeBackOnceAndWork() throws Exception {
		// After recreation each screen holds a single fragment at the top level, its JokeFragment,
		// and no duplicate is added.
		assertEquals(1, Robolectric.buildActivity(PhotoActivity.class).setup().recreate().get()
				.getSupportFragmentManager().getFragments().size());
		FragmentActivity a = Robolectric.buildActivity(JokeActivity.class).setup().recreate().get();
		assertEquals(1, a.getSupportFragmentManager().getFragments().size());
		JokeFragment jokes = (JokeFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		final JokeHotListFragment hot = page(jokes, JokeHotListFragment.class, "/2");
		// The restored hot page must still load, and the latest page must finish its refresh
		// before the popup is used.
		waitUntil(() -> hot.jokeList.size() > 0 && dialogsClosed());
		final JokeDetailListFragment list = page(jokes, JokeDetailListFragment.class, "/1");
		waitUntil(() -> !list.listView.isRefreshing());
		// Item 0 starts a refresh at once, so isRefreshing is already true when the call returns.
		jokes.onItemSelected(null, 0); // the popup refreshes the page shown
		assertTrue(list.listView.isRefreshing());
	}

	@Test
	public void jokeDaoStoresFavourites() {
		JokeDao dao = new JokeDao(RuntimeEnvironment.getApplication());
		JokeInfo joke = new JokeInfo();
		joke.setId("42");
		joke.setCtext("text");
		joke.getCgraph().add("a.png");
		joke.getCgraph().add("b.png");
		// insertJoke returns a positive row id on success, and the pictures list comes back from
		// the database equal and in order.
		assertTrue(dao.insertJoke(joke) > 0);
		assertTrue(dao.hasJoke(joke));
		JokeInfo loaded = dao.loadJokes().get(0);
		assertEquals("42", loaded.getId());
		assertEquals(joke.getCgraph(), loaded.getCgraph());
		// Deleting removes exactly one row, after which hasJoke is false.
		assertEquals(1, dao.deleteJoke(joke));
		assertFalse(dao.hasJoke(joke));
	}
}
