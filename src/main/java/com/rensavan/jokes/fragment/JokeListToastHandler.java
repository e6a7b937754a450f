/*
 * Toasts whether a report request succeeded: report_sent on success, report_fail on failure. The
 * body is never read.
 */
package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;

import org.apache.http.Header;

class JokeListToastHandler extends AsyncHttpResponseHandler {
    final JokeDetailListFragment fragment;

    JokeListToastHandler(JokeDetailListFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        XHApp.showToast(R.string.report_fail);
    }

    /**
     * Any response the library counts as a success shows report_sent, whatever the body holds.
     */
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        XHApp.showToast(R.string.report_sent);
    }
}
