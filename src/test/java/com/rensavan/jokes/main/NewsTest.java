/*
 * Checks the news list, an article's detail blocks, posting a comment and a nested reply, the
 * collapsing floor view of replies, and how image blocks are scaled. The list and detail tests
 * follow the app's own path. A list click starts the detail activity, and the detail's comment
 * count starts the comment activity. Robolectric does not launch these itself, so the intent each
 * one records is replayed by hand into the next activity.
 */
package com.rensavan.jokes.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.TestSupport;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.adapter.NewsDetailAdapter;
import com.rensavan.jokes.model.NewsInfo;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.widget.MyFloorView;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The list URL is known only once the splash has loaded the server configuration; null
		// means that has not happened yet.
		TestSupport.waitUntil(() -> XHApp.apiUrls.zbaoListUrl != null);
	}

	@Test
	public void listArticleCommentAndReply() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ListView list = news.findViewById(R.id.lv_news);
		// The list loads asynchronously, and three items is what the stub server answers.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
		server.setFailing(true);
		try {
			// With the server failing, a second list still shows three articles. The earlier
			// answer must therefore be kept locally and shown without the network.
			ListView stored = Robolectric.buildActivity(NewsActivity.class).setup().get()
					.findViewById(R.id.lv_news);
			assertEquals(3, stored.getAdapter().getCount());
		} finally {
			server.setFailing(false);
		}

		// Position 2 is the last of the three articles, and it holds three blocks.
		list.performItemClick(null, 2, 0); // the oldest article: text, picture, text
		ActivityController<NewsDetailActivity> detailController = Robolectric.buildActivity(
				NewsDetailActivity.class, shadowOf(news).getNextStartedActivity()).setup();
		NewsDetailActivity detail = detailController.get();
		ListView blocks = detail.findViewById(R.id.lv_news_detail);
		TextView count = detail.findViewById(R.id.comment);
		// Both the block adapter and the comment count are set asynchronously, so the wait covers
		// both before either is read.
		TestSupport.waitUntil(() -> blocks.getAdapter() != null && count.length() > 0);
		assertEquals(3, blocks.getAdapter().getCount());
		assertEquals(detail.getString(R.string.no_comment_yet), count.getText().toString());

		count.performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, open)
				.setup().get();
		comments.commentInput.setText("First!");
		comments.findViewById(R.id.post_comment).performClick();
		// A posted top-level comment appears in the activity's comments list once the server
		// answers.
		TestSupport.waitUntil(() -> comments.comments.size() == 1);

		ListView commentList = comments.findViewById(R.id.lv_comment);
		commentList.performItemClick(null, 0, 0);
		Comment first = comments.comments.get(0);
		// Tapping a comment turns the next post into a reply. This shows as a hint built from a
		// fixed prefix, the author's nickname and a colon.
		assertEquals("回复@" + first.passport.nickname + ":", comments.replyHint.getText().toString());
		comments.commentInput.setText("A reply");
		comments.findViewById(R.id.post_comment).performClick();
		TestSupport.waitUntil(() -> comments.comments.size() == 1
				&& comments.comments.get(0).comments.size() == 1);
		assertEquals("A reply", comments.comments.get(0).comments.get(0).content);
		// After posting, parentId is back to 0, so the next post is top-level again.
		assertEquals(0, comments.parentId);
		View row = commentList.getAdapter().getView(0, null, commentList);
		assertEquals(View.VISIBLE, row.findViewById(R.id.floorview).getVisibility());

		detailController.pause().resume();
		// Resuming the detail fetches the count again, and it now includes the comment and its
		// reply, two in all.
		TestSupport.waitUntil(() -> count.getText().toString().equals("2条评论"));
	}

	@Test
	public void articleAnsweredWithAnErrorStaysOpenAndEmpty() throws Exception {
		NewsInfo gone = new NewsInfo();
		gone.setId("999");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
				new Intent().putExtra("news", gone)).setup().get();
		ListView blocks = detail.findViewById(R.id.lv_news_detail);
		// The stub answers this id with a status of 0. The activity must still set an empty
		// adapter and stay open.
		TestSupport.waitUntil(() -> blocks.getAdapter() != null); // {"status":0,...}
		assertEquals(0, blocks.getAdapter().getCount());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void floorsCollapsePastFiveAndExpandOnTap() {
		List<Comment> replies = new ArrayList<Comment>();
		for (int i = 0; i < 6; i++) {
			Comment c = new Comment();
			c.passport = new Passport();
			c.passport.nickname = "u" + i;
			c.content = "reply " + i;
			replies.add(c);
		}
		MyFloorView floors = new MyFloorView(RuntimeEnvironment.getApplication());
		floors.setComments(replies.subList(0, 5));
		floors.populate();
		// With up to five replies, each one gets its own child view.
		assertEquals(5, floors.getChildCount());

		floors.setComments(replies);
		floors.populate();
		// Six replies collapse into four children, and the third child is a row whose loader is
		// visible.
		assertEquals(4, floors.getChildCount());
		View collapsed = floors.getChildAt(2);
		assertEquals(View.VISIBLE, collapsed.findViewById(R.id.comment_loader).getVisibility());
		collapsed.performClick();
		// Tapping the collapsed row expands the floor to all six replies.
		assertEquals(6, floors.getChildCount());
	}

	@Test
	public void blocksAreSizedToTheScreenWidth() {
		Map<String, String> block = new HashMap<String, String>();
		block.put("type", "2");
		block.put("content", server.baseUrl() + "/img/n1_1.png");
		block.put("width", "540px");
		block.put("height", "300px");
		List<Map<String, String>> blocks = new ArrayList<Map<String, String>>();
		blocks.add(block);
		android.content.Context context = RuntimeEnvironment.getApplication();
		ViewGroup parent = new FrameLayout(context);
		View row = new NewsDetailAdapter(context, blocks).getView(0, null, parent);
		int screen = CommonUtil.getScreenWidth(context);
		ViewGroup.LayoutParams params = row.findViewById(R.id.detail_image).getLayoutParams();
		assertEquals(screen, params.width);
		// The image is widened to the screen and its height scaled by the same factor. On a
		// 480-pixel screen, 540x300 becomes 480 wide and (int)(300 * 480 / 540f) = 266 high.
		assertEquals((int) (300 * (screen / 540f)), params.height);
		// This block's GIF view stays hidden while the still image view is sized.
		assertEquals(View.GONE, row.findViewById(R.id.gif_iamge).getVisibility());
	}
}
