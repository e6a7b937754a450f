package com.rensavan.jokes.fragment;

import java.util.List;

class CoverSaveThread extends Thread {
    final CoverResponseHandler owner;
    final List items;
    final int page;

    CoverSaveThread(CoverResponseHandler owner, List items) {
        this.owner = owner;
        this.items = items;
        // Advanced here, on the main thread, so that a pull before the save ends asks the next page.
        this.page = owner.fragment.page++;
    }

    public void run() {
        // The key uses page before it is incremented, so each page's batch is stored under its own
        // key.
        owner.fragment.saveCovers("http://comics.example/mhcover.php?tid="
                + this.owner.fragment.tid + "&p=" + this.page, items);
    }
}
