/*
 * Crops an image for ImageCrop's caller. onCreate reads the source and destination from the intent
 * and shows a preview with cancel and OK buttons. OK runs crop(), which decodes a downsampled
 * bitmap, cuts the area centredArea picks from the aspect extras, shrinks it to the max-size
 * extras when both are positive, and writes it as JPEG at quality 90. Both buttons end through
 * finishWith.
 */
package com.veltetro.base.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltetro.base.util.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the image handed in by {@link ImageCrop} and, on confirm, cuts the largest centred area
 * of the requested aspect out of it, scales it into the maximum size and writes it as JPEG to the
 * destination. Returns RESULT_OK with the destination, or RESULT_CANCELED when the user backs out
 * or the image can't be read or written.
 */
public class CropImageActivity extends Activity {

    /** Decoding is bounded so that a camera photo doesn't exhaust memory. */
    private static final int MAX_DECODE = 4096;

    private Uri source;
    private Uri destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        source = intent.getParcelableExtra(ImageCrop.EXTRA_SOURCE);
        destination = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageURI(source);
        root.addView(preview, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finishWith(RESULT_CANCELED));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        // crop runs on the main thread when OK is tapped; any failure there turns into
        // RESULT_CANCELED.
        done.setOnClickListener(v -> finishWith(crop() ? RESULT_OK : RESULT_CANCELED));
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private void finishWith(int resultCode) {
        // The destination is returned with every result code, cancel included, so callers must
        // check the code before reading the file.
        setResult(resultCode, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
        finish();
    }

    private boolean crop() {
        try {
            Bitmap bitmap = decode();
            if (bitmap == null) {
                return false;
            }
            Intent in = getIntent();
            Rect area = centredArea(bitmap.getWidth(), bitmap.getHeight(),
                    in.getIntExtra(ImageCrop.EXTRA_ASPECT_X, 0), in.getIntExtra(ImageCrop.EXTRA_ASPECT_Y, 0));
            Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
            int maxX = in.getIntExtra(ImageCrop.EXTRA_MAX_X, 0);
            int maxY = in.getIntExtra(ImageCrop.EXTRA_MAX_Y, 0);
            // Only shrinks: both maxima must be positive and the crop larger on at least one side.
            // A 2000x1000 crop with max 500x500 gets scale min(0.25, 0.5) = 0.25 and becomes
            // 500x250.
            if (maxX > 0 && maxY > 0 && (cropped.getWidth() > maxX || cropped.getHeight() > maxY)) {
                float scale = Math.min((float) maxX / cropped.getWidth(), (float) maxY / cropped.getHeight());
                // Math.max(1, …) stops a very thin crop from rounding to a zero side, which
                // createScaledBitmap rejects.
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                        Math.max(1, Math.round(cropped.getHeight() * scale)), true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                // A null stream from the resolver counts as failure; otherwise compress's own
                // result is returned.
                return out != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            LogUtil.logErrorWithTrace(LogUtil.defaultTag, "crop failed: " + source, e);
            return false;
        }
    }

    private Bitmap decode() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit MAX_DECODE. A 9000x6000 photo ends at 4
        // (2250x1500), because 9000 / 2 = 4500 is still over 4096.
        while (options.outWidth / options.inSampleSize > MAX_DECODE
                || options.outHeight / options.inSampleSize > MAX_DECODE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * The largest area of aspect x:y centred in a width x height image; the whole image when no
     * aspect is given.
     */
    static Rect centredArea(int width, int height, int x, int y) {
        if (x <= 0 || y <= 0) {
            return new Rect(0, 0, width, height);
        }
        int w = width;
        // Tries the full width first: 1000x800 at 4:3 gives h = 750, which fits, so the area is
        // 1000x750 at top 25. The long cast keeps width * y from overflowing.
        int h = (int) ((long) width * y / x);
        // Too tall, so the height is kept instead: 1000x500 at 1:1 gives h = 1000, cut to 500,
        // then w = 500 and left = 250.
        if (h > height) {
            h = height;
            w = (int) ((long) height * x / y);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        // Math.max(1, …) keeps each side at least one pixel, since createBitmap rejects a zero
        // width or height.
        return new Rect(left, top, left + Math.max(1, w), top + Math.max(1, h));
    }
}
