/*
 * Fields of an Alipay app payment response, with the total amount held as a double.
 */
package com.veltetro.platform.model.pay;

public class AlipayTradeAppPayResponse {

    public String code;
    public String msg;
    public String app_id;
    public String charset;
    public String timestamp;
    public String trade_no;
    public String seller_id;
    public String out_trade_no;
    public double total_amount;
}
