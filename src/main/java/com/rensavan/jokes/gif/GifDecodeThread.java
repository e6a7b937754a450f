/*
 * Runs a GIF's frames on a background thread and hands each decoded frame to the owning GifView.
 * The loop reads the view's shared fields gifDecoder, isRunning, isPaused, animationThread and
 * currentImage, and writes only currentImage before calling redraw. A one-frame GIF is shown once
 * and the decoder is freed. A multi-frame GIF loops until isRunning goes false or animationThread
 * is cleared.
 */
package com.rensavan.jokes.gif;

import android.graphics.BitmapFactory;
import android.os.SystemClock;

/**
 * 显示GIF效果的解码线程
 */
class GifDecodeThread extends Thread {

    /**
     * The view whose decoder, flags and current image this thread reads and updates; it is fixed
     * for the thread's lifetime.
     */
    final GifView view;

    GifDecodeThread(GifView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // With no decoder there is nothing to play, so the thread ends at once.
        if (view.gifDecoder == null) {
            return;
        }
        // Only isRunning is checked each pass, so clearing it is what stops the loop, at the
        // latest after the current frame's delay.
        while (view.isRunning)
            if (view.gifDecoder.getFrameCount() == 1) { // 解码一帧的GIF，直接显示，不需要循环播放
                GifFrame frame = view.gifDecoder.next();
                view.currentImage = frame.image;
                // The decoder is freed once its only frame is held in currentImage, and the loop
                // then exits, so there is no looping for a still image.
                view.gifDecoder.free();
                view.redraw();
                break;
            } else if (!view.isPaused) {
                GifFrame frame = view.gifDecoder.next();// 获取下一帧数据
                if (frame == null) {
                    // No frame is ready yet, so the thread polls again every 50 ms rather than
                    // spinning.
                    SystemClock.sleep(50);
                } else {
                    // A frame carries either a bitmap in memory or a file path; if it has neither,
                    // the previous image stays on screen.
                    if (frame.image != null) {
                        view.currentImage = frame.image;
                    } else if (frame.imagePath != null) {
                        view.currentImage = BitmapFactory.decodeFile(frame.imagePath);
                    }
                    // 获取延迟时间
                    long delay = frame.delay;
                    // A cleared animationThread ends playback without drawing this frame.
                    if (view.animationThread != null) {
                        view.redraw();
                        SystemClock.sleep(delay);
                    } else {
                        break;
                    }
                }
            } else {
                // While paused, the thread checks again every 50 ms and does not advance the
                // decoder.
                SystemClock.sleep(50);
            }
    }
}
