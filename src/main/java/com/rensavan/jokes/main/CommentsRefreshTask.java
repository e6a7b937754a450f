/*
 * Timer task that sends message 1 to the activity's handler, so the keyboard is opened on the
 * handler's thread rather than the timer's.
 */
package com.rensavan.jokes.main;

import java.util.TimerTask;

class CommentsRefreshTask extends TimerTask {

    final NewsCommentActivity activity;

    CommentsRefreshTask(NewsCommentActivity newsCommentActivity) {
        super();
        this.activity = newsCommentActivity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }

}
