package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

class JokeListResponseHandler extends AsyncHttpResponseHandler {
    final JokeDetailListFragment fragment;

    JokeListResponseHandler(JokeDetailListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stops the list indicator and hides progress, leaving jokes unchanged.
     */
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        error.printStackTrace();
        this.fragment.listView.onRefreshComplete();
        this.fragment.hideProgress();
        XHApp.showToast(R.string.network_error);
    }

    /**
     * The mode follows the paging ids. A non-empty maxId appends older items. Otherwise a
     * non-empty sinceId puts newer items on top. With neither set, the batch is appended. Each
     * mode has its own empty-result toast. An unparsed body changes no joke, but ends the refresh
     * and the progress.
     */
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
        List<JokeInfo> batch = new ArrayList<JokeInfo>();
        if (JsonUtil.parseJokes(new String(responseBody), batch)) {
            if (!this.fragment.maxId.equals("")) {
                if (batch.size() == 0) {
                    XHApp.showToast(R.string.no_older);
                }
                this.fragment.jokes.addAll(batch);
            } else if (!this.fragment.sinceId.equals("")) {
                if (batch.size() == 0) {
                    XHApp.showToast(R.string.no_newer);
                }

                // Inserting at j keeps the batch order: batch [a,b] before [x,y] gives [a,b,x,y].
                for (int j = 0; j < batch.size(); j++) {
                    this.fragment.jokes.add(j, batch.get(j));
                }
            } else {
                if (batch.size() == 0) {
                    XHApp.showToast(R.string.no_items);
                }
                this.fragment.jokes.addAll(batch);
            }
            this.fragment.adapter.notifyDataSetChanged();
            // Started after merging, so the whole updated list is cached, and it is read from
            // another thread.
            new JokeListSaveThread(this).start();
        }
        // Parsed or not, the refresh and the progress end.
        this.fragment.listView.onRefreshComplete();
        this.fragment.hideProgress();
    }
}
