package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.CommentInfo;
import com.rensavan.jokes.util.JsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

class JokeDetailResponseHandler extends AsyncHttpResponseHandler {
    final JokeDetailFragment fragment;

    JokeDetailResponseHandler(JokeDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears progress and shows the toast, but leaves the comment list and lastId as they were.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        error.printStackTrace();
        this.fragment.hideProgress();
        this.fragment.listView.onRefreshComplete();
        XHApp.showToast(R.string.network_error);
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
        if (JsonUtil.parseComments(new String(responseBody), comments)) {
            // The save thread gets only the new batch, started before it is merged into the shown
            // list.
            new JokeDetailSaveThread(this, comments).start();
            this.fragment.comments.addAll(comments);
            // With an empty batch, lastId is still taken from the last item already shown.
            // With no comment at all, lastId stays as it was.
            int last = this.fragment.comments.size() - 1;
            if (last >= 0)
                this.fragment.lastId = this.fragment.comments.get(last).getRedispk();
        }
        // The adapter refresh and onRefreshComplete() run whether or not the body parsed.
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.listView.onRefreshComplete();
    }
}
