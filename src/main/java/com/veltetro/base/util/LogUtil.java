/*
 * Wraps android.util.Log behind one global on/off switch and a default tag. Every method drops its
 * output while enabled is false, and logError and the ...Default variants use defaultTag.
 */
package com.veltetro.base.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    public static String defaultTag = "Veltetro";
    public static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        // The empty tag makes configure keep the current defaultTag, so only the switch changes.
        configure(enabled, "");
    }

    public static void configure(boolean enabled, String defaultTag) {
        LogUtil.enabled = enabled;
        // A null or empty tag leaves defaultTag unchanged.
        if (!TextUtils.isEmpty(defaultTag)) {
            LogUtil.defaultTag = defaultTag;
        }
    }

    public static void logErrorWithTag(String tag, String message){
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void logError(String message) {
        if (enabled)
            Log.e(defaultTag, message);
    }

    public static void logInfo(String tag, String message) {
        if (enabled)
            Log.i(tag, message);
    }

    public static void logInfoDefault(String message) {
        if (enabled)
            Log.i(defaultTag, message);
    }

    public static void logDebug(String tag, String message) {
        if (enabled)
            Log.d(tag, message);
    }

    public static void logDebugDefault(String message) {
        if (enabled)
            Log.d(defaultTag, message);
    }

    public static void logErrorWithTrace(String tag, String message, Throwable throwable) {
        if (enabled)
            Log.e(tag, message, throwable);
    }

    /**
     * Prints to standard error through printStackTrace instead of Log, and prints nothing for a
     * null throwable.
     */
    public static void logThrowable(Throwable throwable) {
        if (enabled) {
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }
    }
}
