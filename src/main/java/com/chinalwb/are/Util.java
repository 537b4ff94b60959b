package com.chinalwb.are;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the rich-text module.
 */
public final class Util {

    private Util() {
    }

    /**
     * Scales to the given width keeping the aspect ratio; a bitmap already that wide comes back
     * as it is.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
