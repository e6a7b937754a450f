/*
 * Applies background results to the joke list fragment on the handler's thread. Message codes
 * stand for load errors, finished loads, progress updates and the end of progress.
 */
package com.rensavan.jokes.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;

class JokeListMessageHandler extends Handler {
    final JokeDetailListFragment fragment;

    JokeListMessageHandler(JokeDetailListFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            // Codes 2 and 5 end the refresh with a load-error toast.
            case 2:
            case 5:
                this.fragment.listView.onRefreshComplete();
                XHApp.showToast(R.string.load_error);
                return;
            // Codes 1 and 4 redraw the list before ending the refresh.
            case 1:
            case 4:
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.listView.onRefreshComplete();
                return;
            // Code 17 carries the ints status and pro in the message's Bundle.
            case 17:
                Bundle data = msg.getData();
                this.fragment.updateProgress(data.getInt("status"), data.getInt("pro"));
                return;
            // Code 18 leaves the switch to hide the progress. Unknown codes have already returned.
            case 18:
        }
        this.fragment.hideProgress();
    }
}
