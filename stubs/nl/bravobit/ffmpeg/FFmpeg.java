// Stand-in for android-ffmpeg (nl.bravobit.ffmpeg), which no registry serves. The app only asks at
// start whether ffmpeg can run: here that is whether an executable "ffmpeg" lies in the app's files.
package nl.bravobit.ffmpeg;

import android.content.Context;

import java.io.File;

public class FFmpeg {
    private static FFmpeg instance;
    private final File binary;

    private FFmpeg(Context context) {
        binary = new File(context.getFilesDir(), "ffmpeg");
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isSupported() {
        return binary.isFile() && binary.canExecute();
    }
}
