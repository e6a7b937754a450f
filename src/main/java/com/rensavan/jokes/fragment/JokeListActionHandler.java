package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class JokeListActionHandler extends
        AsyncHttpResponseHandler {
    final JokeDetailListFragment fragment;

    JokeListActionHandler(JokeDetailListFragment paramJokeDetailListFragment) {
        this.fragment = paramJokeDetailListFragment;
    }

    /**
     * Does nothing; this path gives the user no feedback.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] body,
                          Throwable thowable) {
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        String str = new String(body);
        Map<String, String> localMap = new HashMap<String, String>();
        // The msg toast is shown whatever the status is.
        JsonUtil.parseStatus(str, localMap);
        if (localMap.get("status").equals("1")) {
        }
        XHApp.showToast((String) localMap.get("msg"));
    }
}
