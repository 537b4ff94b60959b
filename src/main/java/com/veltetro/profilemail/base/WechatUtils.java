package com.veltetro.profilemail.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the WeChat app is on the device, before a WeChat sign-in or share is started.
 */
public class WechatUtils {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWechatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
