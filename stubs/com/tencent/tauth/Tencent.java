// Stand-in for QQ Connect (com.tencent.tauth), a sign-in and share service that can't be had here.
// A login answers at once with an openid and token made from the app id, the app and the scope, so
// that the app's own code after sign-in runs; a share reports success when it carries something to
// share and an error otherwise. Results go to the listener on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    /** Request code of a login result that comes back through an activity result. */
    public static final int REQUEST_LOGIN = 11101;
    private static final long TOKEN_LIFETIME_SECONDS = 90L * 24 * 3600;

    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void setAccessToken(String token, String expiresIn) {
        this.accessToken = token;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        String user = appId + "|" + activity.getPackageName();
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", UUID.nameUUIDFromBytes(user.getBytes()).toString().replace("-", "").toUpperCase());
            response.put("access_token", UUID.nameUUIDFromBytes((user + "|" + scope + "|" + System.currentTimeMillis()).getBytes())
                    .toString().replace("-", "").toUpperCase());
            response.put("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.onComplete(response));
    }

    /** Delivers a login result that came back through onActivityResult. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != 10102) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
            return true;
        }
        String response = data.getStringExtra("key_response");
        try {
            listener.onComplete(new JSONObject(response == null ? "{}" : response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", response));
        }
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        boolean image = params.getInt("req_type") == 5;
        boolean ok = image ? !TextUtils.isEmpty(params.getString("imageLocalUrl"))
                : !TextUtils.isEmpty(params.getString("targetUrl")) || !TextUtils.isEmpty(params.getString("title"));
        report(ok, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        boolean ok = !TextUtils.isEmpty(params.getString("targetUrl")) || !TextUtils.isEmpty(params.getString("title"));
        report(ok, listener);
    }

    private void report(boolean ok, final IUiListener listener) {
        if (ok) {
            final JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            post(() -> listener.onComplete(response));
        } else {
            post(() -> listener.onError(new UiError(-6, "nothing to share", "no title, link or image")));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
