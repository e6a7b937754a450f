/*
 * Reads a status reply for an action on a joke detail and toasts its msg entry whatever the status
 * value is. A failed request shows nothing.
 */
package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class JokeDetailActionHandler extends
        AsyncHttpResponseHandler {
    final JokeDetailFragment fragment;

    JokeDetailActionHandler(JokeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Map<String, String> map = new HashMap<String, String>();
        // parseStatus fills the map from the body, and status and msg are then read from it by
        // those keys.
        JsonUtil.parseStatus(new String(responseBody), map);
        if (map.get("status").equals("1")) {
        }
        XHApp.showToast(map.get("msg"));
    }
}
