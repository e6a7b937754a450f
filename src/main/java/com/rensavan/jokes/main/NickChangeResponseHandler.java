/*
 * Handles the reply to a nickname change. The parsed msg is always toasted, and only status "1"
 * stores the new nickname on the user and under the "nick" preference. Any reply closes the
 * progress display and finishes the activity, even a refusal. A connection failure closes the
 * progress and toasts an error but keeps the activity open for another try.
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

class NickChangeResponseHandler extends AsyncHttpResponseHandler {
    final ChangeInfoActivity activity;
    /**
     * The nickname that was sent, applied locally only after the server accepts it.
     */
    final String nickname;

    NickChangeResponseHandler(ChangeInfoActivity activity, String nickname) {
        super();
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        String result = new String(responseBody);
        Map<String, String> status = new HashMap<String, String>();
        JsonUtil.parseStatus(result, status);

        XHApp.showToast(status.get("msg"));

        if (status.get("status").equals("1")) {
            activity.app.user.setNickname(nickname);
            PrefsHelper.putPrefString(activity.context, "nick", nickname);

        }
        activity.hideProgress();
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        activity.hideProgress();
        XHApp.showToast(R.string.connect_error);
    }

}
