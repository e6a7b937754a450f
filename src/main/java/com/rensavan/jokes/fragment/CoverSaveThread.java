package com.rensavan.jokes.fragment;

import java.util.List;

class CoverSaveThread extends Thread {
    final CoverResponseHandler owner;
    final List items;

    CoverSaveThread(CoverResponseHandler owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        // The key uses page before it is incremented, so each page's batch is stored under its own
        // key.
        owner.fragment.saveCovers("http://comics.example/mhcover.php?tid="
                + this.owner.fragment.tid + "&p=" + this.owner.fragment.page, items);
        this.owner.fragment.page = (1 + this.owner.fragment.page);
    }
}
