/*
 * Shows and edits the account held in the application object. onCreate reads app.user, binds click
 * listeners and loads the avatar and user name; onResume redraws the nickname from app.user each
 * time the screen comes back. Avatar changes go through SelectPicActivity under request code 19,
 * then an AvatarDecodeThread started with the chosen path while a progress dialog shows; logout
 * shows the same kind of dialog and calls ApiRequests.logout with a handler holding this activity.
 * showProgress and dismissProgress share the single progressDialog field.
 */
package com.rensavan.jokes.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.UserInfo;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.CommonUtil;

import java.io.InputStream;

/**
 * Shows the logged-in user held in app.user. The password row (tv_gender), the email rows and
 * nickname edits open ChangeInfoActivity; the nickname is redisplayed in onResume.
 */
public class UserCenterActivity extends Activity implements View.OnClickListener {
	private LinearLayout headerLayout;
	SmartImageView avatarView;
	Context context;
	private TextView nicknameView;
	private TextView nameView;
	private TextView passwordView;
	private ProgressDialog progressDialog;
	XHApp app;
	private UserInfo user;
	InputStream inputStream;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		initData();
		initViews();
		loadAvatar();
	}

	private void initData() {
		app = (XHApp) getApplication();
		context = this;
		// Copies the reference. If app.user is later replaced, user still points to the old
		// object while refreshUserInfo reads the nickname from the new one.
		user = app.user;
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText(getString(R.string.user_center));
		ImageView headerBack = (ImageView) findViewById(R.id.header_back_icon);
		headerBack.setImageResource(R.drawable.back);
		headerBack.setOnClickListener(this);
		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		headerLayout.setOnClickListener(this);
		avatarView = (SmartImageView) findViewById(R.id.siv_avatar);
		nameView = (TextView) findViewById(R.id.tv_uc_email);
		avatarView.setOnClickListener(this);
		nameView.setOnClickListener(this);
		passwordView = (TextView) findViewById(R.id.tv_gender);
		nicknameView = (TextView) findViewById(R.id.tv_nick_name);
		Button submitBtn = (Button) findViewById(R.id.btn_submit);
		passwordView.setOnClickListener(this);
		nicknameView.setOnClickListener(this);
		findViewById(R.id.tv_uc_bind_email).setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}
	
	/**
	 * Created in a field initializer, so it exists before onCreate and is bound to the Looper of
	 * the thread that constructs the activity, which for activities is the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new AvatarUploadHandler(this);

	public void showProgress(int resId) {
		// Calls must be paired with dismissProgress: each call overwrites the single field, so
		// only the most recent dialog can be dismissed through it.
		progressDialog = ProgressDialog.show(context, null, getString(resId));
		progressDialog.setCancelable(true);
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Clearing the field makes a second dismissProgress a no-op.
		progressDialog = null;
	}

	private void loadAvatar() {
		avatarView.setImageUrl(user.getAvatarUrl(), null, null, CommonUtil.pxToDp(40, context));
		nameView.setText(user.getUserName());
	}

	/**
	 * Callers in this class pass 2 for the password row, 3 for the email row, 4 for the bind-email
	 * row and 1 for nickname, as ChangeInfoActivity reads them.
	 */
	private void startChangeInfo(int type) {
		Intent intent = new Intent(context, ChangeInfoActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	final void refreshUserInfo() {
		// Null and empty both show the placeholder text; any other value, such as a nickname of
		// one space, is shown as is.
		if (app.user.getNickname() == null || app.user.getNickname().equals("")) {
			nicknameView.setText(R.string.have_not_set_nickname);
		} else {
			nicknameView.setText(app.user.getNickname());
		}

		nameView.setText(user.getUserName());
	}

	/**
	 * A nickname that is still empty can be set directly. Once one is set, the user must confirm
	 * before the edit screen opens.
	 */
	private void editNickname() {
		if (app.user.getNickname() == null || app.user.getNickname().equals("")) {
			startChangeInfo(1);
		} else {
			showConfirmDialog();
		}
	}

	private void showConfirmDialog() {
		new AlertDialog.Builder(context).setTitle("").setMessage(R.string.nickname_once)
				.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startChangeInfo(1);
					}
				}).show();
	}

	/**
	 * Logs the user out.
	 */
	private void logout() {
		showProgress(R.string.logouting);
		ApiRequests.logout(String.valueOf(app.user.getUid()),
				new LogoutResponseHandler(this));
	}

	private void pickAvatar() {
		// Request code 19 is the value onActivityResult checks before reading the photo_path
		// extra.
		startActivityForResult(new Intent(this, SelectPicActivity.class), 19);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and the request code must match; a cancelled pick leaves without a
		// path, and no dialog or thread is started.
		if (resultCode == RESULT_OK && requestCode == 19) {
			String path = data.getStringExtra("photo_path");
			// The dialog opens before the decode thread starts and stays until dismissProgress is
			// called.
			showProgress(R.string.uploading);
			new AvatarDecodeThread(this, path).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.siv_avatar:
			pickAvatar();
			break;
		case R.id.tv_gender:
			startChangeInfo(2);
			break;
		case R.id.tv_uc_email:
			startChangeInfo(3);
			break;
		case R.id.tv_uc_bind_email:
			startChangeInfo(4);
			break;
		case R.id.tv_nick_name:
			editNickname();
			break;
		case R.id.header_back_icon:
			finish();
			break;
		case R.id.btn_submit:
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after onCreate and again on every return from another screen, such as
	 * ChangeInfoActivity, so the nickname shown is read fresh from app.user.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshUserInfo();
	}
}
