/*
 * On a reply that parses, appends the chapters, shows the chapter list and starts caching; a
 * network failure and an unparsable reply give the same failure toast.
 */
package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.rensavan.jokes.R;
import com.rensavan.jokes.model.ChannelInfo;
import com.rensavan.jokes.util.JsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Handles the reply to the first chapter page of CartoonContentFragment.
 */
class CartoonResponseHandler extends AsyncHttpResponseHandler {
    final CartoonContentFragment cartoonFragment;

    CartoonResponseHandler(CartoonContentFragment cartoonFragment) {
        this.cartoonFragment = cartoonFragment;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Toast.makeText(this.cartoonFragment.context, this.cartoonFragment.getString(R.string.cartoon_load_fail), Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        ArrayList<ChannelInfo> chapters = new ArrayList<ChannelInfo>();
        // The body is decoded with the platform's default charset; cartoons changes only when
        // parsing succeeds.
        if (JsonUtil.parseChapters(new String(responseBody), chapters)) {
            this.cartoonFragment.cartoons.addAll(chapters);
            // The chapter list pulls the page after this one; pageCount is advanced by the save
            // thread started below.
            this.cartoonFragment.showCovers(this.cartoonFragment.pageCount + 1);
            // The save thread gets this local batch, which nothing else changes after addAll
            // copied its elements into cartoons.
            new CartoonSaveThread(this, chapters).start();
            return;
        }
        Toast.makeText(this.cartoonFragment.context, this.cartoonFragment.getString(R.string.cartoon_load_fail), Toast.LENGTH_SHORT).show();
    }
}
