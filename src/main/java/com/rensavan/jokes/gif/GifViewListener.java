/*
 * Callbacks a GifView user gets when a GIF has finished showing or has failed.
 */
package com.rensavan.jokes.gif;

public interface GifViewListener {

    /**
     * Gif图片显示完后的回调
     */
    public void onGifShown();

    /**
     * Gif图片显示失败回调
     */
    public void onGifError();

}
