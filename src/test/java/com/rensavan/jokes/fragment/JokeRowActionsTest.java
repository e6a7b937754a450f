/*
 * Robolectric tests of the buttons in each list row: vote, favourite, report, share, image and
 * reply in the latest list, the hot list and the favourites list. Each test loads a list from the
 * test server, builds a row with row(), clicks its views, and checks the toast, the next started
 * intent, or the database and application lists. Reply and row taps put the list into the
 * application's "jokelist" extra and pass the tapped index as "position", and the tests check
 * both, since the detail screen relies on them.
 */
package com.rensavan.jokes.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.TestSupport;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.JokeViewHolder;
import com.rensavan.jokes.main.ImageActivity;
import com.rensavan.jokes.main.JokeActivity;
import com.rensavan.jokes.main.JokeDetailActivity;
import com.rensavan.jokes.main.MineActivity;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.JokeDao;
import com.rensavan.jokes.util.ObjectFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.rensavan.jokes.TestSupport.waitUntil;
import static com.rensavan.jokes.fragment.JokeListsTest.open;
import static com.rensavan.jokes.fragment.JokeListsTest.page;
import static com.rensavan.jokes.fragment.JokeListsTest.text;
import static com.rensavan.jokes.fragment.JokeListsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the row buttons of every list, and the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class JokeRowActionsTest {
	/**
	 * Used to add jokes before a list loads.
	 */
	private StubServer server;
	private XHApp app;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		app = (XHApp) RuntimeEnvironment.getApplication();
	}

	private static JokeViewHolder row(ListView list, int position) {
		// Builds a fresh row with no convertView and returns its holder. Position counts any
		// header rows of the list view.
		return (JokeViewHolder) list.getAdapter().getView(position, null, list).getTag();
	}

	private static Fragment shown(FragmentActivity a) {
		// The fragment in the activity's container, which changes when the me page switches
		// between its lists.
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private Intent started() {
		// Each call takes the next started intent off the queue, so every button click must be
		// followed by one call.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void rowButtonsOfTheLatestList() throws Exception {
		// A new joke is added first so the latest list shows it at index 0, with no votes from
		// earlier tests.
		String id = server.addJoke(1, "", "A joke nobody voted on.");
		final JokeDetailListFragment list = page(open(JokeActivity.class), JokeDetailListFragment.class, "/1");
		waitUntil(() -> list.jokes.size() > 1);
		// The header row takes position 0, so row 1 shows jokes index 0.
		JokeViewHolder h = row(list.listView.getRefreshableView(), 1); // the header row comes first
		JokeInfo joke = list.jokes.get(0);
		assertEquals(id, joke.getId());
		assertEquals(View.GONE, h.image.getVisibility()); // a text row shows its text, no picture
		assertEquals(joke.getCtext(), h.content.getText().toString());

		// vote once: the count moves at once, the server counts it, a second vote is refused
		int up = Integer.parseInt(joke.getFav()), down = Integer.parseInt(joke.getHate());
		h.fav.performClick();
		assertEquals("" + (up + 1), h.fav.getText().toString());
		assertTrue(h.fav.isSelected());
		waitUntil(() -> toast().equals("Vote counted"));
		h.hate.performClick();
		// The down vote is refused locally, and the joke's hate count stays as it was.
		assertEquals(text(R.string.joke_voted), toast());
		assertEquals("" + down, joke.getHate());
		// Clearing the file cache makes the next open show the server's data, not the saved list,
		// so the new count must come from the server.
		ObjectFileStore.clearCache(app); // the server counted it: the next load shows it
		final JokeDetailListFragment next = page(open(JokeActivity.class), JokeDetailListFragment.class, "/1");
		waitUntil(() -> next.jokes.contains(joke));
		// Looked up by indexOf, which relies on JokeInfo equality rather than identity, because
		// the new list holds new objects.
		assertEquals("" + (up + 1), next.jokes.get(next.jokes.indexOf(joke)).getFav());

		// favourite on, then off
		h.favorite.performClick();
		// Favourite on writes to both the database and the application's list; off removes from
		// both.
		assertTrue(h.favorite.isSelected() && new JokeDao(app).hasJoke(joke) && app.getJokes().contains(joke));
		h.favorite.performClick();
		assertFalse(h.favorite.isSelected() || new JokeDao(app).hasJoke(joke) || app.getJokes().contains(joke));

		// In this row the pin view triggers the report.
		h.pin.performClick(); // report
		waitUntil(() -> toast().equals(text(2131165313)));

		h.share.performClick();
		Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		// Share wraps the send intent in a chooser, and its text starts with the joke's text.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(joke.getCtext()));

		h.image.performClick();
		assertEquals(ImageActivity.class.getName(), started().getComponent().getClassName());

		h.reply.performClick();
		Intent detail = started();
		assertEquals(JokeDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Reply on jokes index 0 passes position 0 and shares the list object itself as the extra.
		assertEquals(0, detail.getIntExtra("position", -1));
		assertSame(list.jokes, app.getExtra("jokelist"));
	}

	@Test
	public void hotListCommentsOpenTheTappedJoke() throws Exception {
		final JokeHotListFragment hot = page(open(JokeActivity.class), JokeHotListFragment.class, "/2");
		hot.monthTab.performClick();
		waitUntil(() -> hot.jokeList.size() > 1);
		// Row 2 is jokes index 1 because of the header row, so reply passes position 1.
		row(hot.listView, 2).reply.performClick();
		assertEquals(1, started().getIntExtra("position", -1));
		assertSame(hot.jokeList, app.getExtra("jokelist"));
		// For a row tap, the item at position 2 must be the joke at the position the intent
		// carries.
		hot.listView.performItemClick(null, 2, 2); // a row tap skips the header row
		assertSame(hot.listView.getItemAtPosition(2), hot.jokeList.get(started().getIntExtra("position", -1)));
		row(hot.listView, 2).fav.performClick();
		// Either toast passes, since this joke may already have been voted on in an earlier load.
		waitUntil(() -> toast().equals("Vote counted") || toast().equals("Already voted"));
	}

	@Test
	public void favouritesListShowsOpensAndDropsItsJokes() throws Exception {
		JokeInfo joke = new JokeInfo();
		joke.setId("2");
		joke.setType("1");
		new JokeDao(app).insertJoke(joke);
		// Calling onCreate again makes the application fill its favourites from the database, as
		// on a fresh start. The server setup is run again after it.
		app.onCreate(); // a new start fills the favourites from the database
		TestSupport.server();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.fav_list).performClick();
		waitUntil(() -> shown(mine) instanceof MyFavFragment);
		ListView list = (ListView) shown(mine).getView().findViewById(R.id.joke_listview);
		// The single favourite is the saved joke, found by equality since it was loaded from the
		// database.
		assertEquals(joke, list.getAdapter().getItem(0));
		assertEquals(1, list.getAdapter().getCount());

		// The favourites list has no header row, so position 0 is index 0 for both a row tap and
		// reply.
		list.performItemClick(null, 0, 0); // no header row here
		assertEquals(0, started().getIntExtra("position", -1));
		row(list, 0).reply.performClick();
		assertEquals(0, started().getIntExtra("position", -1));
		// Here the extra is the application's favourites list itself.
		assertSame(app.getJokes(), app.getExtra("jokelist"));

		View favorite = row(list, 0).favorite;
		assertTrue(favorite.isSelected());
		// Unfavouriting from this list removes the row at once and deletes the joke from the
		// database.
		favorite.performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(new JokeDao(app).hasJoke(joke));

		shown(mine).getView().findViewById(R.id.img_left).performClick(); // back to the me page
		waitUntil(() -> shown(mine) instanceof MineFragment);
		mine.findViewById(R.id.fav_list).performClick();
		// With no favourites left, opening the list shows the empty toast.
		waitUntil(() -> toast().equals(text(R.string.fav_isEmpty)));
	}
}
