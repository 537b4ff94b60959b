/*
 * Rewrites image URLs and forwards them to the single ImageLoader that getLoader returns, which
 * builds Fresco's setup on first use. When a URL's text contains qiniuDomain or imageDomain,
 * toResizedUrl appends a "?imageMogr2/thumbnail/WxH" suffix unless a processing parameter is
 * already present, so the server can send a smaller image. The static domain fields are shared by
 * every call, so the setters affect all URLs rewritten after them. Load methods that take a size
 * reject a zero or negative width or height with a logged error and load nothing.
 */
package com.veltetro.pictureservice;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.imagepipeline.image.ImageInfo;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.LogUtil;
import com.veltetro.pictureservice.fresco.BitmapListener;
import com.veltetro.pictureservice.fresco.FrescoImageLoader;
import com.veltetro.pictureservice.fresco.LoadCallback;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <p>
 * 图片加载请求
 * </p>
 */
public class PictureService {

    private static String appDomain = "app.example";
    private static String qiniuDomain = "clouddn.com";
    private static String imageDomain = "images.app.example";
    /**
     * A URL that already contains either of these is treated as processed and never gets a second
     * suffix.
     */
    private static String[] processingParams = {"?imageView2", "?imageMogr2"};

    public static void setQiniuDomain(String qiniuDomain) {
        PictureService.qiniuDomain = qiniuDomain;
    }

    public static void setImageDomain(String imageDomain) {
        PictureService.imageDomain = imageDomain;
    }

    /**
     * The first call reads the asset config and initializes Fresco inside
     * FrescoImageLoader.getInstance; later calls return that same instance.
     */
    public static ImageLoader getLoader() {
        return FrescoImageLoader.getInstance(BaseApplication.getApp());
    }

    public static void loadImage(String url, ImageView imageView) {
        // Views of type FCHeadImageView are always requested at 80x80, through both the URL suffix
        // and decode resizing; any other view loads the URL unchanged.
        if (imageView instanceof FCHeadImageView) {
            loadResized(url, imageView, 80, 80);
        } else {
            getLoader().loadWithFade(url, imageView);
        }
    }

    public static void loadPath(String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) return;
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.parse("file://" + path);
        getLoader().loadUri(imageView, uri);
    }

    public static void loadResizedPlain(String url, ImageView imageView, int width, int height) {
        if (width > 0 && height > 0) {
            // The size only reaches the URL suffix here; unlike loadResized, no width or height
            // goes to the loader, so the image decodes at whatever size the server returns.
            url = toResizedUrl(url, width, height, imageView);
            getLoader().loadWithoutFade(url, imageView);
        } else {
            LogUtil.logError("displayImage width&height cant be zero!");
        }
    }

    public static void loadResized(String url, ImageView imageView, int width, int height) {
        if (width > 0 && height > 0) {
            url = toResizedUrl(url, width, height, imageView);
            // The size is used twice: in the URL for the server and as decode ResizeOptions in the
            // loader.
            getLoader().loadResized(url, width, height, imageView);
        } else {
            LogUtil.logError("displayImage width&height cant be zero!");
        }
    }

    public static void loadResizedWithCallbacks(String url, ImageView imageView, int width, int height, LoadCallback callback, BitmapListener listener) {
        if (width > 0 && height > 0) {
            url = toResizedUrl(url, width, height, imageView);
            getLoader().loadWithCallbacks(url, imageView, callback, listener);
        } else {
            LogUtil.logError("displayImage width&height cant be zero!");
        }
    }


    public static String buildThumbnailUrl(String url, int width, int height) {
        // Both blur values are fixed at 50, so a matching URL sized 100x60 ends with
        // "?imageMogr2/thumbnail/100x60/blur/50x50/format/png".
        return toBlurredUrl(url, width, height, 50, 50);
    }


    /**
     * Callers only pass non-empty URLs, since contains would throw on null; returning early on an
     * existing processing parameter keeps a suffix from being doubled.
     */
    private static String appendThumbnailParams(String url, int width, int height, View imageView) {
        for (String param : processingParams) {
            if (url.contains(param)) {
                return url;
            }
        }

        StringBuilder builer = new StringBuilder();
        builer.append(url);
        builer.append("?imageMogr2/thumbnail/");
        builer.append(width);
        builer.append("x");
        builer.append(height);
        // Rounded views (circle or corner radii) ask for PNG output; a null view, as from the
        // public toResizedUrl, never gets this part.
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
            if (simpleDraweeView.getHierarchy() != null && simpleDraweeView.getHierarchy().getRoundingParams() != null
                    && (simpleDraweeView.getHierarchy().getRoundingParams().getRoundAsCircle() || simpleDraweeView.getHierarchy().getRoundingParams().getCornersRadii() != null)) {
                builer.append("/format/png");
            }
        }
        return builer.toString();
    }

    public static void loadResource(int resid, ImageView imageView) {
        Uri uri = Uri.parse("res://" + BaseApplication.getInstance().getPackageName() + "/" + resid);
        getLoader().loadWithFade(uri.toString(), imageView);
    }

    public static void loadResizedWithListener(String url, int width, int height, ImageView imageView, com.facebook.drawee.controller.ControllerListener<ImageInfo > listener) {
        if (width > 0 && height > 0) {
            // Size is checked before the URL, so an empty URL with a valid size returns without
            // logging.
            if (TextUtils.isEmpty(url)) return;
            Uri uri = url.contains("://") ? Uri.parse(url) : Uri.parse("file://" + url);
            getLoader().loadUriResizedWithListener(imageView, width, height, uri, listener);
        } else {
            LogUtil.logError("displayImage width&height cant be zero!");
        }
    }

    public static void loadUriResized(Uri uri, int width, int height, ImageView imageView) {
        if (width > 0 && height > 0) {
            if (uri == null) return;
            getLoader().loadUriResized(imageView, width, height, uri);
        } else {
            LogUtil.logError("displayImage width&height cant be zero!");
        }
    }


    /**
     * Variant without a view, so the result never carries the PNG format part; empty URLs,
     * non-positive sizes and URLs matching neither domain come back unchanged.
     */
    public static String toResizedUrl(String url, int width, int height) {
        if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
            if (url.contains(qiniuDomain) || url.contains(imageDomain)) {
                url = appendThumbnailParams(url, width, height, null);
            } else if (url.contains(appDomain)) {
            }
        }

        return url;
    }

    /**
     * For example, an 80x80 request on an imageDomain URL ending "/a.jpg" into a rounded
     * SimpleDraweeView gives a URL ending "/a.jpg?imageMogr2/thumbnail/80x80/format/png".
     */
    private static String toResizedUrl(String url, int width, int height, View imageView) {
        if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
            if (url.contains(qiniuDomain) || url.contains(imageDomain)) {
                url = appendThumbnailParams(url, width, height, imageView);
            } else if (url.contains(appDomain)) {
            }
        }

        return url;
    }

    /**
     * Blur is added only when the resized URL contains "?imageMogr2", whether from toResizedUrl or
     * already present; a URL carrying only "?imageView2", or on neither domain, comes back without
     * blur.
     */
    public static String toBlurredUrl(String url, int width, int height, int sigma, int radius) {
        if (TextUtils.isEmpty(url)) return url;
        String resizedUrl = toResizedUrl(url, width, height);
        if (resizedUrl.contains("?imageMogr2")) {
            resizedUrl = resizedUrl + "/blur/" + sigma + "x" + radius;
            resizedUrl = resizedUrl + "/format/png";
        }
        return resizedUrl;
    }

}
