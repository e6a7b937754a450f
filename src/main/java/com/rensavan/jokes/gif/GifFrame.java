/*
 * Holds one GIF frame, either as a bitmap or as a file path, plus its display delay in
 * milliseconds; all fields are public and set directly.
 */
package com.rensavan.jokes.gif;

import android.graphics.Bitmap;

/**
 * One decoded GIF frame: the whole composed picture and how long it stays, in milliseconds.
 */
public class GifFrame {

    public Bitmap image;

    /**
     * Set instead of image when the frame is kept in a file.
     */
    public String imagePath;

    public int delay;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
