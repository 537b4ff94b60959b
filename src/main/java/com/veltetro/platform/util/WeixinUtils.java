package com.veltetro.platform.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Weixin (WeChat) checks made before handing a share or a login to it.
 */
public class WeixinUtils {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    public static boolean isWeixinInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
