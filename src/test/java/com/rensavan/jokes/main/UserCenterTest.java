/*
 * Tests the user centre screen, the ChangeInfoActivity forms it opens, and the picture picker used
 * for the avatar. Every test starts with a freshly registered, logged-in user.
 * WriteJokeTest.Pictures serves the "pics" and "media" content authorities, so picked content URIs
 * resolve to the file path set through its static path field. The forms are driven through
 * submit(). Child activities are built by hand from the intents their parents record, and their
 * results are fed back with receiveResult.
 */
package com.rensavan.jokes.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.PrefsHelper;
import com.rensavan.jokes.widget.MyEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static com.rensavan.jokes.TestSupport.waitUntil;
import static com.rensavan.jokes.main.LoginTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the user centre (nickname, avatar, logout) and ChangeInfoActivity's forms. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = LoginTest.config();
		// Registering makes app().user a logged-in user with the password "pass123" before each
		// test.
		LoginTest.newUser();
		Robolectric.setupContentProvider(WriteJokeTest.Pictures.class, "pics");
		Robolectric.setupContentProvider(WriteJokeTest.Pictures.class, "media");
	}

	static File picture() throws Exception {
		File f = File.createTempFile("pic", ".png");
		// Writes a blank 40x30 RGB image as a PNG, so the avatar upload has a real image file to
		// send.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	private ChangeInfoActivity form(int type) {
		// The type extra picks which form ChangeInfoActivity shows.
		Intent intent = new Intent().putExtra("type", type);
		return Robolectric.buildActivity(ChangeInfoActivity.class, intent).setup().get();
	}

	private String submit(ChangeInfoActivity form, String text) {
		((MyEditText) form.findViewById(R.id.info_edit)).getEditText().setText(text);
		form.findViewById(R.id.act_submit).performClick();
		// Returns the latest toast. This is the refusal only when the form's check runs
		// synchronously; after a valid submit it may be an older toast.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void nicknameAvatarAndLogout() throws Exception {
		ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class).setup();
		UserCenterActivity uc = c.get();
		TextView nick = uc.findViewById(R.id.tv_nick_name);
		// A new user has no nickname, so the placeholder text is shown.
		assertEquals(uc.getString(R.string.have_not_set_nickname), nick.getText().toString());
		nick.performClick();
		ChangeInfoActivity change = Robolectric.buildActivity(ChangeInfoActivity.class,
				shadowOf(uc).getNextStartedActivity()).setup().get();
		submit(change, "Newnick");
		waitUntil(change::isFinishing);
		// The nickname is saved in preferences under "nick".
		assertEquals("Newnick", PrefsHelper.getPrefString(uc, "nick", ""));
		// Pausing and resuming makes the screen read the stored nickname again.
		c.pause().resume();
		assertEquals("Newnick", nick.getText().toString());

		nick.performClick(); // a set nickname opens the same form once confirmed
		// With a nickname already set, the click first asks for confirmation and opens the form
		// only on the positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ChangeInfoActivity again = Robolectric.buildActivity(ChangeInfoActivity.class,
				shadowOf(uc).getNextStartedActivity()).setup().get();
		submit(again, "Othernick");
		waitUntil(again::isFinishing);
		assertEquals("Othernick", server.lastParams("nick").get("nick"));
		c.pause().resume();
		assertEquals("Othernick", nick.getText().toString());
		uc.findViewById(R.id.tv_gender).performClick();
		// Each of these rows opens ChangeInfoActivity with a different type extra: 2, 3 and 4.
		assertEquals(2, shadowOf(uc).getNextStartedActivity().getIntExtra("type", 0));
		uc.findViewById(R.id.tv_uc_email).performClick();
		assertEquals(3, shadowOf(uc).getNextStartedActivity().getIntExtra("type", 0));
		uc.findViewById(R.id.tv_uc_bind_email).performClick();
		assertEquals(4, shadowOf(uc).getNextStartedActivity().getIntExtra("type", 0));

		uc.findViewById(R.id.siv_avatar).performClick();
		Intent pick = shadowOf(uc).getNextStartedActivityForResult().intent;
		assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
		SelectPicActivity select = Robolectric.buildActivity(SelectPicActivity.class, pick).setup().get();
		select.findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		WriteJokeTest.Pictures.path = picture().getPath();
		shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/3")));
		assertTrue(select.isFinishing());
		// The picker's own result is forwarded to the user centre, as the framework would do.
		shadowOf(uc).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// The upload ends when the user's avatar becomes the server's path starting with "/a".
		// That path must also be stored in preferences.
		waitUntil(() -> app().user.getAvatar().startsWith("/a"));
		assertEquals(app().user.getAvatar(), PrefsHelper.getPrefString(uc, "avatar", ""));

		uc.findViewById(R.id.btn_submit).performClick();
		waitUntil(uc::isFinishing);
		assertFalse(app().user.isLogin());
		// The default of true means this passes only if logout explicitly wrote false.
		assertFalse(PrefsHelper.getPrefBoolean(uc, "isLogin", true));
	}

	@Test
	public void formsRefuseBadInputAndSendGoodInput() throws Exception {
		String name = app().user.getUserName();
		ChangeInfoActivity password = form(2);
		// A single space counts as empty.
		assertEquals(app().getString(R.string.password_empty_hint), submit(password, " "));
		// Five characters is too short and twenty-five is too long, while the eight-character
		// "secret99" passes.
		assertEquals(app().getString(R.string.password_too_short_hint), submit(password, "12345"));
		assertEquals(app().getString(R.string.password_too_long_hint), submit(password, "1234567890123456789012345"));
		submit(password, "secret99");
		waitUntil(password::isFinishing);
		assertEquals("secret99", app().user.getPassword());
		// The new password is sent hashed as md5(encodedValue + md5(password)), the same hash the
		// login token carries.
		assertEquals(CommonUtil.md5(XHApp.apiUrls.encodedValue + CommonUtil.md5("secret99")),
				server.lastParams("password").get("newpass"));
		// Logging in with the new password proves that the server accepted it.
		LoginActivity login = LoginTest.login(name, "secret99", R.id.login_enter);
		waitUntil(login::isFinishing);

		assertEquals(app().getString(R.string.nickname_empty_hint), submit(form(1), ""));
		ChangeInfoActivity email = form(3);
		assertEquals(app().getString(R.string.email_invalid_hint), submit(email, "not-an-email"));
		submit(email, "new.mail@example.com");
		waitUntil(email::isFinishing);
		assertEquals("new.mail@example.com", app().user.getEmail());
		ChangeInfoActivity bind = form(4);
		// "a@b" is refused even though it contains an @.
		assertEquals(app().getString(R.string.email_invalid_hint), submit(bind, "a@b"));
		submit(bind, "bind@example.com");
		waitUntil(bind::isFinishing);
		// Binding ends with this fixed toast text rather than a string resource.
		assertEquals("Mail sent", ShadowToast.getTextOfLatestToast());

		assertTrue(bind.isValidEmail("first.last+tag@mail.example.org"));
		// An empty address and a doubled @ are both invalid.
		assertFalse(bind.isValidEmail("two@@example.com") || bind.isValidEmail(""));
	}

	@Test
	public void selectPicReturnsTheShotOrNothing() throws Exception {
		WriteJokeTest.Pictures.path = "/sdcard/shot.jpg";
		SelectPicActivity shot = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
		shot.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(shot).getNextStartedActivityForResult().intent;
		// The camera result carries no data, yet the activity answers with the path that was set
		// before it started.
		shadowOf(shot).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("/sdcard/shot.jpg", shadowOf(shot).getResultIntent().getStringExtra("photo_path"));
		SelectPicActivity none = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
		none.findViewById(R.id.btn_pick_photo).performClick(); // a chooser that gives no file path
		shadowOf(none).receiveResult(shadowOf(none).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/nodata")));
		assertTrue(none.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
		SelectPicActivity cancel = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
		// Cancel also finishes with RESULT_CANCELED.
		cancel.findViewById(R.id.btn_cancel).performClick();
		assertTrue(cancel.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
	}

	@Test
	public void clearButtonEmptiesItsField() {
		MyEditText edit = form(1).findViewById(R.id.info_edit);
		View clear = edit.findViewById(R.id.clear);
		EditText field = edit.getEditText();
		// The clear button shows only while the field has text, and clearing the field hides it
		// again.
		assertEquals(View.GONE, clear.getVisibility());
		field.setText("abc");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", field.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
	}
}
