/*
 * Receives callbacks from the Weixin SDK for login authorization and sharing. On creation or a new
 * intent, the intent is handed to an IWXAPI, which calls back onReq or onResp. onResp turns an
 * auth reply into an AuthResult saved in AuthResultStore, or a share reply into a ShareResult
 * saved in ShareResultManager. The activity then finishes, and incoming requests also finish it at
 * once.
 */
package com.veltetro.lightyear.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.veltetro.platform.model.auth.AuthConfig;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.AuthResultStore;
import com.veltetro.platform.model.ShareResult;
import com.veltetro.platform.util.ShareResultManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Weixin callback activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    /**
     * Creates the API with signature checking enabled (the true argument) and registers the
     * AuthConfig app id before any intent is handled.
     */
    private void initWxApi() {
        try {
            wxApi = WXAPIFactory.createWXAPI(this, AuthConfig.wxAppId, true);
            wxApi.registerApp(AuthConfig.wxAppId);
        } catch (Throwable e) {
            Log.e(WXEntryActivity.class.getName(), "init wxApi failed", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWxApi();
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when the existing activity
        // instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(WXEntryActivity.class.getName(), String.format("Received response from Weixin (in WXEntryActivity). type: %s, errCode: %s, errStr: %s", resp.getType(), resp.errCode, resp.errStr));
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//Authenticate callback
            // The cast holds because the type check above matched the send-auth command.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            AuthResult result = new AuthResult();
            result.setResultCode(mapAuthErrorCode(authResp.errCode));
            result.setPlatform(1);
            // Only a successful reply records the authorization code; a failure records errCode
            // and errStr instead, so a cancel (-2) with no text gives "[-2][null]".
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
                result.setCode(authResp.code);
            } else {
                result.setResultDescription(String.format("[%s][%s]", authResp.errCode, authResp.errStr));
            }
            // The state is copied on success and on failure alike, which ties the stored result to
            // the request that carried it.
            result.setState(authResp.state);
            AuthResultStore.getInstance(getApplicationContext()).saveResult(result);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {// Share callback
            ShareResult shareResult = new ShareResult();
            // Share replies reuse mapPayErrorCode, so every failure other than a cancel becomes 2.
            shareResult.setResult(mapPayErrorCode(resp.errCode));
            shareResult.setResultDescription(String.format("[%s][%s]", resp.errCode, resp.errStr));
            // The outgoing request's transaction string is stored as the share result's state.
            shareResult.setState(resp.transaction);
            ShareResultManager.getInstance(getApplicationContext()).saveResult(shareResult);
        }
        // Runs for every reply type, including unhandled ones, so this screen never stays open
        // after a callback.
        finish();
    }

    /**
     * Maps SDK codes to 0 for success, 1 for a user cancel, 2 for auth denied and 3 for anything
     * else; for example, ERR_SENT_FAILED gives 3.
     */
    private int mapAuthErrorCode(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                return 0;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return 1;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Three-way mapping: 0 for success, 1 for a cancel, and 2 for every other code.
     */
    private int mapPayErrorCode(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                return 0;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return 1;
            default:
                return 2;
        }
    }
}
