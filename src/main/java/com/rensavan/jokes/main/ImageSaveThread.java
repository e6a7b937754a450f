/*
 * Saves pictures off the main thread: the activity downloads the images, writes them to a file and
 * tells the gallery about it. The activity's handler then gets message what 1 on success, or 2
 * when the file cannot be written.
 */
package com.rensavan.jokes.main;

import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

class ImageSaveThread extends Thread {
    final ImageActivity activity;
    final List images;

    ImageSaveThread(ImageActivity activity, List images) {
        super();
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void run() {
        super.run();

        Message message = new Message();
        try {
            File file = activity.saveToFile(activity.downloadPicture(images));
            activity.sendBroadcastToGalleryApp(file);
            message.what = 1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            message.what = 2;
        }
        activity.handler.sendMessage(message);

    }

}
