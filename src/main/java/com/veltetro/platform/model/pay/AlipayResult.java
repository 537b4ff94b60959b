/*
 * Holds a parsed Alipay app payment result with its signature and signature type.
 */
package com.veltetro.platform.model.pay;

public class AlipayResult {

    public AlipayTradeAppPayResponse alipay_trade_app_pay_response;
    public String sign;
    public String sign_type;
}
