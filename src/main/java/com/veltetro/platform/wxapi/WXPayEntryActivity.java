/*
 * Receives Weixin payment callbacks. onCreate creates the SDK handle, and each delivered intent is
 * then passed to onReq or onResp. A failed payment shows a toast and then closes the activity. A
 * success, or any other response type, closes it silently, and a request only shows a toast.
 */
package com.veltetro.platform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veltetro.platform.R;
import com.veltetro.platform.model.auth.AuthConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No signature check flag is passed here; the handle is reused by onNewIntent.
        api = WXAPIFactory.createWXAPI(this, AuthConfig.wxAppId);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // The activity does not finish after a request, so it stays open.
        Toast.makeText(this, R.string.wx_request, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a payment response whose errCode is not ERR_OK shows the toast; the outcome is not
        // stored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, R.string.payfor_fail, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
