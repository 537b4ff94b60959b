// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a sign-in and share service that cannot be had here: sends a share. The outcome comes back to the sharing activity as a new intent
// (success when the message carries text or a readable image, failure otherwise), which
// doResultIntent hands to the callback.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.io.File;

public class WbShareHandler {
    public static final String RESULT_CODE = "_weibo_resp_errcode";
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        WbSdk.getAuthInfo();
        registered = true;
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        boolean hasText = message.textObject != null && !TextUtils.isEmpty(message.textObject.text);
        ImageObject image = message.imageObject;
        boolean hasImage = image != null && ((image.imageData != null && image.imageData.length > 0)
                || (image.imagePath != null && new File(image.imagePath).canRead()));
        Intent result = new Intent(activity, activity.getClass());
        result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        result.putExtra(RESULT_CODE, registered && (hasText || hasImage) ? RESULT_OK : RESULT_FAIL);
        activity.startActivity(result);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(RESULT_CODE)) {
            return;
        }
        switch (intent.getIntExtra(RESULT_CODE, RESULT_FAIL)) {
            case RESULT_OK:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
