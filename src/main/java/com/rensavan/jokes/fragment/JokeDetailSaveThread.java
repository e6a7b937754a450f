/*
 * Caches a fetched batch of one joke's comments from a background thread.
 */
package com.rensavan.jokes.fragment;

import com.rensavan.jokes.XHApp;

import java.util.List;

class JokeDetailSaveThread extends Thread {
    final JokeDetailResponseHandler owner;
    final List items;

    JokeDetailSaveThread(JokeDetailResponseHandler owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        // Key holds the joke id and a fixed minid suffix, so every batch for the same joke is
        // saved under one key.
        owner.fragment.cacheComments(XHApp.apiUrls.commentListUrl
                + "?pid=" + owner.fragment.joke.getId() + "&minid=", items);
    }
}
