// Stand-in for JAnalytics (cn.jiguang.analytics), an analytics service that can't be had here.
// Once initialised, events are written to the log in debug mode; nothing leaves the device.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    private static boolean initialized;
    private static boolean debug;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void onEvent(Context context, Event event) {
        if (!initialized) {
            return;
        }
        if (debug) {
            Log.d("JAnalytics", event.getEventId() + " " + event.getKeyValues());
        }
    }
}
