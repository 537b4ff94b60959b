/*
 * Sends a WeChat Pay request for a PayInfo. It creates a WeChat API client, registers it under the
 * app ID from AuthConfig, then builds and sends the PayReq on a single background thread. Requests
 * therefore go out one at a time, in call order.
 */
package com.veltetro.platform.model.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.veltetro.platform.model.auth.AuthConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WxPayManager {

    public interface PayCallback{

    }

    private Activity activity;
    private Handler  mainThreadHandler;
    private ExecutorService executor;

    public WxPayManager(Activity activity) {
        // Each manager has its own executor, and its thread stays alive for later requests.
        this.executor = Executors.newSingleThreadExecutor();
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
        this.activity = activity;
    }

    public void setCallback(PayCallback callback) {

    }

    public void sendPayRequest(PayInfo payInfo) {
        // The client is created with no app ID and registered with AuthConfig.wxAppId right away,
        // on the calling thread, before any work is queued.
        IWXAPI wxApp = WXAPIFactory.createWXAPI(activity, null);
        wxApp.registerApp(AuthConfig.wxAppId);
        this.executor.execute(() -> {
            PayReq payReq = new PayReq();
            // The appId sent comes from payInfo, not from AuthConfig.
            payReq.appId = payInfo.getAppId();
            payReq.partnerId =payInfo.getPartnerId();
            payReq.prepayId = payInfo.getPrepay_id();
            payReq.nonceStr = payInfo.getNonceStr();
            payReq.timeStamp = String.valueOf(payInfo.getTimeStamp());
            payReq.packageValue = payInfo.getPackageValue();
            payReq.sign = payInfo.getPaySign();
            // extData is always the fixed text app data.
            payReq.extData = "app data";
            wxApp.sendReq(payReq);
        });
    }
}
