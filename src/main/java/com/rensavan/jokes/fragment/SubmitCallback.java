package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Answer to a vote sent from the hot list: shows the server's msg.
 */
class SubmitCallback extends AsyncHttpResponseHandler {
    final JokeHotListFragment fragment;

    SubmitCallback(JokeHotListFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] body,
                          Throwable thowable) {
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        Map<String, String> map = new HashMap<String, String>();
        JsonUtil.parseStatus(new String(body), map);
        XHApp.showToast((String) map.get("msg"));
    }
}
