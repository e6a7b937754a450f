/*
 * Runs on the looper of the thread that created it, applying JokeHotListFragment's loader messages
 * to its dialog.
 */
package com.rensavan.jokes.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Turns the loader's messages into dialog changes: 17 carries "status" and "pro" for
 * handleStatus, 18 (an error) closes the dialog.
 */
class HotHandler extends Handler {
    final JokeHotListFragment fragment;

    HotHandler(JokeHotListFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 17:
                // Missing keys read as 0, so a bare message 17 reports status 0 and progress 0.
                Bundle data = msg.getData();
                this.fragment.handleStatus(data.getInt("status"), data.getInt("pro"));
                break;
            case 18:
                this.fragment.hideLoading();
                break;
        }
    }
}
