/*
 * Robolectric tests of the joke detail screen against the test server from TestSupport: opening a
 * joke from a list row, swiping between pages, loading and paging comments with their file cache,
 * the header row's buttons, and posting a comment. The detail helpers put the joke list into the
 * application's extras under "jokelist" before building JokeDetailActivity, because the screen
 * reads its pages from there. shown then picks the page fragment holding the pager's current joke.
 * Loads answer asynchronously, so the tests poll with waitUntil instead of asserting at once.
 */
package com.rensavan.jokes.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.TestSupport;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.main.ImageActivity;
import com.rensavan.jokes.main.JokeActivity;
import com.rensavan.jokes.main.JokeDetailActivity;
import com.rensavan.jokes.model.CommentInfo;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.JokeDao;
import com.rensavan.jokes.util.ObjectFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.rensavan.jokes.TestSupport.waitUntil;
import static com.rensavan.jokes.fragment.JokeListsTest.open;
import static com.rensavan.jokes.fragment.JokeListsTest.page;
import static com.rensavan.jokes.fragment.JokeListsTest.text;
import static com.rensavan.jokes.fragment.JokeListsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the detail pages, their comments and posting one. */
@RunWith(RobolectricTestRunner.class)
public class JokeDetailTest {
	/**
	 * Used to read the parameters of the last request of a kind and to switch failing answers on
	 * and off.
	 */
	private StubServer server;
	private XHApp app;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// The cast holds because the test application is XHApp, whose extras carry the joke list
		// to the detail screen.
		app = (XHApp) RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the full create, start and resume sequence, so the pager and its fragments exist when
	 * this returns.
	 */
	private JokeDetailActivity detail(Intent intent) {
		return Robolectric.buildActivity(JokeDetailActivity.class, intent).setup().get();
	}

	/**
	 * Builds a one-joke list with type "1", giving the screen exactly one page. The list must be
	 * stored before the activity is built, so putExtra comes before the call to detail(Intent).
	 */
	private JokeDetailActivity detail(String id) {
		JokeInfo joke = new JokeInfo();
		joke.setId(id);
		joke.setType("1");
		List<JokeInfo> list = new ArrayList<JokeInfo>();
		list.add(joke);
		app.putExtra("jokelist", list);
		return detail(new Intent(app, JokeDetailActivity.class));
	}

