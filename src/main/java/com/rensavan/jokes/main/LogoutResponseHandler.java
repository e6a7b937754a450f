/*
 * Handles the reply to a logout request. Only status "1" marks the in-memory user as logged out,
 * clears the "isLogin" preference, toasts success and finishes the activity. Any other status
 * leaves the user signed in with no message, and a connection failure toasts a logout error. The
 * progress display is dismissed in every case.
 */
package com.rensavan.jokes.main;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.JsonUtil;
import com.rensavan.jokes.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class LogoutResponseHandler extends AsyncHttpResponseHandler {
    final UserCenterActivity activity;

    LogoutResponseHandler(UserCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = new String(responseBody);
        Map<String, String> status = new HashMap<String, String>();
        JsonUtil.parseStatus(result, status);

        if (status.get("status").equals("1")) {
            activity.app.user.setLogin(false);
            XHApp.showToast(R.string.logout_success);
            PrefsHelper.putPrefBoolean(activity.context, "isLogin", false);
            activity.finish();
        }
        activity.dismissProgress();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        XHApp.showToast(R.string.logout_fail);
        activity.dismissProgress();
    }

}
