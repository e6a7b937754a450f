/*
 * Receives the result of submitting a comment. On success it reloads the list from scratch and
 * resets the input to a comment on the article. On failure it only shows a toast and leaves the
 * typed text in place.
 */
package com.rensavan.jokes.main;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;

class CommentSubmitListener implements CyanRequestListener {
    final NewsCommentActivity activity;

    CommentSubmitListener(NewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSucceeded(Object response) {
        handleSubmitSuccess((SubmitResp) response);
    }

    @Override
    public void onRequestFailed(CyanException e) {
        XHApp.showToast("评论失败,请稍候再试");

    }

    public void handleSubmitSuccess(SubmitResp resp) {
        // comment submitted
        activity.clearOnNextLoad = true;
        activity.loadComments();
        XHApp.showToast("评论成功");
        activity.hideKeyboard();
        // parentId 0 makes the next comment a top-level one rather than a reply.
        activity.parentId = 0;
        activity.replyHint.setText(R.string.comment_to_article);
        activity.commentInput.setText("");
    }
}
