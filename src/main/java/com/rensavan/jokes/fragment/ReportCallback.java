/*
 * Report callback for the hot list; it reads neither status nor body and only picks between two
 * toasts.
 */
package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;

import org.apache.http.Header;

/**
 * Answer to a report sent from the hot list: the sent or the failed toast.
 */
class ReportCallback extends AsyncHttpResponseHandler {
    final JokeHotListFragment fragment;

    ReportCallback(JokeHotListFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        XHApp.showToast(R.string.report_fail);
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Any reply the library counts as success shows the sent toast, whatever the body says.
        XHApp.showToast(R.string.report_sent);
    }
}
