// Stand-in for BigImageView (com.github.piasy.biv): fetches an image into a local file for BigImageView.
package com.github.piasy.biv.loader;

import android.net.Uri;

import java.io.File;

public interface ImageLoader {
    void loadImage(Uri uri, Callback callback);

    interface Callback {
        void onSuccess(File image);

        void onFail(Exception error);
    }
}
