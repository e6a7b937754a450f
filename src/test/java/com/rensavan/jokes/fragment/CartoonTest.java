/*
 * Robolectric tests of the comic section: browsing subjects, loading chapter pages, showing and
 * saving pictures, surviving recreation, and merging bitmaps. Each test starts from setUp, which
 * loads the subject grid from the stub server, clicks the first subject and keeps the resulting
 * intent. openChapters then builds a ContentActivity from that intent and waits until its
 * CoverListFragment holds the first three chapters. The stub server is static and shared, so any
 * failing mode must be switched off again.
 */
package com.rensavan.jokes.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rensavan.jokes.R;
import com.rensavan.jokes.TestSupport;
import com.rensavan.jokes.main.CartoonActivity;
import com.rensavan.jokes.main.ContentActivity;
import com.rensavan.jokes.util.ObjectFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartoonTest {
	private StubServer server;
	private Intent subject;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		CartoonActivity cartoon = Robolectric.buildActivity(CartoonActivity.class).setup().get();
		GridView grid = cartoon.findViewById(R.id.subject_list_view);
		// Waits for the two stub subjects before clicking, because the grid fills asynchronously.
		TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(null, 0, 0);
		subject = shadowOf(cartoon).getNextStartedActivity();
	}

	/** Opens the first subject and waits for its first chapter page and chapter list. */
	private CoverListFragment openChapters(ContentActivity[] content) throws Exception {
		// The one-element array hands the activity back to the caller, because the lambdas below
		// need effectively final locals.
		content[0] = Robolectric.buildActivity(ContentActivity.class, subject).setup().get();
		FragmentManager fm = content[0].getSupportFragmentManager();
		TestSupport.waitUntil(() -> fm.findFragmentById(R.id.cartoon_fragment) != null);
		CoverListFragment covers = (CoverListFragment) fm.findFragmentById(R.id.cartoon_fragment);
		TestSupport.waitUntil(() -> covers.pullListView != null && covers.items.size() == 3);
		return covers;
	}

	@Test
	public void subjectsChaptersPicturesAndSaving() throws Exception {
		// recreate checks that the grid loads again after the activity is recreated.
		GridView recreated = Robolectric.buildActivity(CartoonActivity.class).setup().recreate().get()
				.findViewById(R.id.subject_list_view);
		TestSupport.waitUntil(() -> recreated.getAdapter().getCount() == 2);
		// The index response is stored under its request address. Once it is stored, a failing
		// server must not empty the grid.
		TestSupport.waitUntil(() -> ObjectFileStore.loadObject(RuntimeEnvironment.getApplication(),
				"http://comics.example/mhindex.php") != null);
		server.setFailing(true);
		try {
			GridView stored = Robolectric.buildActivity(CartoonActivity.class).setup().get()
					.findViewById(R.id.subject_list_view);
			assertEquals(2, stored.getAdapter().getCount());
		} finally {
			// Restored in finally, so a failed assertion does not leave the shared server failing
			// for later tests.
			server.setFailing(false);
		}

		ContentActivity[] content = new ContentActivity[1];
		CoverListFragment covers = openChapters(content);
		// A refresh loads the next page, so 3 chapters become 5.
		covers.onRefresh(covers.pullListView);
		TestSupport.waitUntil(() -> covers.items.size() == 5);

		View menu = content[0].getSlidingMenu().getMenu();
		assertEquals(View.GONE, menu.getVisibility());
		// Picking the chapter at position 2 fills the reader with three pictures and reveals the
		// sliding menu.
		covers.onItemClick(null, null, 2, 0);
		LinearLayout pictures = content[0].findViewById(R.id.ll_content);
		assertEquals(3, pictures.getChildCount());
		assertEquals(View.VISIBLE, menu.getVisibility());

		content[0].findViewById(R.id.btn_save_content).performClick();
		String saved = content[0].getString(R.string.picture_saved);
		TestSupport.waitUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
		// The saved file's path under external storage is checked only after the toast confirms
		// the save.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "xhcartoon/1_2.jpg").exists());
		// a tap on the chapter list beside the open menu closes it
		content[0].getSlidingMenu().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 100, 0));
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void aTurnKeepsTheReaderAsItWasAndARestoreBringsItBack() throws Exception {
		// JokeListsTest.turn runs on one controller first. The second controller below must then
		// still rebuild to one reader and one chapter list.
		JokeListsTest.turn(Robolectric.buildActivity(ContentActivity.class, subject).setup());
		ActivityController<ContentActivity> c = Robolectric.buildActivity(ContentActivity.class, subject).setup();
		TestSupport.waitUntil(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.cartoon_fragment) != null);
		FragmentManager fm = c.recreate().get().getSupportFragmentManager();
		TestSupport.waitUntil(() -> ((CoverListFragment) fm.findFragmentById(R.id.cartoon_fragment)).items.size() == 3);
		assertEquals(2, fm.getFragments().size()); // the reader and one chapter list
	}

	@Test
	public void pageAdvancesOnlyAfterAParsedBatch() throws Exception {
		CoverListFragment covers = openChapters(new ContentActivity[1]);
		CartoonContentFragment reader = (CartoonContentFragment) covers.listener;
		TestSupport.waitUntil(() -> reader.pageCount == 1);
		assertEquals(1, covers.page);

		// A success with this unparsed body and a failure must both leave page and items as they
		// were.
		new CoverResponseHandler(covers).onSuccess(200, null, "{\"status\":0}".getBytes());
		new CoverResponseHandler(covers).onFailure(500, null, null, null);
		// Gives any background work these handlers start a moment to finish before the checks.
		Thread.sleep(100);
		assertEquals(1, covers.page);
		assertEquals(3, covers.items.size());

		covers.onRefresh(covers.pullListView);
		TestSupport.waitUntil(() -> covers.page == 2);
		assertEquals(5, covers.items.size());
	}

	@Test
	public void mergedPictureIsAsWideAsTheWidestAndAsHighAsAll() throws Exception {
		CoverListFragment covers = openChapters(new ContentActivity[1]);
		CartoonContentFragment reader = (CartoonContentFragment) covers.listener;
		// A 10x20 and a 30x5 bitmap: the width is the larger, 30, and the height is the sum, 20 +
		// 5 = 25.
		Bitmap merged = reader.mergeBitmaps(Arrays.asList(
				Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888),
				Bitmap.createBitmap(30, 5, Bitmap.Config.ARGB_8888)));
		assertEquals(30, merged.getWidth());
		assertEquals(25, merged.getHeight());
	}
}
