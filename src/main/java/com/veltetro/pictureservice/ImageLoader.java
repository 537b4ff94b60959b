package com.veltetro.pictureservice;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.imagepipeline.image.ImageInfo;

import com.veltetro.pictureservice.fresco.BitmapListener;
import com.veltetro.pictureservice.fresco.LoadCallback;
import com.facebook.drawee.controller.ControllerListener;

/**
 * <p/>
 * Loaders should just implement how a URL is loaded into an ImageView.
 * <p/>
 * Located and managed by PictureService
 */
public interface ImageLoader {
    /**
     * Implementations load only into views they can drive; loading calls for other view types are
     * expected to do nothing rather than fail.
     */
    void loadWithFade(String url, ImageView imageView);
    void loadWithoutFade(String url, ImageView imageView);
    void loadWithCallbacks(String url, ImageView imageView, LoadCallback callback, BitmapListener listener) ;
    void loadResized(String url, int width, int height, ImageView imageView);
    /**
     * A null uri is treated as nothing to load.
     */
    void loadUri(ImageView view, Uri uri);
    void loadUriResized(ImageView view, int width, int height, Uri uri);
    /**
     * The listener is attached to the view's controller, so it sees that load's lifecycle events.
     */
    void loadUriResizedWithListener(ImageView view, int width, int height, Uri uri, ControllerListener<ImageInfo > listener);
}
