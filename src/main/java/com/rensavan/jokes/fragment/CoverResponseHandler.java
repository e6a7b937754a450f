/*
 * Handles the cover request sent by CoverListFragment.loadCovers. A parsed batch is appended to
 * the fragment's items and shown. An unparsed body or a failed request ends the pull with a
 * load-failure toast.
 */
package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.rensavan.jokes.R;
import com.rensavan.jokes.model.ChannelInfo;
import com.rensavan.jokes.util.JsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

class CoverResponseHandler extends AsyncHttpResponseHandler {
    final CoverListFragment fragment;

    CoverResponseHandler(CoverListFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // On failure, page stays unchanged and the listener is not told that the load finished.
        this.fragment.pullListView.onRefreshComplete();
        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.cartoon_load_fail), Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Prints the raw body to standard output before it is parsed.
        System.out.println(new String(responseBody));
        ArrayList<ChannelInfo> chapters = new ArrayList<ChannelInfo>();
        if (JsonUtil.parseChapters(new String(responseBody), chapters)) {
            // The save thread gets only this batch, and it also advances the fragment's page before
            // it saves.
            new CoverSaveThread(this, chapters).start();
            // Appended after the save thread has started. The save uses only chapters, not the
            // merged list.
            this.fragment.items.addAll(chapters);
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.pullListView.onRefreshComplete();
            if (this.fragment.listener != null) {
                this.fragment.listener.onLoadFinished();
            }
            return;
        }

        // An unparsed body still reports onLoadFinished, unlike onFailure, and page stays
        // unchanged.
        if (this.fragment.listener != null) {
            this.fragment.listener.onLoadFinished();
        }
        this.fragment.pullListView.onRefreshComplete();
        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.cartoon_load_fail), Toast.LENGTH_SHORT).show();
    }
}
