// Stand-in for JAnalytics (cn.jiguang.analytics), an analytics service that can't be had here.
// Events are counted per id in this process and, in debug mode, written to the log.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class JAnalyticsInterface {
    private static boolean initialized;
    private static boolean debug;
    private static final Map<String, Integer> counts = new HashMap<>();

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
        synchronized (counts) {
            Integer count = counts.get(event.getEventId());
            counts.put(event.getEventId(), count == null ? 1 : count + 1);
        }
        if (debug) {
            Log.d("JAnalytics", event.getEventId() + " " + event.getKeyValues());
        }
    }
}
