/*
 * Opens the multi-image selector or the camera, and builds URIs for new image files. Every picker
 * first checks storage permission. If permission is missing, it requests it, and the result
 * callback reruns the same call with the same arguments only if permission is now granted, so a
 * denial ends silently. Selector options travel as intent extras: show_feed_tool is always false,
 * and select_count_mode is 0 without a maximum or 1 together with max_select_count, plus show_gif
 * and show_video flags.
 */
package com.veltetro.profilemail.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.profilemail.Navigator;

import java.io.File;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ImagePicker {

    public static void pickImagesWithGif(Activity activity, int requestCode) {
        pickImages(activity, requestCode, true);
    }

    /**
     * camera
     */
    public static void openCamera(Activity activity, int requestCode, Uri capturedImageUri) {
        Navigator.captureImage(activity, requestCode);
    }

    public static void openCamera(Fragment fragment, int requestCode, Uri capturedImageUri) {
        Navigator.captureImageFromFragment(fragment, requestCode);
    }

    /**
     * Query image directory
     */
    public static String getImageDirectory() {
        // The app's external files directory from FileUtils; createFileUri places new image files
        // here.
        return FileUtils.getExternalFilesDir(BaseApplication.getApp()).getAbsolutePath();
    }

    public static void pickImages(Activity activity, int requestCode, boolean gif) {
        if (PermissionUtils.hasStoragePermission(activity)) {
            Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
            intent.putExtra("show_feed_tool", false);
            intent.putExtra("select_count_mode", 0);
            intent.putExtra("show_gif", gif);
            activity.startActivityForResult(intent, requestCode);
        } else {
            // The callback runs after the user answers. The retry finds permission granted and
            // takes the first branch, so it repeats at most once per grant.
            PermissionUtils.requestStoragePermission(activity, requestCode, (permissions, grantResults) -> {
                if (PermissionUtils.hasStoragePermission(activity)) {
                    pickImages(activity, requestCode, gif);
                }
            });
        }
    }

    /**
     * Same selector setup as pickImages. The result goes to activityResultCallback through
     * CCActivity.startActivityWithCallback instead of onActivityResult.
     */
    public static void pickImagesWithCallback(CCActivity activity, int requestCode, boolean gif, CCActivity.ActivityResultCallback activityResultCallback) {
        if (PermissionUtils.hasStoragePermission(activity)) {
            Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
            intent.putExtra("show_feed_tool", false);
            intent.putExtra("select_count_mode", 0);
            intent.putExtra("show_gif", gif);
            activity.startActivityWithCallback(intent, requestCode, activityResultCallback);
        } else {
            PermissionUtils.requestStoragePermission(activity, requestCode, (permissions, grantResults) -> {
                if (PermissionUtils.hasStoragePermission(activity)) {
                    pickImagesWithCallback(activity, requestCode, gif, activityResultCallback);
                }
            });
        }
    }

    /**
     * pick Video
     */
    public static void pickVideo(Activity activity, int requestCode) {
        if (PermissionUtils.hasStoragePermission(activity)) {
            Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
            intent.putExtra("show_feed_tool", false);
            intent.putExtra("select_count_mode", 0);
            // Only show_video is set here, so show_gif is left to whatever the selector uses when
            // the extra is absent.
            intent.putExtra("show_video", true);
            activity.startActivityForResult(intent, requestCode);
        } else {
            PermissionUtils.requestStoragePermission(activity, requestCode, (permissions, grantResults) -> {
                if (PermissionUtils.hasStoragePermission(activity)) {
                    pickVideo(activity, requestCode);
                }
            });
        }
    }

    /**
     * 选择多张图片
     */
    public static void pickImages(Activity activity, int requestCode, int maxCount, boolean video) {
        // Shorthand for the limited picker with GIFs always shown.
        pickImagesWithLimit(activity, requestCode, maxCount, video, true);
    }

    /**
     * pick with limit count
     */
    public static void pickImagesWithLimit(Activity activity, int requestCode, int maxCount, boolean video, boolean gif) {
        // For example, maxCount 9 with video false sends select_count_mode 1 and max_select_count
        // 9, show_video false, and show_gif as given.
        if (PermissionUtils.hasStoragePermission(activity)) {
            Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
            intent.putExtra("show_feed_tool", false);
            intent.putExtra("max_select_count", maxCount);
            intent.putExtra("select_count_mode", 1);
            intent.putExtra("show_video", video);
            intent.putExtra("show_gif", gif);
            activity.startActivityForResult(intent, requestCode);
        } else {
            PermissionUtils.requestStoragePermission(activity, requestCode, (permissions, grantResults) -> {
                if (PermissionUtils.hasStoragePermission(activity)) {
                    pickImagesWithLimit(activity, requestCode, maxCount, video, gif);
                }
            });
        }
    }

    /**
     * 选择多张图片
     */
    public static void pickImages(Fragment fragment, int requestCode, int maxCount, boolean video) {
        pickImagesWithLimit(fragment, requestCode, maxCount, video, true);
    }

    /**
     * pick images with fragment
     */
    public static void pickImagesWithLimit(Fragment fragment, int requestCode, int maxCount, boolean video, boolean gif) {
        // Fragment variant: permission is checked and requested against the host activity. The
        // result returns through fragment.startActivityForResult, so it reaches the fragment's
        // onActivityResult.
        if (PermissionUtils.hasStoragePermission(fragment.getActivity())) {
            Intent intent = new Intent(fragment.getActivity(), MultiImageSelectorActivity.class);
            intent.putExtra("show_feed_tool", false);
            intent.putExtra("max_select_count", maxCount);
            intent.putExtra("select_count_mode", 1);
            intent.putExtra("show_video", video);
            intent.putExtra("show_gif", gif);
            fragment.startActivityForResult(intent, requestCode);
        } else {
            PermissionUtils.requestStoragePermission(fragment.getActivity(), requestCode, (permissions, grantResults) -> {
                if (PermissionUtils.hasStoragePermission(fragment.getActivity())) {
                    pickImagesWithLimit(fragment, requestCode, maxCount, video, gif);
                }
            });
        }
    }

    /**
     * A single pick from a fragment uses the limited path with maxCount 1 and videos hidden.
     */
    public static void pickImages(Fragment fragment, int requestCode, boolean gif) {
        pickImagesWithLimit(fragment, requestCode, 1, false, gif);
    }

    /**
     * Return a uri for a new image file.
     */
    public static Uri createImageUri() {
        // Only a URI for a fresh .jpg path is returned; new File does not create the file on disk.
        return createFileUri(".jpg");
    }

    private static Uri createFileUri(String suffix) {
        // A random UUID name keeps captures from overwriting each other, giving <image
        // directory>/<uuid>.jpg.
        File file = new File(getImageDirectory() + "/" + UUID.randomUUID().toString() + suffix);
        Uri uri;
        // From Android N, file URIs passed to other apps throw FileUriExposedException, so a
        // FileProvider content URI is built with the authority "<package name>.fileprovider".
        // Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(BaseApplication.getInstance().getApplicationContext(),
                    BaseApplication.getInstance().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

}
