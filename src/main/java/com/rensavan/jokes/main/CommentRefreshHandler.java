/*
 * Handles messages on the handler's thread; what 0x01, which CommentsRefreshTask sends from its
 * timer, opens the keyboard, and other codes are ignored.
 */
package com.rensavan.jokes.main;

import android.os.Handler;
import android.os.Message;

class CommentRefreshHandler extends Handler {

    final NewsCommentActivity activity;

    CommentRefreshHandler(NewsCommentActivity newsCommentActivity) {
        super();
        this.activity = newsCommentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0x01:
            activity.showKeyboard();
            break;
        }
    }

}
