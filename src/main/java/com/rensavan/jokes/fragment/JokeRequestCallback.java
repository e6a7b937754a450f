/*
 * Shows the server's message after a vote; a failed request is passed over silently.
 */
package com.rensavan.jokes.fragment;

import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Answer to a vote sent from the favourites list, or from the hot list (SubmitCallback): shows
 * the server's msg.
 */
class JokeRequestCallback extends AsyncHttpResponseHandler {
    /**
     * Typed as Fragment so SubmitCallback can pass the hot list fragment.
     */
    final Fragment fragment;

    JokeRequestCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Map<String, String> map = new HashMap<String, String>();
        // parseStatus fills the map from the reply; without a msg entry, get returns null and null
        // goes to showToast.
        JsonUtil.parseStatus(new String(responseBody), map);
        XHApp.showToast(map.get("msg"));
    }
}
