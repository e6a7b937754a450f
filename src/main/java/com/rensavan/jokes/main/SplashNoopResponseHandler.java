/*
 * Response handler whose success and failure callbacks both do nothing, so a request sent with it
 * changes no state whatever the reply.
 */
package com.rensavan.jokes.main;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SplashNoopResponseHandler extends AsyncHttpResponseHandler {

    final SplashActivity activity;

    SplashNoopResponseHandler(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {

    }
}
