package com.veltetro.push;

import android.content.Context;

/**
 * What the app is told by the push service: its registration id, and each message and
 * notification as it arrives or is opened.
 */
public interface PushCallback {

    void onRegister(Context context, String registrationId);

    void onMessageReceived(Context context, PushMessage message);

    void onNotificationArrived(Context context, PushMessage message);

    void onNotificationOpened(Context context, PushMessage message);
}
