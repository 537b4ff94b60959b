/*
 * Sends usage events to the JAnalytics SDK. initAnalytics binds the SDK to the application
 * instance. Each track method then builds a CountEvent, adds key-value pairs read from app state
 * at that moment, and passes it to onEvent with the same application instance. The class keeps no
 * state of its own. The push status report also reads the socket manager, the chat database and
 * device info, all inside one catch-all.
 */
package com.veltetro.profilemail.base;

import android.support.v4.app.NotificationManagerCompat;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.LogUtil;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.connection.DeviceInfoUtil;

public class AnalyticsReporter {

    /**
     * Debug logging in the analytics SDK follows LogUtil.enabled.
     */
    public static void initAnalytics() {
        JAnalyticsInterface.init(BaseApplication.getInstance());
        JAnalyticsInterface.setDebugMode(LogUtil.enabled);
    }

    public static void trackFeedsScroll() {
        CountEvent countEvent = new CountEvent("feeds_scroll");
        JAnalyticsInterface.onEvent(BaseApplication.getInstance(),countEvent);
    }

    public static void trackNotifySwitch() {
        Event countEvent = new CountEvent("notify_switch");
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(BaseApplication.getInstance());
        // Read when the event is built, so each event records the notification setting at that
        // moment, sent as "open" or "closed".
        boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
        countEvent.addKeyValue("status",isEnabled?"open":"closed");
        JAnalyticsInterface.onEvent(BaseApplication.getInstance(),countEvent);
    }

    public static void trackShare(String targetPlatform, String type) {
        Event countEvent = new CountEvent("share");
        countEvent.addKeyValue("channel", targetPlatform);
        countEvent.addKeyValue("type", type);
        JAnalyticsInterface.onEvent(BaseApplication.getInstance(),countEvent);
    }
    /**
     * Reports push_open_status as one "_"-joined string of socket state (1 or 0), unread count,
     * snap count, battery, SDK level, push id and app status (1 in the foreground, else 0). Any
     * failure is swallowed, including a non-numeric id.
     */
    public static void trackPushOpenStatus(String id) {
        try {
            LogUtil.logDebug("DataReportHelper","trackPushOpenStatus:"+id);
            // Parsing comes first, so a non-numeric id ends the call before any socket, database
            // or device lookup.
            long pushId = Long.parseLong(id);
            int socketStatus = CCApplication.getSocketManager().isConnected()?1:0;
            int unreadCount = ChatDbManager.getInstance().getUnreadCount();
            long currSnapId = ChatDbManager.getInstance().countSnapById(pushId);
            int battery = DeviceInfoUtil.getBatteryLevel();
            int sdkInt = DeviceInfoUtil.getSdkInt();

            Event countEvent = new CountEvent("push_open_status");
            // For example: connected, 3 unread, 1 snap for the id, battery 80, SDK 28, id "42", in
            // the foreground gives "1_3_1_80_28_42_1". The raw id string is used here rather than
            // the parsed long.
            String value = socketStatus + "_"
                    + unreadCount + "_"
                    + currSnapId + "_"
                    + battery + "_"
                    + sdkInt + "_"
                    + id + "_"
                    + (CCApplication.isInForeground() ? 1 : 0);
            LogUtil.logDebug("DataReportHelper","trackPushOpenStatus:"+value);
            countEvent.addKeyValue("socket_unread_count", value);
            JAnalyticsInterface.onEvent(BaseApplication.getInstance(),countEvent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
