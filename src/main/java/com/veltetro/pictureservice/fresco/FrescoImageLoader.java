/*
 * Fresco-backed ImageLoader: each load turns a URL or Uri into an ImageRequest through
 * buildRequest and sets a new controller on the target view. getInstance creates the single
 * instance on its first call, reading config.properties from assets to choose the storage root and
 * cache folder names and then initializing FrescoConfig, so no load works before it has run. Views
 * that are not SimpleDraweeView, and empty or null inputs, are ignored without error. The load
 * methods differ in whether they resize, allow tap to retry, reuse the view's old controller, zero
 * the fade or report results through listeners.
 */
package com.veltetro.pictureservice.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.imagepipeline.common.RotationOptions;

import com.veltetro.base.util.LogUtil;
import com.veltetro.pictureservice.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FrescoImageLoader implements ImageLoader {
    /**
     * Read only when FrescoConfig first builds its pipeline config; setting it later does not
     * change Fresco's log level.
     */
    public static boolean loggingEnabled = false;
    private static String externalRootPath;
    /**
     * Guarded by the synchronized getInstance and never reset.
     */
    private static FrescoImageLoader instance;
    /**
     * Replaced in getInstance: true only when app.root.folder.location is exactly "APP", so a
     * missing key allows external storage when it is mounted.
     */
    private static boolean appFolderLocation = true;

    /**
     * Full cache root, the prepareRootDir result plus app.pic.path, also given to FrescoConfig as
     * the disk cache base.
     */
    String picturePath;

    /**
     * Private so instances only come from getInstance; the context goes unused here.
     */
    private FrescoImageLoader(Context context) {

    }

    private static boolean isExternalStorageUsable() {
        // App-private storage was chosen in config, so the external state is never checked.
        if (appFolderLocation) return false;

        try {
            String state = Environment.getExternalStorageState();
            // Only the fully mounted state counts; read-only media or any exception means not
            // usable.
            return state.equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {

        }
        return false;
    }

    public synchronized static ImageLoader getInstance(Context context) {
        // Later calls ignore their context and return the first instance, so FrescoConfig is
        // initialized only once.
        if (instance != null) return instance;

        String picturePath;
        String cacheFolderName;
        String smallCacheFolderName;

        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("config.properties");
            Properties properties = new Properties();
            properties.load(is);
            // These fields must be set before prepareRootDir below, which reads appFolderLocation
            // and externalRootPath.
            appFolderLocation = TextUtils.equals("APP", properties.getProperty("app.root.folder.location"));
            picturePath = properties.getProperty("app.pic.path");
            externalRootPath = properties.getProperty("app.root.path");
            cacheFolderName = properties.getProperty("app.pic.fresco.cache.folder.name");
            smallCacheFolderName = properties.getProperty("app.pic.fresco.cache.small.folder.name");
        } catch (IOException ioex) {
            // A missing or unreadable config file is fatal; the finally block still closes the
            // stream.
            throw new RuntimeException("config.properties error please check ~/assets/config.properties", ioex);
        } finally {
            closeQuietly(is);
        }

        instance = new FrescoImageLoader(context);
        // For example, a prepared root "<dir>" and app.pic.path "pic" give "<dir>/pic", since
        // prepareRootDir supplies the separator.
        instance.picturePath = prepareRootDir(context) + picturePath;
        // Running inside the synchronized method means Fresco is set up before the first request
        // is built.
        FrescoConfig.initialize(context, instance.picturePath, cacheFolderName, smallCacheFolderName);

        return instance;
    }

    /**
     * The external root is the storage directory plus app.root.path, otherwise the app's private
     * "root" directory; a directory failure is only printed, and the path comes back either way
     * with a trailing separator.
     */
    public static String prepareRootDir(Context context) {
        String result;
        if (isExternalStorageUsable()) {
            result = Environment.getExternalStorageDirectory().getAbsolutePath() + externalRootPath;
        } else {
            result = context.getDir("root", Context.MODE_PRIVATE).getAbsolutePath();
        }
        try {
            ensureDirectory(result);
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }

        return result + File.separator;
    }

    private static void closeQuietly(InputStream is) {
        // Null when opening the asset failed, leaving nothing to close.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public com.facebook.imagepipeline.request.ImageRequest buildRequest(Uri uri, int width, int height, com.facebook.imagepipeline.request.Postprocessor postprocessor) {

        // A null Uri, as toUri gives for an empty string, yields a null request rather than an
        // exception.
        if (uri == null) {
            return null;
        }
        com.facebook.imagepipeline.request.ImageRequestBuilder builder = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri);
        // Turns the image upright according to its orientation metadata.
        builder.setRotationOptions(RotationOptions.autoRotate());
        // Only after hookDecoder has found the default decoder; otherwise the pipeline decodes as
        // it normally would.
        if( FrescoConfig.decoder != null) {
            com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder imageDecodeOptionsBuilder = com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder();
            imageDecodeOptionsBuilder.setCustomImageDecoder(FrescoConfig.decoder);
            builder.setImageDecodeOptions(imageDecodeOptionsBuilder.build());
        }

        // A zero in either dimension means full size; a positive pair lets the downsampling decode
        // shrink toward that size.
        if (width > 0 && height > 0) {
            com.facebook.imagepipeline.common.ResizeOptions resizeOptions = new com.facebook.imagepipeline.common.ResizeOptions(width, height);
            builder.setResizeOptions(resizeOptions);
        }
        if (postprocessor != null) {
            builder.setPostprocessor(postprocessor);
        }

        return builder.build();
    }

    private static void ensureDirectory(String path) throws IOException {
        File dir = new File(path);

        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * Overload without postprocessing.
     */
    public com.facebook.imagepipeline.request.ImageRequest buildRequest(Uri uri, int width, int height) {
        return buildRequest(uri, width, height, null);
    }

    @Override
    public void loadResized(String url, int width, int height, ImageView imageView) {
        LogUtil.logDebugDefault("displayImage:" + url);

        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
            if (!TextUtils.isEmpty(url)) {
                Uri uri = toUri(url);
                // Width and height become decode ResizeOptions, on top of any size already written
                // into the URL.
                com.facebook.imagepipeline.request.ImageRequest request = this.buildRequest(uri, width, height);

                com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
                builder.setImageRequest(request);
                // Tapping the view after a failed load retries the request.
                builder.setTapToRetryEnabled(true);
                // Passing the current controller lets Fresco reuse it instead of building a new
                // one.
                builder.setOldController(draweeView.getController());
                draweeView.setController(builder.build());
            }
        }
    }

    @Override
    public void loadWithFade(String url, ImageView imageView) {
        LogUtil.logDebugDefault("displayImage:" + url);

        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
            if (!TextUtils.isEmpty(url)) {
                Uri uri = toUri(url);
                // Zero size sets no ResizeOptions, so the image is decoded at full resolution.
                com.facebook.imagepipeline.request.ImageRequest request = this.buildRequest(uri, 0, 0);

                com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
                builder.setImageRequest(request);
                builder.setTapToRetryEnabled(true);
                builder.setOldController(draweeView.getController());
                draweeView.setController(builder.build());
            }
        }
    }

    @Override
    public void loadWithoutFade(String url, ImageView imageView) {
        LogUtil.logDebugDefault("displayImage:" + url);

        if (!(imageView instanceof SimpleDraweeView)) return;
        SimpleDraweeView draweeView = (SimpleDraweeView) imageView;

        if (TextUtils.isEmpty(url)) return;

        com.facebook.imagepipeline.request.ImageRequest request = this.buildRequest(toUri(url), 0, 0);

        com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(request);
        // Tap to retry is off, so a failed load stays failed until loaded again.
        builder.setTapToRetryEnabled(false);
        // The fade is set on the view's hierarchy rather than the request, so it stays zero for
        // later loads into the same view, including loadWithFade.
        draweeView.getHierarchy().setFadeDuration(0);
        builder.setOldController(draweeView.getController());
        draweeView.setController(builder.build());
    }

    @Override
    public void loadWithCallbacks(String url, ImageView imageView, LoadCallback callback,BitmapListener listener) {
        LogUtil.logDebugDefault("displayImage:" + url);
        if (TextUtils.isEmpty(url)) return;
        if (!(imageView instanceof SimpleDraweeView)) return;

        SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
        com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        builder.setOldController(draweeView.getController());
        builder.setTapToRetryEnabled(true);
        // Without a callback no controller listener is attached and outcomes go unreported.
        if (callback != null) {
            builder.setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    callback.onFailure();
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    // Only the final outcome is reported to the callback.
                }

                @Override
                public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
                    // A final image with null info is reported as a failure, not a success.
                    if (imageInfo == null) {
                        callback.onFailure();
                    } else {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onIntermediateImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                    // Only the final outcome is reported to the callback.
                }
            });
        }

        com.facebook.imagepipeline.request.ImageRequest request;
        if (listener != null) {
            // The listener receives the decoded bitmap before super.process produces the result
            // that is displayed, and BitmapResult keeps that bitmap reference.
            com.facebook.imagepipeline.request.BasePostprocessor loadAnalysisPostprocessor = new com.facebook.imagepipeline.request.BasePostprocessor() {
                @Override
                public com.facebook.common.references.CloseableReference<Bitmap> process(Bitmap bitmap, com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory ref) {
                    BitmapListener.BitmapResult result = new BitmapListener.BitmapResult(bitmap, ref);
                    listener.onResult(result);
                    return super.process(bitmap, ref);
                }
            };
            request = this.buildRequest(toUri(url), 0, 0, loadAnalysisPostprocessor);
        } else {
            request = this.buildRequest(toUri(url), 0, 0);
        }
        builder.setImageRequest(request);
        draweeView.setController(builder.build());
    }
    private Uri toUri(String url) {
        if(TextUtils.isEmpty(url)) return null;

        return url.contains("://") ? Uri.parse(url) : Uri.parse("file://" + url);
    }

    @Override
    public void loadUri(ImageView view, final Uri uri) {
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView)view;
            if (uri != null) {
                com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
                // Unlike the URL methods, no old controller is passed, so each call builds a fresh
                // controller.
                builder.setImageRequest(this.buildRequest(uri, 0, 0));
                builder.setTapToRetryEnabled(true);
                draweeView.setController(builder.build());
            }
        }
    }

    @Override
    public void loadUriResized(ImageView view, int width, int height, final Uri uri) {
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView)view;
            if (uri != null) {
                com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
                // The size only goes to decode ResizeOptions; the Uri itself is not rewritten.
                builder.setImageRequest(this.buildRequest(uri, width, height));
                builder.setTapToRetryEnabled(true);
                draweeView.setController(builder.build());
            }
        }
    }

    @Override
    public void loadUriResizedWithListener(ImageView view, int width, int height, Uri uri, final com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo > listener) {
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView)view;
            if (uri != null) {
                com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
                builder.setImageRequest(this.buildRequest(uri, width, height));
                // Tap to retry is off, and the caller's listener receives controller events
                // directly.
                builder.setTapToRetryEnabled(false);
                builder.setControllerListener(listener);
                draweeView.setController(builder.build());
            }
        }
    }

}
