/*
 * Downloads a GIF from a URL, decodes it on a background thread and shows it in this ImageView,
 * then starts a GifDecodeThread for playback. Control goes from the download thread in
 * setGifImageUrl to showGif. showGif posts to handler, so the view fields and listener callbacks
 * are set on the handler's thread. gifDecoder, currentImage, isRunning and animationThread are
 * package-private state that the animation thread and GifViewHandler in this package can reach.
 */
package com.rensavan.jokes.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.image.WebImage;

/**
 * 显示GIF的View：下载并解码后先显示第一帧，然后按每帧的延迟播放
 */
public class GifView extends ImageView {

    GifDecoder gifDecoder;
    Bitmap currentImage;
    boolean isRunning = false;
    boolean isPaused = false;
    Thread animationThread;
    View backgroundView;

    private GifMode gifMode = GifMode.SYNC_DECODER;
    private GifViewListener listener;
    private Handler handler = new GifViewHandler(this);

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageType(GifMode mode) {
        gifMode = mode;
    }

    public void setOnGifViewListener(GifViewListener listener) {
        this.listener = listener;
    }

    /**
     * Stops what is playing, then downloads and decodes the GIF on a thread of its own.
     */
    public void setGifImageUrl(final String url) {
        // Cleared before the download starts, so the view counts as not running until showGif sets
        // it again.
        isRunning = false;
        animationThread = null;
        new Thread() {
            @Override
            public void run() {
                byte[] bytes = new WebImage(url).getBytes(getContext());
                final GifDecoder decoder = bytes == null ? null : new GifDecoder(bytes);
                // A failed download (null bytes) or any decode status other than STATUS_OK reports
                // onGifError and never reaches showGif.
                if (decoder == null || decoder.decode() != GifDecoder.STATUS_OK) {
                    handler.post(new Runnable() {
                        public void run() {
                            if (listener != null) listener.onGifError();
                        }
                    });
                    return;
                }
                showGif(decoder);
            }
        }.start();
    }

    private void showGif(final GifDecoder decoder) {
        handler.post(new Runnable() {
            public void run() {
                gifDecoder = decoder;
                currentImage = decoder.getFrame(0).image;
                drawImage();
                if (listener != null) listener.onGifShown();
                // Set only after the first frame is on screen and just before the thread starts,
                // so the new thread sees it true.
                isRunning = true;
                animationThread = new GifDecodeThread(GifView.this);
                animationThread.start();
            }
        });
    }

    void redraw() {
        // Keeps at most one message 1 queued: three redraw calls before the handler runs still
        // queue only one message.
        if (!handler.hasMessages(1))
            handler.sendEmptyMessage(1);
    }

    void drawImage() {
        setImageBitmap(currentImage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRunning = false;
        animationThread = null;
    }
}
