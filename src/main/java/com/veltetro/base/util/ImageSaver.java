/*
 * Writes bitmaps and copies files into a folder under external storage, or writes screenshots into
 * the screen-capture directory. The gallery methods build a timestamped file name inside the given
 * folder or a default one. They hand the write or copy to FileUtil, whose callback passes a
 * non-null path on success. On success they ask the media scanner to index the new file and show a
 * toast; on failure they show a failure toast. saveScreenshot instead writes a JPEG synchronously
 * on the calling thread and returns its path directly.
 */
package com.veltetro.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.veltetro.base.R;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {


    public static void saveToGallery(Context context, Bitmap bitmap) {
        saveToGallery(context, bitmap, null, null);
    }

    /**
     * The absolute path is returned whether or not the write succeeded, because exceptions are
     * only printed, so a returned path does not prove that the file exists.
     */
    public static String saveScreenshot(Context context, Bitmap bitmap) {
        File dir = FileUtils.getScreenCapDir(context);
        String fileName = "s_cap_" + System.currentTimeMillis() + ".jpg";
        File f = new File(dir, fileName);
        try {
            try (FileOutputStream fos = new FileOutputStream(f)) {
                // The bitmap is compressed as a JPEG at quality 80 straight into the stream, which
                // the try-with-resources block closes after the flush.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f.getAbsolutePath();
    }

    public static void saveToGallery(Context context, Bitmap bitmap, String prefix, String dir) {
        File root = Environment.getExternalStorageDirectory();

        // An empty or null dir falls back to the "veltetro" folder directly under the external
        // storage root.
        File picDir = new File(root, TextUtils.isEmpty(dir)? "veltetro" : dir);
        // A prefix of "share" gives "share_<millis>.png". A null prefix gives just "<millis>.png",
        // while an empty prefix still adds the underscore.
        String fileName = ((prefix != null) ? prefix + "_" : "") + System.currentTimeMillis() + ".png";

        File file = new File(picDir, fileName);

        FileUtil.saveBitmap(bitmap, file.getAbsolutePath(), new FileUtil.FileCallback() {
            @Override
            public void onResult(String imagePath, String msg) {
                if (imagePath != null) {
                    // Broadcasting a scan request for the new file's URI lets gallery apps list
                    // the image without waiting for a full media rescan.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));
                    CommonUtils.showToastRes(R.string.save_img_sucess);
                } else {
                    CommonUtils.showToastRes(R.string.operate_failure);
                }
            }
        });
    }

    public static void saveFileToGallery(Context context, String filePath, String fileName) {
        saveFileToGallery(context, filePath, fileName, false ,null);
    }

    public static void saveFileToGallery(Context context, String filePath, String fileName, boolean delete, String dir) {
        File root = Environment.getExternalStorageDirectory();

        File picDir = new File(root, TextUtils.isEmpty(dir)? "veltetro" : dir);
        // The milliseconds are prepended with no separator, so "a.jpg" becomes "<millis>a.jpg",
        // and the original extension is kept as the suffix.
        fileName = System.currentTimeMillis() + fileName;

        final File file = new File(picDir, fileName);

        FileUtil.copyFile(filePath, file.getAbsolutePath(), new FileUtil.FileCallback() {
            @Override
            public void onResult(String imagePath, String msg) {
                if (imagePath != null) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));
                    CommonUtils.showToastRes(R.string.save_img_sucess);
                    // The source file is removed only after a successful copy and only when delete
                    // is true; on failure it is always left in place.
                    if (delete) {
                        new File(filePath).delete();
                    }
                } else {
                    CommonUtils.showToastRes(R.string.operate_failure);
                }
            }
        });
    }
}
