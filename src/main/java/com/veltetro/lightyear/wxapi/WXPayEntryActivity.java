/*
 * Receives Weixin payment results. The intent from onCreate or onNewIntent is passed to an IWXAPI
 * built with the configured app id. A successful pay reply posts an OrdSuccess event on the
 * application's event bus, a failed one shows a toast, and the activity then finishes. Incoming
 * requests only show a toast.
 */
package com.veltetro.lightyear.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veltetro.lightyear.R;
import com.veltetro.platform.model.auth.AuthConfig;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.data.event.OrdSuccess;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Weixin Pay Entrance
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike WXEntryActivity, this neither registers the app id nor passes a signature-check
        // flag.
        wxApi = WXAPIFactory.createWXAPI(this, AuthConfig.wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Unlike onResp, this does not finish the activity.
        Toast.makeText(this, R.string.wx_request, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies of any other type do nothing beyond finishing the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                CCApplication.getEventBus().post(new OrdSuccess());
            } else {
                Toast.makeText(this, R.string.payfor_fail, Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
