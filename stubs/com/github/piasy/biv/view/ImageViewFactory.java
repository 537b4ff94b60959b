// Stand-in for BigImageView (com.github.piasy.biv): makes the view that shows a loaded image, decoded no larger than needed.
package com.github.piasy.biv.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class ImageViewFactory {
    /**
     * Ignores imageType and always gives a plain ImageView; BigImageView's factory gives a
     * SubsamplingScaleImageView for still images.
     */
    public View createMainView(Context context, int imageType, File imageFile, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options));
        return view;
    }
}
