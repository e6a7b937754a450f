/*
 * Background step after each chapter page arrives: caches the batch, then moves pageCount on so
 * the next request asks for the following page.
 */
package com.rensavan.jokes.fragment;

import java.util.List;

class CartoonSaveThread extends Thread {
    final CartoonResponseHandler owner;
    /**
     * Untyped list of the batch's ChannelInfo, passed straight to saveCartoons.
     */
    final List items;

    CartoonSaveThread(CartoonResponseHandler owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        // Key carries cartoonId and the current pageCount. pageCount advances only after
        // saveCartoons returns, so a page's batch keeps its own key.
        owner.cartoonFragment.saveCartoons("http://comics.example/mhcover.php?tid="
                + this.owner.cartoonFragment.cartoonId + "&p=" + this.owner.cartoonFragment.pageCount, items);
        this.owner.cartoonFragment.pageCount = (1 + this.owner.cartoonFragment.pageCount);
    }
}
