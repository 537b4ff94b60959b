/*
 * Holds the WeChat Pay parameters for one order. WxPayManager copies the app ID, partner ID,
 * prepay ID, nonce, timestamp, package value and signature from it into a PayReq.
 */
package com.veltetro.platform.model.pay;

public class PayInfo {
    private String app_id;
    private String nonce_str;
    private String open_id;
    /**
     * order_id and open_id are stored here but are not copied into the PayReq by sendPayRequest.
     */
    private String order_id;
    private String package_value;
    private String partner_id;
    /**
     * Sent as PayReq.sign.
     */
    private String pay_sign;
    private String prepay_id;
    /**
     * Kept as text. sendPayRequest passes it through String.valueOf, so a null timestamp is sent
     * as the text null.
     */
    private String timestamp;

    public String getAppId() {
        return app_id;
    }

    public String getNonceStr() {
        return nonce_str;
    }

   public  String getOpenID() {
       return open_id;
   }

   public String getOrder_id() {
       return order_id;
   }

   public String getPackageValue() {
       return package_value;
   }

   public String getPartnerId() {
       return partner_id;
   }

   public String getPaySign() {
       return pay_sign;
   }

   public String getPrepay_id() {
       return prepay_id;
   }

   public String getTimeStamp() {
       return timestamp;
   }

   public void setAppId(String value) {
        this.app_id = value;
   }

   public void setNonceStr(String value) {
        this.nonce_str = value;
   }

   public void setOpenID(String value) {
        this.open_id = value;
   }

   public void setOrder_id(String value) {
        this.order_id = value;
   }

   public void setPackageValue(String value) {
        this.package_value = value;
   }

   public void setPartnerId(String value) {
        this.partner_id = value;
   }

   public void setPaySign(String value) {
        this.pay_sign = value;
   }

   public void setPrepay_id(String value) {
        this.prepay_id = value;
   }

   public void setTimeStamp(String value) {
        this.timestamp = value;
   }
}
