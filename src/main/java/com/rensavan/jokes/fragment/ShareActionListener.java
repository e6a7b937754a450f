/*
 * Share callback for the joke list. Completion and error each build a long toast, from the result
 * map or from the error text. Cancel does nothing.
 */
package com.rensavan.jokes.fragment;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements
        PlatformActionListener {
    final JokeDetailListFragment fragment;

    ShareActionListener(JokeDetailListFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(Platform platform, int action) {
    }

    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> result) {
        // The text is result.toString(), which is the map's key=value listing.
        Toast.makeText(this.fragment.context, result.toString(), Toast.LENGTH_LONG);
    }

    public void onError(Platform platform, int action,
                        Throwable error) {
        // The text is the throwable's toString(), which holds its class name and message.
        Toast.makeText(this.fragment.context, error.toString(), Toast.LENGTH_LONG);
    }
}
