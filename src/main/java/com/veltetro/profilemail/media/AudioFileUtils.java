/*
 * Builds absolute paths for audio files under the app's external files directory. Recordings, temp
 * files and PCM files go in an "audio" folder, and downloaded clips go in "audio/download". Each
 * directory getter creates its folder when it is missing, so the path builders can run before
 * anything is on disk.
 */
package com.veltetro.profilemail.media;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.Md5Utils;

import java.io.File;

public class AudioFileUtils {
    public static File getDownloadDir() {
        File root = FileUtils.getExternalFilesDir(BaseApplication.getApp());
        File dir = new File(root, "audio/download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    public static File getAudioDir() {

        File root = FileUtils.getExternalFilesDir(BaseApplication.getApp());
        File dir = new File(root, "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String newRecordPath() {
        // The name comes only from the current millisecond, so two calls within the same
        // millisecond return the same path.
        File file = new File(getAudioDir(), System.currentTimeMillis() + ".3gp");
        return file.getAbsolutePath();
    }

    public static String newTempPath(String suffix) {
        File file = new File(getAudioDir(), System.currentTimeMillis() + suffix);
        return file.getAbsolutePath();

    }
    public static String newPcmPath() {
        File file = new File(getAudioDir(), System.currentTimeMillis() + ".pcm");
        return file.getAbsolutePath();
    }

    public static boolean isLocalAvailable(String file) {
        File f;
        // Remote URLs are checked against their download cache file, while anything else is
        // treated as a local path.
        if (file.startsWith("http://") || file.startsWith("https://")) {
            f = new File(getCachePath(file));
        } else {
            f = new File(file);
        }
        return f.exists();
    }


    public static String getCachePath(String url) {
        // The name is the MD5 of the URL, so a given URL always maps to the same cached file.
        File file = new File(getDownloadDir(), Md5Utils.md5(url) + ".3gp");
        return file.getAbsolutePath();
    }
}
