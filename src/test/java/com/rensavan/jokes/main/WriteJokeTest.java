/*
 * Drives WriteJokeActivity under Robolectric against the stub server from LoginTest.config(). It
 * checks the fields each submit sends, then confirms the new joke heads a latest list. The
 * Pictures provider stands in for both the picture chooser and the camera's save target, and
 * answers every lookup with its static path. Each test sets that path before a picture is picked,
 * and reads the request back through server.lastParams and lastFile.
 */
package com.rensavan.jokes.main;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.model.UserInfo;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.JsonUtil;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.rensavan.jokes.TestSupport.waitUntil;
import static com.rensavan.jokes.main.LoginTest.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: writing a joke (login first, content and type, picture, location, anonymous, submit). */
@RunWith(RobolectricTestRunner.class)
public class WriteJokeTest {
	private StubServer server;

	/** A picture chooser and MediaStore: every row's DATA is {@link #path}; .../empty has no row, .../nodata no DATA. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static because setUp registers two separate provider instances, one per authority, and
		 * both must answer with the same file.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
			// Each row holds one value, so the projection must name exactly one column, since
			// MatrixCursor rejects a row of another length. For a nodata URI that one column is
			// _id, so the DATA column is not found.
			MatrixCursor c = new MatrixCursor(uri.getPath().endsWith("nodata") ? new String[] {"_id"} : proj);
			if (!uri.getPath().endsWith("empty"))
				c.addRow(new Object[] {path});
			return c;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Always the same URI, which the camera test expects back as the intent's output
			// extra.
			return Uri.parse("content://media/shot/1");
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public int delete(Uri uri, String sel, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String sel, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = LoginTest.config();
		Robolectric.setupContentProvider(Pictures.class, "pics");
		Robolectric.setupContentProvider(Pictures.class, "media");
	}

	private WriteJokeActivity write(String text) {
		WriteJokeActivity w = Robolectric.buildActivity(WriteJokeActivity.class).setup().get();
		((EditText) w.findViewById(R.id.et_content)).setText(text);
		return w;
	}

	@Test
	public void loginFirstThenTextJokeShowsInLatestList() throws Exception {
		String name = LoginTest.newUser().getUserName();
		// A blank UserInfo makes the activity treat the writer as not logged in, so the first
		// submit gets the unlogin toast and a login screen.
		app().user = new UserInfo();
		// nanoTime keeps the text unique, so an older joke cannot satisfy the latest-list check at
		// the end.
		String text = "新笑话 A fresh joke " + System.nanoTime();
		WriteJokeActivity w = write(text);
		w.findViewById(R.id.icon).performClick();
		assertEquals(w.getString(R.string.unlogin), ShadowToast.getTextOfLatestToast());
		// Login is started for a result; passing this same intent to receiveResult below lets the
		// activity match the reply to its request.
		Intent started = shadowOf(w).getNextStartedActivityForResult().intent;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		((EditText) login.findViewById(R.id.login_input_name)).setText(name);
		((EditText) login.findViewById(R.id.login_input_pawd)).setText("pass123");
		login.findViewById(R.id.login_enter).performClick();
		waitUntil(login::isFinishing);
		shadowOf(w).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		w.findViewById(R.id.icon).performClick();
		waitUntil(() -> w.isFinishing() && w.getString(R.string.submit_succeed).equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> sent = server.lastParams("submit");
		assertEquals(text, sent.get("ctext"));
		// Text without a picture is type 1, the {0, 1, 1} row of the rules in
		// jokeTypeFollowsContentAndPicture.
		assertEquals("1", sent.get("type"));
		assertEquals("0", sent.get("anonymity"));
		assertEquals(String.valueOf(app().user.getUid()), sent.get("uid"));

		assertEquals(text, latest(XHApp.apiUrls.jokeListType1Url).getCtext());
	}

	/** The newest joke of a latest list, as the list pages fetch it. */
	private static JokeInfo latest(String url) throws Exception {
		// onSuccess parses the response into this list; onFailure adds nothing, so a failed fetch
		// leaves it empty and the wait below never sees a joke.
		List<JokeInfo> latest = new ArrayList<JokeInfo>();
		ApiRequests.fetchJokeList(url, "", "", "", new AsyncHttpResponseHandler() {
			public void onSuccess(int status, Header[] headers, byte[] body) {
				JsonUtil.parseJokes(new String(body), latest);
			}

			public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
			}
		});
		waitUntil(() -> !latest.isEmpty());
		return latest.get(0);
	}

	@Test
	public void pictureJokeWithLocationAndAnonymousGoesAsMultipart() throws Exception {
		LoginTest.newUser();
		File picture = UserCenterTest.picture();
		Pictures.path = picture.getPath();
		// Empty content with a title and a picture matches the {1, 0, 2} row, so type 2 is
		// expected.
		WriteJokeActivity w = write("");
		String title = "Pic " + System.nanoTime();
		((EditText) w.findViewById(R.id.et_title)).setText(title);
		w.findViewById(R.id.ib_photo).performClick();
		Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals("选择图片文件出错", ShadowToast.getTextOfLatestToast());
		for (String unreadable : new String[] {"empty", "nodata"}) { // a chooser gives no file path
			shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/" + unreadable)));
			assertEquals("选择文件不正确!", ShadowToast.getTextOfLatestToast());
		}
		// Any other pics URI has a row holding Pictures.path, so the picture loads and its preview
		// becomes visible.
		shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/7")));
		assertEquals(View.VISIBLE, w.findViewById(R.id.joke_image).getVisibility());

		LocationManager lm = (LocationManager) w.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.5);
		here.setLongitude(121.25);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		w.findViewById(R.id.ib_location).performClick();
		TextView where = w.findViewById(R.id.tv_location);
		// The fix is looked up on a background thread and delivered through the main looper, so
		// wait for the label to fill.
		waitUntil(() -> where.getText().length() > 0);
		w.findViewById(R.id.ib_anonymous).performClick();
		assertTrue(w.findViewById(R.id.ib_anonymous).isSelected());

		w.findViewById(R.id.icon).performClick();
		waitUntil(w::isFinishing);
		Map<String, String> sent = server.lastParams("submit");
		assertEquals("2", sent.get("type"));
		assertEquals("1", sent.get("anonymity"));
		// seat is latitude and longitude joined by '|': 31.5 and 121.25 give 31.5|121.25.
		assertEquals("31.5|121.25", sent.get("seat"));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), server.lastFile("submit"));
		assertEquals(title, latest(XHApp.apiUrls.jokeListType4Url).getTitle());
	}

	@Test
	public void jokeTypeFollowsContentAndPicture() throws Exception {
		LoginTest.newUser();
		// Captured so the check below can show that a whitespace-only submit sends nothing: the
		// last submit stays the same.
		Map<String, String> before = server.lastParams("submit");
		WriteJokeActivity w = write("   ");
		w.findViewById(R.id.icon).performClick();
		assertEquals(w.getString(R.string.joke_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.lastParams("submit"));

		// Each row is {imageType, has text, expected type}. For example, {1, 1, 4} means imageType
		// 1 with text is type 4, while imageType 2 gives 3 with or without text.
		int[][] rules = {{0, 1, 1}, {1, 0, 2}, {1, 1, 4}, {2, 0, 3}, {2, 1, 3}};
		for (int[] r : rules) {
			// Set and called through reflection, so every rule is checked on one activity without
			// picking files.
			ReflectionHelpers.setField(w, "imageType", r[0]);
			assertEquals(r[2], (int) ReflectionHelpers.callInstanceMethod(w, "getJokeType",
					ClassParameter.from(String.class, r[1] == 1 ? "text" : "")));
		}

		// A .gif shot: the final check expects type 3 with no text, the imageType 2 rows of the
		// table.
		File gif = File.createTempFile("shot", ".gif");
		Pictures.path = gif.getPath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WriteJokeActivity shot = write("");
		shot.findViewById(R.id.ib_camera).performClick();
		Intent camera = shadowOf(shot).getNextStartedActivityForResult().intent;
		assertEquals(Uri.parse("content://media/shot/1"), camera.getParcelableExtra("output"));
		// No data comes back from the camera, so the shot can only be found through the output
		// URI, whose query yields Pictures.path.
		shadowOf(shot).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(gif.getPath(), shot.imagePath);
		assertEquals(3, (int) ReflectionHelpers.callInstanceMethod(shot, "getJokeType",
				ClassParameter.from(String.class, "")));
	}
}
