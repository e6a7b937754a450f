/*
 * Shows the result of saving an image as a long toast on the handler's thread: what 1 means the
 * image was saved to the phone, 2 means saving failed, and other codes are ignored.
 */
package com.rensavan.jokes.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rensavan.jokes.R;

class ImageToastHandler extends Handler {
    final ImageActivity activity;

    ImageToastHandler(ImageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            Toast.makeText(activity.context, R.string.saved_to_phone, Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(activity.context, R.string.img_saved_fail, Toast.LENGTH_LONG).show();
            break;
        default:
        }
    }
}
