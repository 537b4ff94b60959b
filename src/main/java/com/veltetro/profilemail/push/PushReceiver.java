/*
 * Handles push callbacks: on registration it binds the logged-in user's uid as the push alias, and
 * when a notification is opened it routes by the url found in its extras. The message-received and
 * notification-arrived callbacks do nothing. Every opened notification ends either in a url that
 * Navigator.handleUrl accepts or in Navigator.openMain.
 */
package com.veltetro.profilemail.push;

import android.content.Context;
import android.text.TextUtils;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.AnalyticsReporter;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.push.PushCallback;
import com.veltetro.push.PushManager;
import com.veltetro.push.PushMessage;

import java.util.HashMap;

import org.json.JSONObject;

public class PushReceiver implements PushCallback {

    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtil.logDebug("jiguang", "onRegister:" + registrationId);
        // Without a login no alias is bound; the uid is turned into a string by concatenating it
        // with an empty string.
        if (CCApplication.getInstance().isLogin()) {
            PushManager.bindAlias(context, "" + CCApplication.getInstance().getUid());
        }
    }

    @Override
    public void onMessageReceived(Context context, PushMessage pushMessage) {

    }

    @Override
    public void onNotificationArrived(Context context, PushMessage pushMessage) {
    }

    @Override
    public void onNotificationOpened(Context context, PushMessage pushMessage) {
        handleClickedPush(context, pushMessage);
    }

    private void handleClickedPush(Context context, PushMessage pushMessage) {
        String extrasParams = pushMessage.getExtras();
        HashMap<String, String> analyticData = new HashMap<>();
        LogUtil.logDebugDefault("url:" + extrasParams);
        // Empty extras or no login skip parsing and go straight to Navigator.openMain.
        if (!TextUtils.isEmpty(extrasParams) && CCApplication.getInstance().isLogin()) {
            try {
                JSONObject jsonObject = new JSONObject(extrasParams);
                // getString throws when url is absent, which the catch below turns into
                // Navigator.openMain; push_id and push_type are optional and default to empty
                // strings.
                String url = jsonObject.getString("url");

                String push_id = "";
                String push_type = "";

                if (jsonObject.has("push_id")) push_id = jsonObject.getString("push_id");
                if (jsonObject.has("push_type")) push_type = jsonObject.getString("push_type");

                analyticData.put("push_id", AppUtils.nullToEmpty(push_id));
                analyticData.put("push_type", AppUtils.nullToEmpty(push_type));

                // When handleUrl returns true, the method returns without calling openMain. Before
                // returning, it reports snap_id through AnalyticsReporter on a
                // CommonUtils.subscribeIo task if the extras contain it.
                if (Navigator.handleUrl(context, url, true)) {
                    if (jsonObject.has("snap_id")) {
                        String snapId = jsonObject.getString("snap_id");

                        CommonUtils.subscribeIo(() -> {
                            AnalyticsReporter.trackPushOpenStatus(snapId);
                        });
                    }
                    return;
                }
                Navigator.openMain(context);
            } catch (Exception e) {
                e.printStackTrace();
                Navigator.openMain(context);
            }
        } else {
            Navigator.openMain(context);
        }
    }
}
