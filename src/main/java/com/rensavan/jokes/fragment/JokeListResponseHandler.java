package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

class JokeListResponseHandler extends AsyncHttpResponseHandler {
    final JokeDetailListFragment fragment;

    JokeListResponseHandler(JokeDetailListFragment paramJokeDetailListFragment) {
        this.fragment = paramJokeDetailListFragment;
    }

    /**
     * Stops the list indicator and hides progress, leaving jokes unchanged.
     */
    public void onFailure(int paramInt, Header[] paramArrayOfHeader,
                          byte[] paramArrayOfByte, Throwable paramThrowable) {
        paramThrowable.printStackTrace();
        this.fragment.listView.onRefreshComplete();
        this.fragment.hideProgress();
        XHApp.showToast(2131165282);
    }

    /**
     * The mode follows the paging ids. A non-empty maxId appends older items. Otherwise a
     * non-empty sinceId puts newer items on top. With neither set, the batch is appended. Each
     * mode has its own empty-result toast. An unparsed body changes no joke, but ends the refresh
     * and the progress.
     */
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
                          byte[] paramArrayOfByte) {
        List<JokeInfo> localArrayList = new ArrayList<JokeInfo>();
        if (JsonUtil.parseJokes(new String(paramArrayOfByte), localArrayList)) {
            if (!this.fragment.maxId.equals("")) {
                if (localArrayList.size() == 0) {
                    XHApp.showToast(2131165322);
                }
                this.fragment.jokes.addAll(localArrayList);
            } else if (!this.fragment.sinceId.equals("")) {
                if (localArrayList.size() == 0) {
                    XHApp.showToast(2131165323);
                }

                // Inserting at j keeps the batch order: batch [a,b] before [x,y] gives [a,b,x,y].
                for (int j = 0; j < localArrayList.size(); j++) {
                    JokeInfo localJokeInfo = localArrayList.get(j);
                    this.fragment.jokes.add(j, localJokeInfo);
                }
            } else {
                if (localArrayList.size() == 0) {
                    XHApp.showToast(2131165324);
                }
                this.fragment.jokes.addAll(localArrayList);
            }
            this.fragment.adapter.notifyDataSetChanged();
            // Started after merging, so the whole updated list is cached, and it is read from
            // another thread.
            new JokeListLoadThread(this).start();
        }
        // Parsed or not, the refresh and the progress end.
        this.fragment.listView.onRefreshComplete();
        this.fragment.hideProgress();
    }
}
