/*
 * Starts a login with Weixin, QQ or Weibo through their SDKs and turns each SDK reply into an
 * AuthResult handed to one AuthCallback. The constructor sets up all three SDKs from AuthConfig,
 * and startLogin sends the request. The hosting activity must forward its onActivityResult so QQ
 * and Weibo replies reach their listeners. QQ replies go through qqListener, and Weibo replies go
 * through a new WeiboAuthListener that moves work onto the UI thread. Both paths end in
 * notifyCallback, and deliverCachedResult replays one result kept by AuthResultStore.
 */
package com.veltetro.platform.model.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class ThirdPartyAuth {
    private Activity activity;
    private IWXAPI    wxApi;
    private Tencent   tencentApi;
    private com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;
    /**
     * Single receiver for every result; until setCallback is called, notifyCallback drops results.
     */
    private AuthCallback callback;

    /**
     * One listener is shared by the login call and the activity-result path. Each branch sets
     * platform 2 and reports 1 for cancel, 3 for error and 0 for success.
     */
    private IUiListener               qqListener = new IUiListener() {
        @Override public void onCancel()
        {
            Log.i(getClass().getName(),
                    String.format("[tid:%s] QQ Auth listener [onCancel]", Thread.currentThread().getId()));
            AuthResult result = new AuthResult();
            result.setPlatform(2);
            result.setResultCode(1);
            notifyCallback(result);
        }

        @Override public void onComplete(Object response)
        {
            Log.i(getClass().getName(),
                    String.format("[tid:%s] QQ Auth listener [onComplete] with response: %s", Thread.currentThread().getId(), response));
            AuthResult result = new AuthResult();
            result.setPlatform(2);
            if (response == null) {
                result.setResultCode(3);
                result.setResultDescription("NULL response");
                notifyCallback(result);
                return;
            }
            // The response is cast to a JSONObject; an empty object counts as a failure with code
            // 3.
            JSONObject jo = (JSONObject) response;
            if (jo.length() == 0) {
                result.setResultCode(3);
                result.setResultDescription("Zero-length response");
                notifyCallback(result);
                return;
            }
            // optString gives an empty string for a missing key, so the check below treats missing
            // and empty values alike and needs all three.
            String accessToken = jo.optString("access_token");
            String expiresIn = jo.optString("expires_in");
            String openID = jo.optString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openID)) {
                // On success, the token, its expiry and the open ID are also kept on tencentApi,
                // not only in the result.
                tencentApi.setAccessToken(accessToken, expiresIn);
                tencentApi.setOpenId(openID);
                result.setResultCode(0);
                result.setOpenId(openID);
                result.setAccessToken(accessToken);
                notifyCallback(result);
            } else {
                result.setResultCode(3);
                // Lists openid, token and expiry in that order; openid abc, token t and no expiry
                // give [abc][t][].
                result.setResultDescription(String.format("[%s][%s][%s]", openID, accessToken, expiresIn));
                notifyCallback(result);
            }
        }

        @Override public void onError(UiError uiError)
        {
            Log.i(getClass().getName(),
                    String.format("[tid:%s] QQ Auth listener [onError] with error: [%s][%s][%s]", Thread.currentThread().getId(),
                            uiError.errorCode, uiError.errorMessage, uiError.errorDetail));
            AuthResult result = new AuthResult();
            result.setPlatform(2);
            result.setResultCode(3);
            // Only the code and message go into the result; the detail is only logged.
            result.setResultDescription(String.format("[%s][%s]", uiError.errorCode, uiError.errorMessage));
            notifyCallback(result);
        }
    };
    public interface AuthCallback {
        void onAuthResult(AuthResult result);
    }

    /**
     * Each init catches its own failure, so an SDK that fails to load leaves only its own field
     * null and the others usable.
     */
    public ThirdPartyAuth(Activity activity)
    {
        this.activity = activity;
        this.initWeixin();
        this.initQQ();
        this.initWeibo();
    }

    private void initWeibo()
    {
        try {
            AuthInfo authInfo = new AuthInfo(activity, AuthConfig.weiboAppId, "http://www.sina.com", "email,friendships_groups_read,statuses_to_me_read,follow_app_official_microblog");
            com.sina.weibo.sdk.WbSdk.install(activity, authInfo);
            // The SSO handler is bound to this activity, which is why onActivityResult must be
            // forwarded from it.
            weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(activity);
        } catch (Throwable e) {
            Log.e(ThirdPartyAuth.class.getName(), "init Weibo api failed", e);
        }
    }

    private void initWeixin()
    {
        try {
            // The true argument asks the SDK to check the app signature; registerApp then
            // registers the same ID.
            wxApi = WXAPIFactory.createWXAPI(activity, AuthConfig.wxAppId, true);
            wxApi.registerApp(AuthConfig.wxAppId);
        } catch (Throwable e) {
            Log.e(ThirdPartyAuth.class.getName(), "init wxApi failed", e);
        }
    }

    /**
     * Reads the system setting that finishes activities once the user leaves them. From API 17 it
     * looks the key up by its Settings.Global name, and before that by its Settings.System name.
     * Any value other than 1, including a missing one, counts as off.
     */
    private boolean isAlwaysFinishActivities()
    {
        boolean finished = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finished = Settings.System.getInt(activity.getApplicationContext().getContentResolver(),
                    Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1;
        } else {
            finished = Settings.System.getInt(activity.getApplicationContext().getContentResolver(),
                    Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) == 1;
        }
        return finished;
    }

    private void initQQ()
    {
        try {
            tencentApi = Tencent.createInstance(AuthConfig.qqAppId, activity.getApplicationContext());
        } catch (Throwable e) {
            Log.e(ThirdPartyAuth.class.getName(), "init QQ api failed", e);
        }
    }

    // platform: 1 = Weixin, 2 = QQ, 3 = Weibo
    public void startLogin(int platform)
    {
        // A platform value other than 1, 2 or 3 does nothing and produces no callback.
        if (platform == 1) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            StringBuilder sb = new StringBuilder();
            sb.append("com.veltetro.flashchat");
            sb.append('.');
            sb.append("auth");
            // The state is the fixed text com.veltetro.flashchat.auth. Nothing in this class
            // receives the Weixin reply, so sending the request is the only Weixin step here.
            req.state = sb.toString();
            wxApi.sendReq(req);
            Log.i(ThirdPartyAuth.class.getName(), "Send auth request to Weixin...");

        } else if (platform == 2) {
            // The reply arrives through qqListener, either directly or by way of onActivityResult.
            tencentApi.login(activity, "get_simple_userinfo", qqListener);
            Log.i(ThirdPartyAuth.class.getName(), "Send auth request to QQ...");

        } else if (platform == 3) {
            // Each request gets a new listener, and its results are posted to the UI thread.
            weiboSsoHandler.authorize(new WeiboAuthListener());
            Log.i(ThirdPartyAuth.class.getName(), "Send auth request to Weibo...");
        }
    }

    public void setCallback(AuthCallback callback)
    {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only these two request codes are passed to the QQ SDK. Every result, these included, is
        // also offered to the Weibo handler when it exists.
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        if (weiboSsoHandler != null) {
            try {
                // Exceptions from the Weibo SDK are caught and logged so they don't escape the
                // activity's result handling.
                weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            } catch (Exception e) {
                Log.e(ThirdPartyAuth.class.getName(), "weibo sso callback exception", e);
                isAlwaysFinishActivities();
            }
        }
    }

    /**
     * The class is not static, so each instance can reach this object's activity and
     * notifyCallback.
     */
    class WeiboAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Posting with runOnUiThread makes the callback run on the UI thread for every Weibo
            // outcome.
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    Log.i(getClass().getName(),
                            String.format("[tid:%s] Weibo Auth listener [onComplete] with response: %s", Thread.currentThread().getId(), token));
                    AuthResult result = new AuthResult();
                    result.setPlatform(3);
                    // A valid session gives the uid as open ID plus the token. Otherwise only a
                    // code came back, which is logged but not passed on, and the result is an
                    // error with code 3.
                    if (token.isSessionValid()) {
                        String uid = token.getUid();
                        String accessToken = token.getToken();
                        result.setResultCode(0);
                        result.setOpenId(uid);
                        result.setAccessToken(accessToken);
                    } else {
                        String code = token.getBundle().getString("code");
                        Log.i(getClass().getName(),
                                String.format("[tid:%s] Weibo Auth listener [onComplete] unexpected with code (no token) received: %s", Thread.currentThread().getId(), code));
                        result.setResultCode(3);
                        result.setResultDescription("signature mismatch");
                    }
                    notifyCallback(result);
                }});
        }

        @Override public void cancel()
        {
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    Log.i(getClass().getName(),
                            String.format("[tid:%s] Weibo Auth listener [onCancel]", Thread.currentThread().getId()));
                    AuthResult result = new AuthResult();
                    result.setPlatform(3);
                    // Cancel uses code 1, the same as the QQ cancel.
                    result.setResultCode(1);
                    notifyCallback(result);
                }});
        }

        @Override public void onFailure(final WbConnectErrorMessage error) {
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    Log.i(getClass().getName(),
                            String.format("[tid:%s] Weibo Auth listener [onWeiboException]: %s", Thread.currentThread().getId(), error.toString()));
                    AuthResult result = new AuthResult();
                    result.setPlatform(3);
                    result.setResultCode(3);
                    result.setResultDescription(String.format("[WeiboException][%s]", error.toString()));
                    notifyCallback(result);
                }});
        }
    }

    /**
     * Replays a result kept by AuthResultStore. Loading clears the store, so the result is
     * delivered at most once, and nothing happens if none is stored.
     */
    public void deliverCachedResult()
    {
        AuthResult result = AuthResultStore.getInstance(activity.getApplicationContext()).loadResult();
        if (result != null) {
            notifyCallback(result);
        }
    }

    /**
     * Throwables from the callback are caught and logged so they never reach the SDK listener that
     * called in.
     */
    private void notifyCallback(AuthResult result)
    {
        if (callback != null) {
            try {
                callback.onAuthResult(result);
            } catch (Throwable e) {
                Log.e(ThirdPartyAuth.class.getName(), "third auth callback error", e);
            }
        }
    }
}
