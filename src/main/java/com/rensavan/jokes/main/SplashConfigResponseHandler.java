/*
 * Handles the startup configuration request. A successful reply is parsed into the app-wide set of
 * API urls. If that parse succeeds and the activity reports that an update is needed, the update
 * dialog is shown. Any other outcome, including a parse failure or a connection error, moves on to
 * the next screen.
 */
package com.rensavan.jokes.main;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.JsonUtil;

import org.apache.http.Header;

class SplashConfigResponseHandler extends AsyncHttpResponseHandler {

    final SplashActivity activity;

    SplashConfigResponseHandler(SplashActivity splashActivity) {
        super();
        activity = splashActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);

        boolean setted = JsonUtil.parseConfig(response, XHApp.apiUrls);
        // The update is decided from the version this answer carries.
        if (setted && activity.needsUpdate()) {
            activity.showUpdateDialog();
        } else {
            activity.goNext();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        activity.goNext();
    }

}
