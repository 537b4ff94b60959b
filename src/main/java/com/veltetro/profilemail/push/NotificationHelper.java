/*
 * Posts local JPush notifications only while the app is in the background; every method returns at
 * once when BaseApplication reports the foreground. Each builds a JPushLocalNotification with
 * builder id 0, the app name as title and the current time as broadcast time. It attaches a JSON
 * extras string holding a single url taken from ApiUrls, then hands the notification to
 * JPushInterface. The three methods differ in content, target url and which static counter
 * supplies the notification id.
 */
package com.veltetro.profilemail.push;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.veltetro.base.BaseApplication;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NotificationHelper {

    /**
     * Each counter is post-incremented per notification and lives only as long as the process. The
     * starting values keep the three ranges apart until one climbs into the next; for example,
     * chat ids reach 10000 after 9000 chat notifications.
     */
    public static long chatNotificationId = 1000;
    public static long msgNotificationId = 10000;
    public static long sysmsgNotificationId = 100000;

    public static void notifyYouHaveMessage() {
        if (BaseApplication.isInForeground()) return;
        JPushLocalNotification notification = new JPushLocalNotification();
        notification.setBuilderId(0);
        notification.setContent(BaseApplication.getInstance().getString(R.string.you_have_a_msg));
        notification.setTitle(BaseApplication.getInstance().getString(com.ralnovo.fun.emojilibs.R.string.app_name));
        notification.setNotificationId(chatNotificationId++);
        notification.setBroadcastTime(System.currentTimeMillis());

        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("url", ApiUrls.chatUrl);
        // The map becomes a JSON object with one url key, and its string form is what the
        // notification carries as extras.
        JSONObject extras = new JSONObject(extraMap);

        notification.setExtras(extras.toString());
        JPushInterface.addLocalNotification(BaseApplication.getApp(),notification);
    }

    public static void notifySystemMessage(String content) {
        if (BaseApplication.isInForeground()) return;
        JPushLocalNotification notification = new JPushLocalNotification();
        notification.setBuilderId(0);
        // A null or empty content falls back to the generic you_have_a_msg string.
        if (TextUtils.isEmpty(content)) content = BaseApplication.getInstance().getString(R.string.you_have_a_msg);
        notification.setContent(content);
        notification.setTitle(BaseApplication.getInstance().getString(com.ralnovo.fun.emojilibs.R.string.app_name));
        notification.setNotificationId(sysmsgNotificationId++);
        notification.setBroadcastTime(System.currentTimeMillis());

        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("url", ApiUrls.sysmsgUrl);
        JSONObject extras = new JSONObject(extraMap);

        notification.setExtras(extras.toString());
        JPushInterface.addLocalNotification(BaseApplication.getApp(),notification);
    }

    public static void notifyWithContent(String txt) {
        if (BaseApplication.isInForeground()) return;
        JPushLocalNotification notification = new JPushLocalNotification();
        notification.setBuilderId(0);
        if (TextUtils.isEmpty(txt)) txt = BaseApplication.getInstance().getString(R.string.you_have_a_msg);
        notification.setContent(txt);
        notification.setTitle(BaseApplication.getInstance().getString(com.ralnovo.fun.emojilibs.R.string.app_name));
        notification.setNotificationId(msgNotificationId++);
        notification.setBroadcastTime(System.currentTimeMillis());

        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("url", ApiUrls.msgUrl);
        JSONObject extras = new JSONObject(extraMap);

        notification.setExtras(extras.toString());
        JPushInterface.addLocalNotification(BaseApplication.getApp(),notification);
    }
}
