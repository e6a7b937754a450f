package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.CommentInfo;
import com.rensavan.jokes.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

class JokeDetailResponseHandler extends AsyncHttpResponseHandler {
    final JokeDetailFragment fragment;

    JokeDetailResponseHandler(JokeDetailFragment paramJokeDetailFragment) {
        this.fragment = paramJokeDetailFragment;
    }

    /**
     * Clears progress and shows the toast, but leaves the comment list and lastId as they were.
     */
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable) {
        paramThrowable.printStackTrace();
        this.fragment.hideProgress();
        this.fragment.listView.onRefreshComplete();
        XHApp.showToast(2131165282);
    }

    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
        ArrayList<CommentInfo> localArrayList = new ArrayList<CommentInfo>();
        if (JsonUtil.parseComments(new String(paramArrayOfByte), localArrayList)) {
            // The save thread gets only the new batch, started before it is merged into the shown
            // list.
            new JokeDetailLoadThread(this, localArrayList).start();
            this.fragment.jokes.addAll(localArrayList);
            JokeDetailFragment localJokeDetailFragment = this.fragment;
            List localList = this.fragment.jokes;
            // With an empty batch, lastId is still taken from the last item already shown.
            // With no comment at all, lastId stays as it was.
            int i = -1 + this.fragment.jokes.size();
            if (i >= 0)
                localJokeDetailFragment.lastId = ((CommentInfo)localList.get(i)).getRedispk();
        }
        // The adapter refresh and onRefreshComplete() run whether or not the body parsed.
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.listView.onRefreshComplete();
    }
}
