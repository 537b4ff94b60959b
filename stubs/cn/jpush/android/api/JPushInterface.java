// Stand-in for JPush (cn.jpush.android), a push service that can't be had here. Local notifications
// are posted through the system NotificationManager at their broadcast time; tapping one sends the
// app the ACTION_NOTIFICATION_OPENED broadcast with the notification's extras (JSON) under EXTRA_EXTRA.
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashSet;
import java.util.Set;

/**
 * Notifications that are not yet due wait only as delayed messages on the main thread's Handler,
 * so they are lost when the process ends, unlike JPush, whose service keeps scheduled local
 * notifications until they are due; the builder id is also ignored here, while JPush uses it to
 * choose the notification style.
 */
public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String CHANNEL = "jpush_local";
    private static final Set<Integer> posted = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void addLocalNotification(Context context, final JPushLocalNotification notification) {
        final Context app = context.getApplicationContext();
        long delay = notification.getBroadcastTime() - System.currentTimeMillis();
        if (delay > 0) {
            handler.postDelayed(() -> post(app, notification), delay);
        } else {
            post(app, notification);
        }
    }

    public static void clearLocalNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        handler.removeCallbacksAndMessages(null);
        synchronized (posted) {
            for (int id : posted) {
                manager.cancel(id);
            }
            posted.clear();
        }
    }

    private static void post(Context context, JPushLocalNotification n) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName());
        open.putExtra(EXTRA_EXTRA, n.getExtras());
        int id = (int) n.getNotificationId();
        PendingIntent pending = PendingIntent.getBroadcast(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon)
                .setContentTitle(n.getTitle())
                .setContentText(n.getContent())
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(id, builder.build());
        synchronized (posted) {
            posted.add(id);
        }
    }
}
