/*
 * Writes the whole category list to the cache from a background thread.
 */
package com.rensavan.jokes.fragment;

class JokeListSaveThread extends Thread {
    final JokeListResponseHandler owner;

    JokeListSaveThread(JokeListResponseHandler owner) {
        this.owner = owner;
    }

    public void run() {
        // Saves the full merged list under the category key, not just the latest batch.
        this.owner.fragment.cacheJokes(this.owner.fragment.getCategoryKey(), this.owner.fragment.jokes);
    }
}
