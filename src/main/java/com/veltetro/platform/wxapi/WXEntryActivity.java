/*
 * Receives the callbacks the Weixin SDK delivers to this app. onCreate and onNewIntent hand each
 * delivered intent to the IWXAPI handle, and the handle calls back onReq or onResp. onResp turns a
 * sign-in (SendAuth) response into an AuthResult saved in AuthResultStore, and a message-send
 * response into a ShareResult saved through ShareResultManager. Both handlers then close the
 * activity.
 */
package com.veltetro.platform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.veltetro.platform.model.ShareResult;
import com.veltetro.platform.model.auth.AuthConfig;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.AuthResultStore;
import com.veltetro.platform.util.ShareResultManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in initWxApi, which onCreate runs before its first handleIntent call; onNewIntent reuses
     * the same handle.
     */
    private IWXAPI api;

    private void initWxApi() {
        try {
            // The third argument asks the SDK to check the app signature; registerApp then uses
            // the same app id from AuthConfig.
            api = WXAPIFactory.createWXAPI(this, AuthConfig.wxAppId, true);
            api.registerApp(AuthConfig.wxAppId);
        } catch (Throwable t) {
            Log.e(WXEntryActivity.class.getName(), "init wxApi failed", t);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWxApi();
        // handleIntent parses the intent and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, a later getIntent on this reused instance would still return the
        // first intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not served; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(WXEntryActivity.class.getName(),
                String.format(
                        "Received response from Weixin (in WXEntryActivity). type: %s, errCode: %s, errStr: %s",
                        resp.getType(), resp.errCode, resp.errStr));
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {  //auth result
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            AuthResult result = new AuthResult();
            // mapAuthErrorCode gives 0 for success, 1 for a user cancel, 2 for a denial and 3 for
            // anything else.
            result.setResultCode(mapAuthErrorCode(authResp.errCode));
            result.setPlatform(1);  //wx

            // result code
            switch (authResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:   //微信验证成功
                    // Only a success carries a code; a failure instead gets a description in the
                    // form "[errCode][errStr]".
                    result.setCode(authResp.code);      //success code for exchange access token
                    break;
                default:    //微信验证失败
                    result.setResultDescription(String.format("[%s][%s]", authResp.errCode, authResp.errStr));
                    break;
            }

            // The state string comes back with the response, so a waiting caller can match this
            // result to its own request.
            result.setState(authResp.state);
            // The application context is used because this activity finishes right after saving.
            AuthResultStore.getInstance(getApplicationContext()).saveResult(result);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {   //share result

            ShareResult result = new ShareResult();
            result.setResult(mapShareErrorCode(resp.errCode));
            result.setResultDescription(String.format("[%s][%s]", resp.errCode, resp.errStr));
            // The transaction id takes the place of state, so the share result can be matched to
            // the request that sent it.
            result.setState(resp.transaction);
            ShareResultManager.getInstance(getApplicationContext()).saveResult(result);
        }
        // Every response ends here, including types other than sign-in and share, which are only
        // logged.
        finish();
    }

    private int mapAuthErrorCode(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:       //success
                return 0;
            case BaseResp.ErrCode.ERR_USER_CANCEL:  //user canceled
                return 1;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:  //auth denied
                return 2;
            default:
                return 3;
        }
    }

    /**
     * A denial and every unknown code both map to 2, so share results tell apart only success (0),
     * cancel (1) and failure (2).
     */
    private int mapShareErrorCode(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:       //success
                return 0;
            case BaseResp.ErrCode.ERR_USER_CANCEL:  //user canceled
                return 1;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:  //auth denied
            default:
                return 2;
        }
    }
}
