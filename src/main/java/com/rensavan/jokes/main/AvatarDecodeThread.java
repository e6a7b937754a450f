/*
 * Decodes a picked image file off the main thread into a downsampled bitmap, turns it into a
 * stream stored on the activity, then posts an empty message so the activity's handler carries on
 * from there.
 */
package com.rensavan.jokes.main;

import android.graphics.Bitmap;
import android.os.Message;

import com.rensavan.jokes.util.BitmapUtils;

class AvatarDecodeThread extends Thread {
    final UserCenterActivity activity;
    final String path;

    AvatarDecodeThread(UserCenterActivity userCenterActivity, String path) {
        super();
        activity = userCenterActivity;
        this.path = path;
    }

    @Override
    public void run() {
        Bitmap avatar = BitmapUtils.decodeFileSampled(path);
        // The stream must be stored before the message is sent, because the handler reads
        // activity.inputStream when it runs.
        activity.inputStream = BitmapUtils.bitmapToStream(avatar);
        activity.handler.sendMessage(new Message());
    }
}
