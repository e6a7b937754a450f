/*
 * Handles the server's answer to a register request from LoginActivity. On status 1 it builds the
 * user from the typed name, password and token plus the returned uid. It then saves the user,
 * returns it as the result and closes the login screen. Any other status, or a network failure,
 * shows a toast and leaves the screen open for another try.
 */
package com.rensavan.jokes.main;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.UserInfo;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class RegisterResponseHandler extends AsyncHttpResponseHandler {
    final LoginActivity activity;
    final String username;
    final String password;
    final String token;

    RegisterResponseHandler(LoginActivity activity, String username, String password, String token) {
        super();
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.token = token;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // Decoded with the platform's default charset.
        String result = new String(responseBody);
        UserInfo ui = new UserInfo();
        ui.setUsername(username);
        ui.setPassword(password);
        ui.setToken(token);

        Map<String, String> data = new HashMap<String, String>();
        JsonUtil.parseStatus(result, data);
        // Only the string "1" counts as success; parseStatus fills data with the status and uid
        // fields read here.
        if (data.get("status").equals("1")) {
            // 登录成功
            ui.setUid(CommonUtil.parseInt(data.get("uid")));
            ui.setLogin(true);
            activity.saveUser(ui);
            // Reuses the activity's own starting intent as the result data.
            Intent intent = activity.getIntent();
            intent.putExtra("data", ui);
            activity.setResult(Activity.RESULT_OK, intent);
            XHApp.showToast(activity.getString(R.string.login_succeed));
            // The dialog closes in every outcome.
            activity.dismissProgress();
            activity.finish();
        } else {
            XHApp.showToast(activity.getString(R.string.login_fail));
            activity.dismissProgress();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        XHApp.showToast(R.string.connect_error);
        activity.dismissProgress();
    }

}
