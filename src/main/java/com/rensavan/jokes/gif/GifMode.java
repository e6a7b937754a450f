/*
 * Chooses how a GifView may be given a new GIF while one is still decoding. WAIT_FINISH blocks
 * until the current one ends, SYNC_DECODER swaps it inside the decode thread, and COVER allows it
 * at any time.
 */
package com.rensavan.jokes.gif;

/**
 * 设置GIF的显示模式，是阻塞模式（直到GIF解码显示完毕才可以重新设置），还是覆盖模式（可以随时重新设置）
 */

public enum GifMode {
    /**
     * 直到GIF解码显示完毕才可以重新设置
     */
    WAIT_FINISH(0),
    /**
     * 直到GIF解码显示完毕才可以同步重新设置（在GIF解码线程中重新设置）
     */
    SYNC_DECODER(1),
    /**
     * 可以随时重新设置
     */
    COVER(2);
    /**
     * Numeric form of the mode: 0, 1 or 2 in declaration order.
     */
    final int code;

    GifMode(int code) {
        this.code = code;
    }
}
