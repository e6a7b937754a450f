/*
 * Applies the GifView's current frame to the screen on the thread whose Looper this Handler is
 * bound to. When a background view is set, the frame becomes that view's background. Otherwise the
 * GifView draws the frame itself.
 */
package com.rensavan.jokes.gif;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 显示GifView的当前帧
 */
class GifViewHandler extends Handler {

    final GifView view;

    GifViewHandler(GifView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // A BitmapDrawable is built from the same currentImage that the decode thread wrote
            // last.
            if (view.backgroundView != null)
                view.backgroundView.setBackgroundDrawable(new BitmapDrawable(
                        view.getResources(), view.currentImage));
            else
                view.drawImage();
        } catch (Exception ex) {
            // Any failure while applying the frame is logged and dropped, so one bad frame does
            // not stop later messages.
            Log.e("GifView", ex.toString());
        }
    }
}
