// Stand-in for BigImageView (com.github.piasy.biv): shows an image given by URI: the loader brings it into a local file (with the
// progress indicator showing meanwhile), and the factory's view shows the file.
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.utils.ImageInfoExtractor;

import java.io.File;

public class BigImageView extends FrameLayout {
    private ImageViewFactory imageViewFactory = new ImageViewFactory();
    private ProgressIndicator progressIndicator;
    private View progressView;
    private View mainView;
    private File currentImageFile;
    private Uri currentUri;

    public BigImageView(Context context) {
        super(context);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewFactory(ImageViewFactory factory) {
        imageViewFactory = factory;
    }

    public void setProgressIndicator(ProgressIndicator indicator) {
        progressIndicator = indicator;
    }

    public File getCurrentImageFile() {
        return currentImageFile;
    }

    public void showImage(final Uri uri) {
        currentUri = uri;
        currentImageFile = null;
        if (mainView != null) {
            removeView(mainView);
            mainView = null;
        }
        if (progressIndicator != null && progressView == null) {
            progressView = progressIndicator.getView(this);
            addView(progressView);
            // This stub's loader reports no progress, so the indicator gets only onStart and
            // onFinish; BigImageView also forwards progress to onProgress.
            progressIndicator.onStart();
        }
        BigImageViewer.imageLoader().loadImage(uri, new ImageLoader.Callback() {
            @Override
            public void onSuccess(File image) {
                if (!uri.equals(currentUri)) {
                    return;
                }
                finishProgress();
                currentImageFile = image;
                int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
                mainView = imageViewFactory.createMainView(getContext(), ImageInfoExtractor.getImageType(image), image, width, height);
                addView(mainView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onFail(Exception error) {
                if (uri.equals(currentUri)) {
                    finishProgress();
                }
            }
        });
    }

    private void finishProgress() {
        if (progressView != null) {
            progressIndicator.onFinish();
            removeView(progressView);
            progressView = null;
        }
    }
}