	/**
	 * Matches by identity against the list item at the pager's current index, not by equals. Every
	 * attached fragment is cast to JokeDetailFragment, and an AssertionError is thrown if none
	 * holds that exact object.
	 */
	private static JokeDetailFragment shown(JokeDetailActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.detail_pager);
		List<?> jokes = (List<?>) ((XHApp) activity.getApplication()).getExtra("jokelist");
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (((JokeDetailFragment) f).joke == jokes.get(pager.getCurrentItem()))
				return (JokeDetailFragment) f;
		throw new AssertionError();
	}

	@Test
	public void rowTapOpensThatJokeAndSwipesPage() throws Exception {
		final JokeDetailListFragment list = page(open(JokeActivity.class), JokeDetailListFragment.class, "/1");
		waitUntil(() -> list.jokes.size() > 2);
		ListView rows = list.listView.getRefreshableView();
		// Position 2 maps to jokes index 1, the position minus the one leading row, as the
		// assertion below checks.
		rows.performItemClick(rows.getChildAt(0), 2, 2); // the second joke, after the header row
		Intent intent = shadowOf(app).getNextStartedActivity();
		JokeDetailActivity activity = detail(intent);
		// assertSame shows the detail page holds the very object from the list fragment.
		assertSame(list.jokes.get(1), shown(activity).joke);
		((ViewPager) activity.findViewById(R.id.detail_pager)).setCurrentItem(2);
		assertSame(list.jokes.get(2), shown(activity).joke);
		activity.findViewById(R.id.act_back).performClick();
		// The back button finishes the activity rather than moving the pager back.
		assertTrue(activity.isFinishing());
		// turned, the screen is re-created with the same pages
		activity = Robolectric.buildActivity(JokeDetailActivity.class, intent).setup().recreate().get();
		assertSame(list.jokes.get(1), shown(activity).joke);

		// from the comments button the input gets the keyboard after a short delay
		intent.putExtra("isComment", true);
		InputMethodManager imm = (InputMethodManager) app.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// The state is read first and the wait compares against it, so the check works whether or
		// not the keyboard was already shown; waitUntil covers the delay.
		boolean before = shadowOf(imm).isSoftInputVisible();
		detail(intent);
		waitUntil(() -> shadowOf(imm).isSoftInputVisible() != before);
	}

	@Test
	public void commentsLoadPageOnAndComeFromTheCache() throws Exception {
		// detail returns the activity, and shown finds its only page.
		final JokeDetailFragment page = shown(detail("8")); // eight has six comments, five a page
		waitUntil(() -> page.comments.size() == 5);
		// The adapter holds the joke's row plus the five loaded comments: 1 + 5 = 6.
		assertEquals(6, page.adapter.getCount()); // the joke's own row first
		// Fresh views with no convertView, so the rows are built from the adapter's current data.
		View header = page.adapter.getView(0, null, page.listView.getRefreshableView());
		View comment = page.adapter.getView(1, null, page.listView.getRefreshableView());
		assertEquals(page.comments.get(0).getCtext(), ((TextView) comment.findViewById(R.id.comment_content)).getText().toString());

		// lastId is the paging cursor. After the first page it equals the fifth comment's redispk,
		// and a refresh must send it as minid to get what comes after.
		final String last = page.lastId;
		assertEquals(page.comments.get(4).getRedispk(), last);
		page.onRefresh(page.listView);
		waitUntil(() -> page.comments.size() > 5);
		assertEquals(last, server.lastParams("comments").get("minid"));

		// the header's vote works as in the lists: once
		header.findViewById(R.id.btn_up).performClick();
		// detail built this joke with only id and type set, so one up vote takes its rank to 1.
		assertEquals(1, page.joke.getRank());
		header.findViewById(R.id.btn_down).performClick();
		// The down vote is refused after the up vote, and only the toast shows it.
		assertEquals(text(R.string.joke_voted), toast());
		header.findViewById(R.id.btn_favor).performClick(); // and so do favourite, report, share, images
		// A favourite is written both to the database and to the application's in-memory list.
		assertTrue(new JokeDao(app).hasJoke(page.joke) && app.getJokes().contains(page.joke));
		header.findViewById(R.id.btn_report).performClick();
		waitUntil(() -> toast().equals(text(2131165313)));
		header.findViewById(R.id.btn_share).performClick();
		// Share starts a chooser, and the actual send intent rides inside it as EXTRA_INTENT. Its
		// text ends with the joke's page name built from id 8.
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("8.html"));
		header.findViewById(R.id.btn_images).performClick();
		assertEquals(ImageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The cache key is the comment list URL for pid=8 with an empty minid, the first-page
		// request. It is written asynchronously, so the test waits for the file.
		final String key = XHApp.apiUrls.commentListUrl + "?pid=8&minid=";
		waitUntil(() -> ObjectFileStore.loadObject(app, key) != null);
		JokeDetailFragment again = shown(detail("8"));
		// The second screen shows cached comments at once; its last one matches the last of the
		// six the first page ended with.
		CommentInfo cached = again.comments.get(again.comments.size() - 1);
		assertEquals(page.comments.get(page.comments.size() - 1).getRedispk(), cached.getRedispk());

		// The finally block restores the server even if the wait times out, so later tests are not
		// left failing.
		server.setFailing(true);
		try {
			again.onRefresh(again.listView);
			waitUntil(() -> toast().equals(text(2131165282)));
		} finally {
			server.setFailing(false);
		}

		// A joke with no comments makes the server answer with an empty list.
		final JokeDetailFragment none = shown(detail("1")); // a joke with no comments: an empty answer
		// The wait confirms the request for pid 1 went out, and the sleep gives the answer time to
		// arrive before lastId is checked.
		waitUntil(() -> "1".equals(server.lastParams("comments").get("pid")));
		Thread.sleep(200);
		// On an empty answer lastId becomes "0".
		waitUntil(() -> "0".equals(none.lastId));
	}

	@Test
	public void postingAComment() throws Exception {
		JokeDetailActivity activity = detail("7");
		final JokeDetailFragment page = shown(activity);
		// The page must have finished its first load before count is taken, or the count after
		// posting would be off.
		waitUntil(() -> page.comments.size() > 0);
		final int count = page.comments.size();
		EditText input = (EditText) activity.findViewById(R.id.comment_input);
		View post = activity.findViewById(R.id.post_comment);
		// With an empty input nothing is sent; only the hint toast appears.
		post.performClick();
		assertEquals(text(R.string.comment_content_null_hint), toast());

		input.setText("Posted from the test.");
		post.performClick();
		waitUntil(() -> toast().equals(text(R.string.comment_done)));
		// After a successful post the input is emptied.
		assertEquals("", input.getText().toString());
		// A posted comment shows only after a refresh, which appends it at index count, after the
		// existing ones.
		page.onRefresh(page.listView);
		waitUntil(() -> page.comments.size() == count + 1);
		assertEquals("Posted from the test.", page.comments.get(count).getCtext());

		// With failing answers the post reports failure through a toast.
		server.setFailing(true);
		try {
			input.setText("Lost.");
			post.performClick();
			waitUntil(() -> toast().equals(text(R.string.comment_fail)));
		} finally {
			server.setFailing(false);
		}
	}
}
