package com.veltetro.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * Front of the push service. The JPush SDK behind it is not linked into this build, so no
 * message arrives from a server: init gives the device a registration id of its own (kept across
 * starts) and reports it to the callback, and the alias that pushes would be addressed to is kept
 * here.
 */
public class PushManager {

    private static final String PREFS = "push.manager";
    private static boolean debug;
    private static PushCallback callback;

    public static void init(Context context, boolean debugMode, PushCallback pushCallback) {
        debug = debugMode;
        callback = pushCallback;
        SharedPreferences prefs = prefs(context);
        String registrationId = prefs.getString("registration_id", null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", registrationId).apply();
        }
        log("registered " + registrationId);
        if (callback != null) {
            callback.onRegister(context, registrationId);
        }
    }

    /**
     * Addresses this device's pushes to alias (the signed-in user's id).
     */
    public static void bindAlias(Context context, String alias) {
        log("bind alias " + alias);
        prefs(context).edit().putString("alias", alias).apply();
    }

    /**
     * Removes the alias if it is the one bound, so a later user's binding is kept.
     */
    public static void unbindAlias(Context context, String alias) {
        SharedPreferences prefs = prefs(context);
        if (TextUtils.equals(prefs.getString("alias", null), alias)) {
            log("unbind alias " + alias);
            prefs.edit().remove("alias").apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debug) {
            Log.d("PushManager", message);
        }
    }
}
