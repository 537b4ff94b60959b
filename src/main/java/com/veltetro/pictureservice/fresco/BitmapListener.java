/*
 * Receives each decoded bitmap from FrescoImageLoader.loadWithCallbacks, wrapped in a BitmapResult
 * that keeps the bitmap but not the factory passed in.
 */
package com.veltetro.pictureservice.fresco;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public interface BitmapListener {
    void onResult(BitmapResult result);
    class BitmapResult {
        public Bitmap getBitmap() {
            return bitmap;
        }

        Bitmap bitmap;
        public BitmapResult(Bitmap bitmap, PlatformBitmapFactory ref) {
            this.bitmap = bitmap;
        }
    }
}
