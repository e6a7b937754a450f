/*
 * Completes a third-party sign-in started by LoginHandler: the reply is parsed into the same
 * LoginRequest that held the platform data. On success that object is marked logged in and saved
 * through the login activity. It is then returned as the "data" extra with RESULT_OK, and the
 * activity finishes. A failed parse toasts an error and keeps the screen open, and every path
 * dismisses the progress display that LoginHandler showed.
 */
package com.rensavan.jokes.main;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.LoginRequest;
import com.rensavan.jokes.util.JsonUtil;

import org.apache.http.Header;

class ThirdPartyLoginResponseHandler extends AsyncHttpResponseHandler {
    /**
     * The login activity is reached through this handler rather than held directly.
     */
    final LoginHandler parent;
    final LoginRequest user;

    ThirdPartyLoginResponseHandler(LoginHandler loginHandler, LoginRequest user) {
        super();
        this.parent = loginHandler;
        this.user = user;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        String result = new String(responseBody);
        boolean success = JsonUtil.parseLogin(result, user);
        if (success) {
            // 登录成功
            user.setLogin(true);
            parent.activity.saveUser(user);
            Intent intent = parent.activity.getIntent();
            intent.putExtra("data", user);
            parent.activity.setResult(Activity.RESULT_OK, intent);
            XHApp.showToast(parent.activity.getString(R.string.login_succeed));
            parent.activity.dismissProgress();
            parent.activity.finish();
        } else {
            XHApp.showToast(parent.activity.getString(R.string.login_fail));
            parent.activity.dismissProgress();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        XHApp.showToast(R.string.connect_error);
        parent.activity.dismissProgress();
    }

}
