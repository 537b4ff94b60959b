/*
 * Stand-in for the nocropper library's BitmapResult (not served by any registry here): the outcome of
 * CropperView.getCroppedBitmap(), the cropped bitmap or null when there was nothing to crop.
 */
package nocropper;

import android.graphics.Bitmap;

public class BitmapResult {
    private final Bitmap bitmap;

    BitmapResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
