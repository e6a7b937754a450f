/*
 * Caches one hot-list batch from a background thread, under the fragment's base URL plus the
 * batch's period.
 */
package com.rensavan.jokes.fragment;

import java.util.List;

class JokeHotSaveThread extends Thread {
    final JokeHotResponseHandler owner;
    /**
     * Untyped list passed unchanged to cacheJokes.
     */
    final List items;

    JokeHotSaveThread(JokeHotResponseHandler owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        // The key uses the period the batch was asked for, even if sortType changed since.
        owner.fragment.cacheJokes(owner.fragment.getBaseUrl() + "t="
                + owner.period, items);
    }
}
