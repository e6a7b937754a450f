/*
 * Handles a hot-joke list request for JokeHotListFragment. The batch is filed under the period
 * captured at start, into dayJokes, weekJokes or monthJokes. It is appended or put on top
 * according to the fragment's olderId and newerId. The shown jokeList is then rebuilt from that
 * period's list. Only the batch goes to JokeHotSaveThread. The pull refresh and the loading dialog
 * close on every outcome.
 */
package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

class JokeHotResponseHandler extends AsyncHttpResponseHandler {
    final JokeHotListFragment fragment;
    /**
     * Stays "d" until onStart() copies the fragment's sort type.
     */
    String period = "d";

    JokeHotResponseHandler(JokeHotListFragment fragment) {
        this.fragment = fragment;
    }

    // Takes over the fragment's current sort type ("d", "w" or "m")
    public void onStart() {
        super.onStart();
        // Captured when the request starts, so the batch is filed under the period that was asked
        // for, even if sortType changes while the request runs.
        this.period = this.fragment.sortType;
    }

    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        // A failed request changes no list and leaves jokeList as it was.
        error.printStackTrace();
        this.fragment.pullListView.onRefreshComplete();
        this.fragment.hideLoading();
        XHApp.showToast(R.string.network_error);
    }

    /**
     * Each period keeps its own list. jokeList is rebuilt from only the current period's list, so
     * periods never mix. A period other than d, w or m leaves jokeList empty. An unparsed body
     * changes no list, but ends the refresh and the loading dialog.
     */
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
        // Filled by parseJokes. Whether any list changes depends on the parse result, not on the
        // batch size.
        List<JokeInfo> batch = new ArrayList<JokeInfo>();
        if (JsonUtil.parseJokes(new String(responseBody), batch)) {
            // jokeList is emptied and the adapter told before the period's list is copied back in.
            this.fragment.jokeList.clear();
            this.fragment.adapter.notifyDataSetChanged();
            if (this.period.equals("d")) {
                // olderId is tested before newerId, so when both are set the batch is treated as
                // older and appended.
                if (!this.fragment.olderId.equals("")) {
                    if (batch.size() == 0) {
                        XHApp.showToast(R.string.no_older);
                    }
                    this.fragment.dayJokes.addAll(batch);
                } else if (!this.fragment.newerId.equals("")) {
                    if (batch.size() == 0) {
                        XHApp.showToast(R.string.no_newer);
                    }
                    // Inserting at index i keeps the batch order on top. For example, list [x]
                    // with batch [a, b] becomes [a, b, x].
                    for (int i = 0; i < batch.size(); i++) {
                        this.fragment.dayJokes.add(i, batch.get(i));
                    }
                } else {
                    if (batch.size() == 0) {
                        XHApp.showToast(R.string.no_items);
                    }
                    this.fragment.dayJokes.addAll(batch);
                }
                // The whole period list is copied, so jokeList shows this period's earlier batches
                // along with the new one.
                this.fragment.jokeList.addAll(this.fragment.dayJokes);
            } else if (this.period.equals("w")) {
                if (!this.fragment.olderId.equals("")) {
                    if (batch.size() == 0) {
                        XHApp.showToast(R.string.no_older);
                    }
                    this.fragment.weekJokes.addAll(batch);
                } else if (!this.fragment.newerId.equals("")) {
                    if (batch.size() == 0) {
                        XHApp.showToast(R.string.no_newer);
                    }
                    for (int j = 0; j < batch.size(); j++) {
                        this.fragment.weekJokes.add(j, batch.get(j));
                    }
                } else {
                    if (batch.size() == 0) {
                        XHApp.showToast(R.string.no_items);
                    }
                    this.fragment.weekJokes.addAll(batch);
                }
                this.fragment.jokeList.addAll(this.fragment.weekJokes);
            } else if (this.period.equals("m")) {
                if (!this.fragment.olderId.equals("")) {
                    if (batch.size() == 0) {
                        XHApp.showToast(R.string.no_older);
                    }
                    this.fragment.monthJokes.addAll(batch);
                } else if (!this.fragment.newerId.equals("")) {
                    if (batch.size() == 0) {
                        XHApp.showToast(R.string.no_newer);
                    }
                    for (int k = 0; k < batch.size(); k++) {
                        this.fragment.monthJokes.add(k, batch.get(k));
                    }
                } else {
                    if (batch.size() == 0) {
                        XHApp.showToast(R.string.no_items);
                    }
                    this.fragment.monthJokes.addAll(batch);
                }
                this.fragment.jokeList.addAll(this.fragment.monthJokes);
            }
            // Started for any period value, and it receives only the batch, not the merged period
            // list.
            new JokeHotSaveThread(this, batch).start();
            this.fragment.adapter.notifyDataSetChanged();
        }
        // Parsed or not, the refresh and the loading dialog end.
        this.fragment.pullListView.onRefreshComplete();
        this.fragment.hideLoading();
    }
}
