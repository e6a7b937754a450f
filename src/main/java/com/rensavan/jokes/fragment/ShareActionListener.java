package com.rensavan.jokes.fragment;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements
        PlatformActionListener {
    final JokeDetailListFragment fragment;

    ShareActionListener(JokeDetailListFragment paramJokeDetailListFragment) {
        this.fragment = paramJokeDetailListFragment;
    }

    /**
     * Cancelling a share has no visible effect.
     */
    public void onCancel(Platform paramPlatform, int paramInt) {
    }

    public void onComplete(Platform paramPlatform, int paramInt,
                           HashMap<String, Object> paramHashMap) {
        // Builds a long toast holding the result map's text.
        Toast.makeText(this.fragment.context, paramHashMap.toString(), 1);
    }

    public void onError(Platform paramPlatform, int paramInt,
                        Throwable paramThrowable) {
        // Builds a long toast holding the error's text.
        Toast.makeText(this.fragment.context, paramThrowable.toString(), 1);
    }
}
