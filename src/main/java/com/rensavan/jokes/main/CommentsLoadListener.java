/*
 * Merges a batch of loaded comments into the activity's shared comment list and refreshes the
 * adapter. The clearOnNextLoad flag, set after a submission, makes the next load replace the list
 * rather than append to it. On failure the tips view shows a load-failure message.
 */
package com.rensavan.jokes.main;

import android.view.View;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.rensavan.jokes.R;

class CommentsLoadListener implements CyanRequestListener {
    final NewsCommentActivity activity;

    CommentsLoadListener(NewsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSucceeded(Object response) {
        handleComments((TopicCommentsResp) response);
    }

    public void handleComments(TopicCommentsResp resp) {

        // The tips view is hidden only when the list held nothing before this load.
        if (activity.comments.size() == 0) {
            activity.tipsView.setVisibility(View.GONE);
        }

        if (activity.clearOnNextLoad) {
            // The flag is reset as it is used, so it affects exactly one load.
            activity.clearOnNextLoad = false;
            activity.comments.clear();
        }

        activity.comments.addAll(resp.comments);
        activity.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(CyanException e) {
        activity.tipsView
                .setText(activity.getResources().getString(R.string.comment_load_fail));
    }
}
