/*
 * Runs file writes on one background thread and reports each outcome on the main thread.
 * saveBitmap writes a Bitmap as PNG and copyFile copies a file byte for byte. Both create missing
 * parent directories and replace an existing target. The callback gets either the absolute path
 * with a null error, or a null path with a message. The executor has a single thread, so queued
 * jobs run one at a time in submission order.
 */
package com.veltetro.base.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUtil {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main Looper when the class loads, so callbacks land on the main thread
     * whichever thread started the job.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null callback posts nothing. An exception thrown by the callback is logged instead of
     * reaching the main looper.
     */
    private static void notifyCallback(final FileCallback callback, final String resultPath, final String errorMessage) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onResult(resultPath, errorMessage);
                    } catch (Throwable e) {
                        LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
                    }
                }
            });
        }
    }

    public static void saveBitmap(final Bitmap bitmap, final String path, final FileCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked on the worker thread, so even this error arrives asynchronously.
                if (bitmap == null) {
                    notifyCallback(callback, null, "bitmap is null");
                    return;
                }
                File imageFile = new File(path);

                File parentFile = imageFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                if (imageFile.exists()) {
                    imageFile.delete();
                }

                FileOutputStream fos = null;

                try {
                    fos = new FileOutputStream(imageFile);

                    // PNG is lossless, so the quality value 100 has no effect. On a false return
                    // the error is reported, and the finally block still closes the stream.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        notifyCallback(callback, null, "bitmap compress failed");
                        return;
                    }
                    // Closed before success is reported, so the data is written out by the time
                    // the callback sees the path.
                    fos.close();

                    notifyCallback(callback, imageFile.getAbsolutePath(), null);
                } catch (FileNotFoundException e) {
                    LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
                    notifyCallback(callback, null, "FileNotFoundException: " + e.getMessage());
                } catch (IOException e) {
                    LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
                    notifyCallback(callback, null, "IOException: " + e.getMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
                            notifyCallback(callback, null, "IOException: " + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    public static void copyFile(final String sourcePath, final String targetPath, final FileCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                FileInputStream fis = null;
                // TextUtils.isEmpty treats null and "" alike, so either one yields the "path is
                // null" error.
                if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)) {
                    notifyCallback(callback, null, "path is null");
                    return;
                }

                File imageFile = new File(targetPath);

                File parentFile = imageFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                if (imageFile.exists() && new File(sourcePath).exists()) {
                    // The target is deleted only when the source exists, so a missing source
                    // leaves an existing target in place.
                    imageFile.delete();
                }


                try {
                    // The source is opened before the target, so a missing source fails before
                    // FileOutputStream creates or truncates the target.
                    fis = new FileInputStream(sourcePath);
                    fos = new FileOutputStream(imageFile);
                    byte[] buffer = new byte[4096];
                    int length;

                    // read returns -1 at the end of the stream, which ends the loop. Each pass
                    // writes only the bytes actually read, so a final chunk of 1000 out of 4096 is
                    // copied exactly.
                    while ((length = fis.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                    fos.flush();

                    notifyCallback(callback, imageFile.getAbsolutePath(), null);
                } catch (Exception e) {
                    // Any exception, including a missing source, becomes a null path plus
                    // "Exception: " and its message.
                    LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
                    notifyCallback(callback, null, "Exception: " + e.getMessage());
                } finally {
                    FileUtils.closeQuietly(fos);
                    FileUtils.closeQuietly(fis);

                }


            }
        });
    }


    public interface FileCallback {
        void onResult(String resultPath, String error);
    }
}
