/*
 * Holds process-wide settings in static fields, which setConfig overwrites together while also
 * turning logging on only in dev mode. Until setConfig runs, getBaseUrl returns the built-in
 * default and getCookieDomain returns the non-alternate domain.
 */
package com.veltetro.base;

import com.veltetro.base.util.LogUtil;

public class AppConfig {

    private static String baseUrl = "https://www.app.example";
    private static boolean devMode;
    private static boolean useAltDomain = false;

    public static void setConfig(boolean devMode, boolean useAltDomain, String baseUrl) {
        AppConfig.devMode = devMode;
        AppConfig.useAltDomain = useAltDomain;
        LogUtil.setEnabled(AppConfig.devMode);
        AppConfig.baseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getCookieDomain() {
        if (useAltDomain) {
            return ".alt-app.example";
        } else {
            return ".app.example";
        }
    }
}
