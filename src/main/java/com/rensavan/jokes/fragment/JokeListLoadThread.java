package com.rensavan.jokes.fragment;

class JokeListLoadThread extends Thread {
    final JokeListResponseHandler owner;

    JokeListLoadThread(JokeListResponseHandler owner) {
        this.owner = owner;
    }

    public void run() {
        // Saves the full merged list under the category key, not just the latest batch.
        this.owner.fragment.cacheJokes(this.owner.fragment.getCategoryKey(), this.owner.fragment.jokes);
    }
}
