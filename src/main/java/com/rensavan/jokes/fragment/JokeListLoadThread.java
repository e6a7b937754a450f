package com.rensavan.jokes.fragment;

class JokeListLoadThread extends Thread {
    final JokeListResponseHandler fragment;

    JokeListLoadThread(JokeListResponseHandler paramJokeListResponseHandler) {
        this.fragment = paramJokeListResponseHandler;
    }

    public void run() {
        // Saves the full merged list under the category key, not just the latest batch.
        this.fragment.fragment.cacheJokes(this.fragment.fragment.getCategoryKey(), this.fragment.fragment.jokes);
    }
}
