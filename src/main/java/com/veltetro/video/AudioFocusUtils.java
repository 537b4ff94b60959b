/*
 * Static helpers for transient audio focus on the music stream, plus a path check that tells local
 * media from remote URLs. requestFocus keeps the last non-null listener through a weak reference.
 * abandonFocus releases focus with that same listener, so it can only abandon while the listener
 * object is still reachable from somewhere else.
 */
package com.veltetro.video;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import app.util.CommonUtils;

import com.veltetro.base.BaseApplication;

import java.io.File;
import java.lang.ref.WeakReference;

public class AudioFocusUtils {

    /**
     * Held weakly so a stored listener does not keep its owner alive; once it is collected,
     * abandonFocus returns false without calling the audio manager.
     */
    static WeakReference<AudioManager.OnAudioFocusChangeListener> focusListenerRef;

    public static void requestFocus(AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        CommonUtils.printMethodCallStack();
        try {
            if (focusChangeListener != null) {
                focusListenerRef = new WeakReference<>(focusChangeListener);
            }
            AudioManager am = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);

            am.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestFocusQuietly() {
        try {
            // Afterwards this no-op listener is referenced only weakly, so a later abandonFocus
            // may find it already collected.
            requestFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean abandonFocus() {
        try {
            if (focusListenerRef != null && focusListenerRef.get() != null) {
                AudioManager am = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                int ret = am.abandonAudioFocus(focusListenerRef.get());
                // 1 is the value of AudioManager.AUDIOFOCUS_REQUEST_GRANTED.
                if (1 == ret) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // An existing file counts as local before any prefix check; otherwise the lowercased
        // prefixes decide, so "Storage/x.mp4" is local even when the file is missing.
        if (new File(url).exists()) {
            return true;
        }
        String urlLower = url.toLowerCase();
        if (urlLower.startsWith("file:/") ||
                urlLower.startsWith("sdcard/") ||
                urlLower.startsWith("/") ||
                urlLower.startsWith("storage/")) {
            return true;
        }
        return false;
    }

}
