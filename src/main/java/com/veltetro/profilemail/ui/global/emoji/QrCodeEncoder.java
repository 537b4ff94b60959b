/*
 * Turns a string into a black-and-white QR code bitmap. encode asks ZXing for a matrix at the
 * requested size with UTF-8 text, the highest error-correction level and a one-module margin.
 * cropMatrix then cuts the matrix down to the rectangle around its dark modules, so the bitmap can
 * be smaller than the requested width and height. Any exception makes encode return null.
 */
package com.veltetro.profilemail.ui.global.emoji;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeEncoder {

    public static Bitmap encode(String text, int width, int height) {
        int w = width;
        int h = height;
        try {
            Hashtable hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
            BitMatrix encode = cropMatrix(bitMatrix);

            // From here w and h are the cropped size; for an enclosing rectangle of {10, 10, 280,
            // 280} the bitmap is 280 by 280.
            w = encode.getWidth();
            h = encode.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (encode.get(x, y)) {
                        // Set modules become opaque black and all others opaque white, stored row
                        // by row at y*w+x to match the stride w passed to setPixels.
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
        }
        return null;
    }

    // copies the area of the enclosing rectangle into a new matrix starting at the origin
    private static BitMatrix cropMatrix(BitMatrix bitMatrix) {
        int[] rec = bitMatrix.getEnclosingRectangle();
        // The rectangle is {left, top, width, height}, so the copy
        // takes exactly the dark area.
        int resWidth = rec[2];
        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                // Source reads are offset by the rectangle's left and top; with rec {4, 6, ...},
                // cell (0, 0) copies source cell (4, 6).
                if (bitMatrix.get(i + rec[0], j + rec[1])) resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }
}
