package com.veltetro.base;

import com.veltetro.base.util.CommonUtils;

/**
 * The name the screens call the base static helpers by (keyboard, toasts, nullToEmpty, dates,
 * network checks): all of CommonUtils, plus a toast taken from a string resource.
 */
public class AppUtils extends CommonUtils {

    public static void showToast(int messageRes) {
        showToastRes(messageRes);
    }
}
