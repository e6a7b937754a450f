/*
 * Lets a user log in or register with name and password, or log in through QQ or Sina Weibo via
 * ShareSDK. Name and password requests go through ApiRequests with a token built from both. The
 * response handlers then call saveUser, dismissProgress and finish on this activity. Third-party
 * results arrive in onComplete and are passed on to handler as message 0x1000. showProgress and
 * dismissProgress share progressDialog, so each request opens one dialog that its response handler
 * later closes.
 */
package com.rensavan.jokes.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.LoginRequest;
import com.rensavan.jokes.model.UserInfo;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.PrefsHelper;

import java.util.HashMap;

/**
 * Name/password login, register and third-party login. Each handler puts the user under "data",
 * sets RESULT_OK and finishes.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		PlatformActionListener {
	private EditText nameEdit;
	private EditText passwordEdit;
	private ProgressDialog progressDialog;
	/**
	 * Receives the third-party login as message 0x1000, with a LoginRequest as obj.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		nameEdit = (EditText) findViewById(R.id.login_input_name);
		passwordEdit = (EditText) findViewById(R.id.login_input_pawd);
		findViewById(R.id.login_close).setOnClickListener(this);
		findViewById(R.id.login_enter).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_third_qq).setOnClickListener(this);
		findViewById(R.id.login_third_sina).setOnClickListener(this);
	}

	public void showProgress(int resId) {
		progressDialog = ProgressDialog.show(this, null, getString(resId));
		// Cancelable, so Back closes the dialog but does not stop the request already sent.
		progressDialog.setCancelable(true);
	}

	public void dismissProgress() {
		// Null-safe and clears the field, so calling it twice, or with no dialog shown, does
		// nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/**
	 * The logged-in user becomes app.user and is kept in the preferences XHApp reads at start.
	 */
	void saveUser(UserInfo user) {
		((XHApp) getApplication()).user = user;
		PrefsHelper.putPrefInt(this, "uid", user.getUid());
		PrefsHelper.putPrefString(this, "uname", user.getUserName());
		PrefsHelper.putPrefString(this, "nick", user.getNickname());
		PrefsHelper.putPrefString(this, "pawd", user.getPassword());
		PrefsHelper.putPrefString(this, "email", user.getEmail());
		PrefsHelper.putPrefString(this, "avatar", user.getAvatar());
		PrefsHelper.putPrefBoolean(this, "isLogin", true);
	}

	/**
	 * Name and password login (register true: a new user), with the token made from the config's
	 * key.
	 */
	private void login(boolean register) {
		String name = nameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// Both values are trimmed and the name is checked first: with both empty, only the name
		// hint shows and nothing is sent.
		if (name.equals("")) {
			XHApp.showToast(R.string.email_hint);
		} else if (password.equals("")) {
			XHApp.showToast(R.string.password_empty_hint);
		} else {
			// The same token goes to the response handler; RegisterResponseHandler stores it on
			// the user together with the name and password.
			String token = CommonUtil.buildAuthToken(name, password,
					XHApp.apiUrls.encodedValue);
			// Shown before the request is sent; RegisterResponseHandler dismisses it in every
			// outcome.
			showProgress(R.string.logging_in);
			if (register) {
				ApiRequests.register(token, new RegisterResponseHandler(this,
						name, password, token));
			} else {
				ApiRequests.login(token, new LoginResponseHandler(this, name,
						password, token));
			}
		}
	}

	private void loginThirdParty(String name) {
		Platform platform = ShareSDK.getPlatform(this, name);
		platform.setPlatformActionListener(this);
		// Asks the platform for the current user; the outcome comes back to onComplete, onError or
		// onCancel through the listener set above.
		platform.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		PlatformDb db = platform.getDb();
		LoginRequest user = new LoginRequest();
		user.setOpenId(db.getUserId());
		user.setNickname(db.getUserName());
		user.setAvatar(db.getUserIcon());
		// Type 1 means QQ; any other platform, here SinaWeibo, becomes 2.
		user.setType(platform.getName().equals("QQ") ? 1 : 2);
		Message msg = handler.obtainMessage(0x1000, user);
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only a toast: no progress dialog is open for third-party login, so nothing needs
		// closing.
		XHApp.showToast(R.string.login_fail);
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_close:
			finish();
			break;
		case R.id.login_enter:
			login(false);
			break;
		case R.id.login_register:
			login(true);
			break;
		case R.id.login_third_qq:
			loginThirdParty("QQ");
			break;
		case R.id.login_third_sina:
			loginThirdParty("SinaWeibo");
			break;
		}
	}
}
