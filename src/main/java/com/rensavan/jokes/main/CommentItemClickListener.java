/*
 * Turns a tap on a comment row into a reply: that comment supplies the nickname in the reply hint
 * and the parent id the next submission uses, then the keyboard opens.
 */
package com.rensavan.jokes.main;

import android.view.View;
import android.widget.AdapterView;

import com.sohu.cyan.android.sdk.entity.Comment;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final NewsCommentActivity activity;

    CommentItemClickListener(NewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.comments directly, so the list must match the adapter's rows
        // one for one.
        Comment comment = activity.comments.get(position);
        activity.replyHint.setText("回复@" + comment.passport.nickname + ":");
        activity.parentId = comment.comment_id;
        activity.showKeyboard();
    }
}
