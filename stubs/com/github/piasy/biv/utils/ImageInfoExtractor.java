// Stand-in for BigImageView (com.github.piasy.biv): tells still images, GIFs and (animated) WebP apart by their header.
package com.github.piasy.biv.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageInfoExtractor {
    public static final int TYPE_STILL_IMAGE = 0;
    public static final int TYPE_GIF = 1;
    public static final int TYPE_ANIMATED_WEBP = 2;
    public static final int TYPE_STILL_WEBP = 3;

    public static int getImageType(File file) {
        byte[] head = new byte[21];
        int read;
        try (InputStream in = new FileInputStream(file)) {
            read = in.read(head);
        } catch (IOException e) {
            return TYPE_STILL_IMAGE;
        }
        if (read >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return TYPE_GIF;
        }
        if (read >= 12 && new String(head, 0, 4).equals("RIFF") && new String(head, 8, 4).equals("WEBP")) {
            // An extended (VP8X) WebP marks animation with bit 1 of its flags byte.
            boolean animated = read >= 21 && new String(head, 12, 4).equals("VP8X") && (head[20] & 0x02) != 0;
            return animated ? TYPE_ANIMATED_WEBP : TYPE_STILL_WEBP;
        }
        return TYPE_STILL_IMAGE;
    }
}
