/*
 * Holds the Weixin, QQ and Weibo app IDs in shared static fields that ThirdPartyAuth and
 * WxPayManager read. Call configure first; its arguments run Weixin, QQ, Weibo.
 */
package com.veltetro.platform.model.auth;

public class AuthConfig {

    public static String weiboAppId = "WEIBO_APP_ID";
    public static String wxAppId    = "WX_APP_ID";
    public static String qqAppId    = "QQ_APP_ID";

    public static void configure(String wxAppId, String qqAppId, String weiboAppId)
    {
        AuthConfig.weiboAppId = weiboAppId;
        AuthConfig.wxAppId = wxAppId;
        AuthConfig.qqAppId = qqAppId;
    }
}
