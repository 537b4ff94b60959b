package com.veltetro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

/**
 * Front of the push service (JPush). No message arrives from a server here: init gives the device
 * a registration id of its own (kept across starts) and reports it to the callback, hands a tapped
 * notification's extras to the callback as JPush's opened broadcast brings them, and the alias that
 * pushes would be addressed to is kept here.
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
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onNotificationOpened(context, new PushMessage(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
            }
        };
        IntentFilter filter = new IntentFilter(JPushInterface.ACTION_NOTIFICATION_OPENED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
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
