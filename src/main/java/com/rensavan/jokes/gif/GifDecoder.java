/*
 * Decodes a whole GIF held in memory into full-size frames with delays. decode walks the blocks
 * once: each graphic control extension is kept in fields until the next image consumes it, the
 * image is LZW-decoded, the previous frame's disposal is applied and the new pixels are painted
 * onto one shared canvas, which is copied into a separate bitmap per frame. Afterwards getFrame
 * gives random access, next cycles through the frames and free drops them.
 */
package com.rensavan.jokes.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 解码GIF数据：每一帧合成为完整的图片，并带有它的延迟时间
 */
public class GifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;

    private static final int MAX_CODES = 4096;

    private final byte[] data;
    /**
     * Read cursor into data; reading past the end throws, and decode turns that into a format
     * error.
     */
    private int pos;
    private int status = STATUS_OK;

    private int width;
    private int height;
    private int[] globalColors;

    // graphic control extension of the next image
    private int dispose;
    private boolean transparency;
    private int transIndex;
    private int delay;

    private final List<GifFrame> frames = new ArrayList<GifFrame>();
    private int current = -1;

    public GifDecoder(byte[] data) {
        this.data = data;
    }

    /**
     * Decodes every frame; returns STATUS_OK or STATUS_FORMAT_ERROR.
     */
    public int decode() {
        // After a runtime exception the frames decoded so far stay available, but status is a
        // format error.
        try {
            readContents();
        } catch (RuntimeException e) {
            status = STATUS_FORMAT_ERROR;
        }
        if (frames.size() == 0) {
            status = STATUS_FORMAT_ERROR;
        }
        return status;
    }

    private void readContents() {
        // Only the GIF prefix is checked, not the version; input under six bytes throws here and
        // is caught by decode.
        String id = new String(data, 0, 6);
        if (!id.startsWith("GIF")) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        pos = 6;
        width = readShort();
        height = readShort();
        int packed = read();
        read(); // background color index
        read(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            // Table size is 2 << (packed & 7): a field of 7 gives 256 colours, 0 gives 2.
            globalColors = readColors(2 << (packed & 7));
        }
        // Starts all 0, transparent, and carries over between frames, so each frame shows whatever
        // has not been disposed.
        int[] canvas = new int[width * height];
        int[] saved = null;
        int lastDispose = 0;
        int[] lastRect = null;
        while (pos < data.length) {
            int code = read();
            if (code == 0x2C) {
                int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
                packed = read();
                // A local table applies to this image only; with neither table, colors is null and
                // no pixel is painted.
                int[] colors = (packed & 0x80) != 0 ? readColors(2 << (packed & 7)) : globalColors;
                boolean interlace = (packed & 0x40) != 0;
                int minCodeSize = read();
                byte[] pixels = decodeLzw(minCodeSize, readBlocks(), iw * ih);

                // undo the previous frame as its disposal asks
                if (lastDispose == 2 && lastRect != null) {
                    for (int y = lastRect[1]; y < Math.min(height, lastRect[1] + lastRect[3]); y++)
                        for (int x = lastRect[0]; x < Math.min(width, lastRect[0] + lastRect[2]); x++)
                            canvas[y * width + x] = 0;
                } else if (lastDispose == 3 && saved != null) {
                    canvas = saved;
                }
                // The snapshot is taken before drawing, and only when this image's own disposal is
                // 3, for the next image to restore.
                saved = dispose == 3 ? canvas.clone() : null;

                // Interlaced rows arrive in four passes, every 8th from 0, every 8th from 4, every
                // 4th from 2, every 2nd from 1: for ih 10 the stored rows land on 0, 8, 4, 2, 6,
                // 1, 3, 5, 7, 9.
                int pass = 0, step = 8, line = 0;
                for (int r = 0; r < ih; r++) {
                    int row = r;
                    if (interlace) {
                        while (line >= ih && pass < 3) {
                            pass++;
                            line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                            step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                        }
                        row = line;
                        line += step;
                    }
                    int y = iy + row;
                    if (y >= height) continue;
                    for (int c = 0; c < iw; c++) {
                        int x = ix + c;
                        int index = pixels[r * iw + c] & 0xff;
                        // Transparent and out-of-table indices leave the canvas as it was, so
                        // earlier frames show through.
                        if (x >= width || (transparency && index == transIndex)
                                || colors == null || index >= colors.length) continue;
                        canvas[y * width + x] = colors[index];
                    }
                }
                Bitmap image = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
                // very short or missing delays are shown as 100 ms, as browsers do
                frames.add(new GifFrame(image, delay < 20 ? 100 : delay));

                // The control values cover one image only; resetting them means an image without
                // its own extension gets disposal 0, no transparency and delay 0, shown as 100 ms.
                lastDispose = dispose;
                lastRect = new int[] { ix, iy, iw, ih };
                dispose = 0;
                transparency = false;
                delay = 0;
            } else if (code == 0x21) {
                if (read() == 0xF9) {
                    read(); // block size
                    packed = read();
                    dispose = (packed & 0x1C) >> 2;
                    transparency = (packed & 1) != 0;
                    // Stored in hundredths of a second: 5 becomes 50 ms, later shown as 100 ms for
                    // being under 20.
                    delay = readShort() * 10;
                    transIndex = read();
                    read(); // block terminator
                } else {
                    readBlocks();
                }
            } else if (code == 0x3B) {
                break;
            } else {
                status = STATUS_FORMAT_ERROR;
                break;
            }
        }
    }

    /**
     * Reads variable-width codes least significant bit first; on the end code, a code beyond the
     * table or exhausted data it returns early with the remaining pixels 0.
     */
    private byte[] decodeLzw(int minCodeSize, byte[] block, int count) {
        byte[] pixels = new byte[count];
        // For minCodeSize 8: clear is 256, end 257, the first free code 258, and codes start 9
        // bits wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int codeSize = minCodeSize + 1;
        int available = clear + 2;
        int oldCode = -1;
        int first = 0;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        for (int c = 0; c < clear; c++) {
            suffix[c] = (byte) c;
        }
        int datum = 0, bits = 0, bi = 0, top = 0, out = 0;
        while (out < count) {
            if (top == 0) {
                while (bits < codeSize) {
                    if (bi >= block.length) return pixels;
                    datum |= (block[bi++] & 0xff) << bits;
                    bits += 8;
                }
                int code = datum & ((1 << codeSize) - 1);
                datum >>= codeSize;
                bits -= codeSize;
                if (code == clear) {
                    codeSize = minCodeSize + 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (code == end || code > available) break;
                if (oldCode == -1) {
                    stack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int in = code;
                // A code that is being defined by this very step stands for the previous string
                // plus that string's first byte.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code >= clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                // Adds the previous string plus the current first byte; width grows when the next
                // code needs another bit, e.g. from 9 to 10 when available reaches 512, up to 12
                // bits, and a full table adds nothing until a clear.
                if (available < MAX_CODES) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if (available == (1 << codeSize) && codeSize < 12) codeSize++;
                }
                oldCode = in;
            }
            pixels[out++] = stack[--top];
        }
        return pixels;
    }

    private int read() {
        return data[pos++] & 0xff;
    }

    private int readShort() {
        return read() | (read() << 8);
    }

    private int[] readColors(int n) {
        int[] colors = new int[n];
        for (int i = 0; i < n; i++) {
            colors[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
        }
        return colors;
    }

    private byte[] readBlocks() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int size;
        while ((size = read()) > 0) {
            out.write(data, pos, size);
            pos += size;
        }
        return out.toByteArray();
    }

    public int getFrameCount() {
        return frames.size();
    }

    public GifFrame getFrame(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    /**
     * The frame after the last one returned, starting again after the last frame; null without
     * frames.
     */
    public synchronized GifFrame next() {
        if (frames.size() == 0) return null;
        // With 3 frames successive calls give 0, 1, 2, 0 and so on.
        current = (current + 1) % frames.size();
        return frames.get(current);
    }

    public synchronized void free() {
        frames.clear();
        current = -1;
    }
}
