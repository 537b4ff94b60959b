/*
 * Resolves app storage directories and creates them on first use, copies bundled assets to files,
 * and reads text files. The ktv and v_res folders live under internal files storage, emoji sits
 * inside v_res, and screen captures go under the external cache. getExternalFilesDir falls back to
 * a path it builds itself when the platform returns null. closeQuietly is the cleanup step
 * copyAsset uses for both of its streams.
 */
package com.veltetro.base.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Closes the stream if it is non-null; any throwable from close is printed rather than
     * rethrown, so a finally block can close several streams in turn.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    public static File getKtvDir(Context context) {
        File file = new File(context.getFilesDir(), "ktv");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getVResDir(Context context) {
        File file = new File(context.getFilesDir(), "v_res");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getScreenCapDir(Context context) {
        File captureCache = context.getExternalCacheDir();
        File file = new File(captureCache, "screen_cap");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getEmojiDir(Context context) {
        File file = new File(getVResDir(context), "emoji");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * When the platform gives no external files directory, the fallback builds the
     * Android/data/<package>/files layout on shared storage and creates it.
     */
    public static File getExternalFilesDir(Context context) {
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            file = new File(Environment.getExternalStorageDirectory(), "/Android/data/" +
                    context.getPackageName() + "/files/");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * Deletes any existing target, or creates its parent directories if there is none, then
     * streams the asset in 4096-byte chunks. Returns true only when the whole copy has finished;
     * any throwable makes it return false.
     */
    public static boolean copyAsset(Context context, String assetFileName, String targetFileName) {
        boolean copySuccess = false;
        AssetManager assetManager = context.getAssets();
        File targetFile = new File(targetFileName);
        if (!targetFile.exists()) {
            targetFile.getParentFile().mkdirs();
        } else {
            targetFile.delete();
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = assetManager.open(assetFileName);
            os = new FileOutputStream(targetFile);
            byte[] buffer = new byte[4096];
            int length = is.read(buffer);
            while (length != -1) {
                os.write(buffer, 0, length);
                length = is.read(buffer);
            }
            copySuccess = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
        return copySuccess;
    }

    /**
     * Reads line by line and appends \n after each line, so \r\n endings come back as \n and the
     * result ends with a newline whenever the file has any line. A directory or a missing file
     * gives an empty string and a log entry.
     */
    public static String readFileToString(String fileName) {
        String result = "";
        File file = new File(fileName);
        if (file.isDirectory()) {
            LogUtil.logDebug("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream inputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(
                        inputStream);
                BufferedReader bufferedReader = new BufferedReader(
                        inputStreamReader);
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    result += line + "\n";
                inputStream.close();
            } catch (FileNotFoundException e) {
                LogUtil.logDebug("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                LogUtil.logDebug("TestFile", e.getMessage());
            }
        }
        return result;
    }
}
