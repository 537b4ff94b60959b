// Stand-in for Crashlytics (com.crashlytics.android), a crash-reporting service that can't be had
// here. Once started it keeps the keys and the user that the app sets, and an uncaught exception is
// written to the log with them before the previous handler takes it.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics extends Kit {
    private static final Map<String, String> keys = new LinkedHashMap<>();
    private static String userIdentifier;
    private static String userName;

    @Override
    protected void onStart(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            synchronized (keys) {
                Log.e("Crashlytics", "crash of user " + userIdentifier + " (" + userName + ") keys " + keys, error);
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static void setBool(String key, boolean value) {
        setString(key, String.valueOf(value));
    }

    public static void setString(String key, String value) {
        synchronized (keys) {
            keys.put(key, value);
        }
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
