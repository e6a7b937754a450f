/*
 * Handles the article response for NewsDetailActivity. The body is parsed into activity.topic
 * before the dialog closes and setupListView runs, so the list is built from filled items. On
 * failure the dialog closes, a toast shows and no list is set.
 */
package com.rensavan.jokes.main;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.JsonUtil;

import org.apache.http.Header;

class NewsDetailResponseHandler extends AsyncHttpResponseHandler {

    final NewsDetailActivity activity;

    NewsDetailResponseHandler(NewsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        JsonUtil.parseAlbum(new String(responseBody), activity.topic);
        activity.dismissProgress();
        activity.setupListView();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        activity.dismissProgress();
        XHApp.showToast(R.string.load_fail);
    }

}
