/*
 * Writes an animated GIF89a stream one frame at a time. start takes the stream. The first addFrame
 * fixes the size and writes the header with the fixed 3-3-2 palette, plus a loop extension when
 * setRepeat gave 0 or more. Each frame then gets a graphic control block carrying the current
 * delay, a full-size image descriptor, and LZW-packed palette indices. finish writes the trailer
 * and clears the stream, so a new start is needed before the next GIF.
 */
package common.image.util.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an animated GIF: start, setRepeat / setDelay, addFrame for each bitmap, finish. The size
 * is the first frame's; colours are reduced to a fixed 256-colour palette (3 bits red, 3 green, 2
 * blue).
 */
public class GifEncoder {

    private OutputStream out;
    private int width;
    private int height;
    /**
     * Below 0 no loop extension is written, so viewers play the animation once.
     */
    private int repeat = -1;
    /**
     * Frame delay in hundredths of a second, the unit GIF stores.
     */
    private int delayCs;
    /**
     * False until the first frame has written the header; start and finish reset it, so the next
     * GIF takes its size from its own first frame.
     */
    private boolean started;

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        started = false;
        return true;
    }

    /**
     * 0 loops forever, n plays n more times; below 0 (the default) plays once.
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * The delay after each frame, in milliseconds.
     */
    public void setDelay(int ms) {
        // Rounded to centiseconds: 125 ms becomes 13 and 4 ms becomes 0.
        delayCs = Math.round(ms / 10f);
    }

    public boolean addFrame(Bitmap frame) {
        if (out == null || frame == null) {
            return false;
        }
        try {
            if (!started) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeHeader();
                started = true;
            }
            writeGraphicControl();
            writeImageDescriptor();
            // The delay is read when each frame is added, so setDelay between frames changes only
            // the frames that come after it.
            writePixels(indexPixels(frame));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (out == null) {
            return false;
        }
        try {
            // 0x3B is the GIF trailer; finally clears the stream even when the write fails.
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            out = null;
            started = false;
        }
    }

    private void writeHeader() throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(0xF7); // global colour table of 256 entries, 8 bits per colour
        // Background colour index 0 and pixel aspect ratio 0 (no aspect information).
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            // Palette entry i spreads its 3-bit red, 3-bit green and 2-bit blue fields over
            // 0..255: i = 241 gives red 255, green 145, blue 85.
            out.write(((i >> 5) & 7) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        if (repeat >= 0) {
            out.write(0x21);
            out.write(0xFF);
            out.write(11);
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(3);
            out.write(1);
            // Loop count as a little-endian 16-bit value; 0 means endless.
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writeGraphicControl() throws IOException {
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        out.write(0); // no transparency, no disposal
        writeShort(delayCs);
        // Transparent colour index (unused, since the transparency flag is off) followed by the
        // block terminator.
        out.write(0);
        out.write(0);
    }

    private void writeImageDescriptor() throws IOException {
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0); // no local colour table, not interlaced
    }

    private byte[] indexPixels(Bitmap frame) {
        // Every frame is indexed at the first frame's size: a larger frame is cropped, and a
        // smaller one leaves index 0 (black) in the uncovered area.
        int w = Math.min(width, frame.getWidth());
        int h = Math.min(height, frame.getHeight());
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] indices = new byte[width * height];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                // Each channel is rounded to its nearest level: red 255 gives 7, green 128 gives 4
                // and blue 64 gives 1, so the index is 7<<5 | 4<<2 | 1 = 241.
                indices[y * width + x] = (byte) (((r * 7 + 127) / 255) << 5 | ((g * 7 + 127) / 255) << 2 | ((b * 3 + 127) / 255));
            }
        }
        return indices;
    }

    /**
     * LZW with 8-bit minimum code size, codes up to 12 bits, a clear code when the table is full,
     * packed into sub-blocks of at most 255 bytes.
     */
    private void writePixels(byte[] pixels) throws IOException {
        final int minCodeSize = 8;
        // With 8-bit pixels, code 256 clears the table, 257 ends the data, and new strings start
        // at 258 with 9-bit codes.
        final int clear = 1 << minCodeSize;
        final int end = clear + 1;
        out.write(minCodeSize);
        BitPacker packer = new BitPacker(out);
        Map<Integer, Integer> table = new HashMap<>();
        int next = end + 1;
        int codeSize = minCodeSize + 1;
        packer.write(clear, codeSize);
        // prefix holds the code of the longest string matched so far; -1 marks an image with no
        // pixels, which writes only the clear and end codes.
        int prefix = pixels.length > 0 ? pixels[0] & 0xFF : -1;
        for (int i = 1; i < pixels.length; i++) {
            int k = pixels[i] & 0xFF;
            // Keys pack the prefix code (at most 4095) and the next pixel into one int.
            Integer code = table.get(prefix << 8 | k);
            if (code != null) {
                prefix = code;
                continue;
            }
            packer.write(prefix, codeSize);
            if (next < 4096) {
                table.put(prefix << 8 | k, next);
                // The width grows once the code about to be assigned reaches the current limit:
                // assigning 512 switches from 9-bit to 10-bit codes, and widths stop at 12.
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
                next++;
            } else {
                // With all 4096 codes used, a clear code is sent at the current width and the
                // table starts over at 258 with 9-bit codes.
                packer.write(clear, codeSize);
                table.clear();
                next = end + 1;
                codeSize = minCodeSize + 1;
            }
            prefix = k;
        }
        if (prefix >= 0) {
            packer.write(prefix, codeSize);
        }
        packer.write(end, codeSize);
        packer.flush();
        // A zero-length sub-block ends the image data.
        out.write(0);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private static class BitPacker {
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int bits;
        private int bitCount;

        BitPacker(OutputStream out) {
            this.out = out;
        }

        void write(int code, int size) throws IOException {
            // Codes are packed least significant bit first: a 9-bit clear code (256) on an empty
            // packer emits 0x00 and keeps one pending bit.
            bits |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                put(bits & 0xFF);
                bits >>>= 8;
                bitCount -= 8;
            }
        }

        void flush() throws IOException {
            // Pads the last partial byte with zero bits and then writes whatever is left in the
            // current sub-block.
            if (bitCount > 0) {
                put(bits & 0xFF);
                bits = 0;
                bitCount = 0;
            }
            if (blockSize > 0) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
        }

        private void put(int b) throws IOException {
            block[blockSize++] = (byte) b;
            // Each full block of 255 bytes goes out at once, preceded by its length byte.
            if (blockSize == 255) {
                out.write(255);
                out.write(block, 0, 255);
                blockSize = 0;
            }
        }
    }
}
