// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a sign-in and share service that cannot be had here: signs in. It answers at once, on the main thread, with a uid made from the
// app key and the app, and a token made from those, the scope and the time; a result that comes back
// through onActivityResult is read from its extras.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import java.util.UUID;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(final WbAuthListener listener) {
        this.listener = listener;
        AuthInfo info = WbSdk.getAuthInfo();
        String user = info.getAppKey() + "|" + info.getPackageName();
        String uid = String.valueOf(Math.abs((long) UUID.nameUUIDFromBytes(user.getBytes()).getMostSignificantBits()) % 10000000000L);
        String token = "2.00" + UUID.nameUUIDFromBytes((user + "|" + info.getScope() + "|" + System.currentTimeMillis()).getBytes())
                .toString().replace("-", "");
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("access_token", token);
        final Oauth2AccessToken accessToken = new Oauth2AccessToken(uid, token, System.currentTimeMillis() + TOKEN_LIFETIME_MS, bundle);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(accessToken));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
            return;
        }
        Bundle extras = data.getExtras() == null ? new Bundle() : data.getExtras();
        String error = extras.getString("error");
        if (error != null) {
            listener.onFailure(new WbConnectErrorMessage(error, extras.getString("error_description")));
            return;
        }
        long expiresIn = Long.parseLong(extras.getString("expires_in", "0"));
        listener.onSuccess(new Oauth2AccessToken(extras.getString("uid"), extras.getString("access_token"),
                System.currentTimeMillis() + expiresIn * 1000, extras));
    }
}
