/*
 * Receives the topic record for an article, stores its id on the activity and then asks for the
 * comment count. A failure is only printed and logged, so no count is requested.
 */
package com.rensavan.jokes.main;

import android.util.Log;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

class TopicLoadListener implements CyanRequestListener {
    final NewsDetailActivity activity;

    TopicLoadListener(NewsDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onRequestSucceeded(Object response) {
        handleTopicLoaded((TopicLoadResp) response);
    }

    public void handleTopicLoaded(TopicLoadResp resp) {
        // Stored first so the id is in place when loadCommentCount runs.
        activity.cyanTopicId = resp.topic_id;
        activity.loadCommentCount();
    }

    @Override
    public void onRequestFailed(CyanException e) {
        e.printStackTrace();
        Log.e("com.rensavan.jokes", e.toString());
    }
}
