package com.rensavan.jokes.fragment;

import java.util.List;

class JokeHotLoadThread extends Thread {
    final JokeHotResponseHandler owner;
    final List items;

    JokeHotLoadThread(JokeHotResponseHandler owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        // The key uses fragment.sortType as read when the thread runs, which can differ from the
        // captured period.
        owner.fragment.cacheJokes(owner.fragment.getBaseUrl() + "t="
                + owner.fragment.sortType, items);
    }
}
