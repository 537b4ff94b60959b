package com.veltetro.base.ui.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds a request to crop an image and starts {@link CropImageActivity} for it:
 * {@code ImageCrop.of(source, destination).asSquare().start(activity)}. The activity writes the
 * cropped JPEG to the destination and the caller receives it in onActivityResult under
 * {@link #REQUEST_CROP}; {@link #getOutput(Intent)} reads the destination back.
 */
public class ImageCrop {

    public static final int REQUEST_CROP = 6709;

    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";

    private final Intent cropIntent = new Intent();

    private ImageCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_SOURCE, source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static ImageCrop of(Uri source, Uri destination) {
        return new ImageCrop(source, destination);
    }

    /**
     * Width to height of the cropped area, e.g. 4 and 3; without it the whole image is kept.
     */
    public ImageCrop withAspectRatio(int x, int y) {
        cropIntent.putExtra(EXTRA_ASPECT_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public ImageCrop asSquare() {
        return withAspectRatio(1, 1);
    }

    /**
     * The options of head and cover pictures: a square.
     */
    public ImageCrop withDefaultOptions() {
        return asSquare();
    }

    /**
     * The cropped image is scaled down, keeping its shape, until it fits width x height pixels.
     */
    public ImageCrop withMaxSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_X, width);
        cropIntent.putExtra(EXTRA_MAX_Y, height);
        return this;
    }

    public Intent getIntent(Context context) {
        cropIntent.setClass(context, CropImageActivity.class);
        return cropIntent;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    /**
     * The destination the cropped image was written to, from the result intent.
     */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
