package com.rensavan.jokes.main;

import android.graphics.Bitmap;
import android.os.Message;

import com.rensavan.jokes.util.BitmapUtils;

class AvatarDecodeThread extends Thread {
    final UserCenterActivity activity;
    final String encoded;

    AvatarDecodeThread(UserCenterActivity userCenterActivity, String encoded) {
        super();
        activity = userCenterActivity;
        this.encoded = encoded;
    }

    @Override
    public void run() {
        Bitmap avatar = BitmapUtils.decodeFileSampled(encoded);
        activity.inputStream = BitmapUtils.bitmapToStream(avatar);
        Message msg = new Message();
        activity.handler.sendMessage(msg);
    }
}
