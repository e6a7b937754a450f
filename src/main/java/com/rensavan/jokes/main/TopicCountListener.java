/*
 * Fills the article screen's comment label from the comment-count reply. A count of zero shows the
 * no-comment text and hands clicks to the activity's own listener. A positive count shows the
 * number with a suffix and sends clicks to the comment list page. A failed request shows the
 * load-failure text and leaves click handling unchanged.
 */
package com.rensavan.jokes.main;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.rensavan.jokes.R;

class TopicCountListener implements CyanRequestListener {

    final NewsDetailActivity activity;

    TopicCountListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSucceeded(Object response) {
        handleTopicCount((TopicCountResp) response);
    }

    @Override
    public void onRequestFailed(CyanException e) {
        ((TextView) activity.findViewById(R.id.comment)).setText(activity.getResources().getString(
                R.string.comment_load_fail));
    }

    public void handleTopicCount(TopicCountResp resp) {
        TextView commentView = (TextView) activity.findViewById(R.id.comment);
        if (resp.count == 0) {
            commentView
                    .setText(activity.getResources().getString(R.string.no_comment_yet));
            commentView.setOnClickListener(activity);
        } else {
            // For example, a count of 5 shows "5条评论".
            commentView.setText(resp.count + "条评论");
            commentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.goToCommentListPage();
                }
            });
        }
    }

}
