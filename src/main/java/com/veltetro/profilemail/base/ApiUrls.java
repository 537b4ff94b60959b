package com.veltetro.profilemail.base;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Where the app's server is. One setting decides it: the system property "lightyear.base_url"
 * (for example http://127.0.0.1:8080, the stand-in server on this machine), read once at start; by
 * default the app talks to this machine ("http://localhost:8080"). The HTTP API lives under /api/
 * of it, and the in-app link pages (feed, topic, theme, ...) under its other paths.
 */
public class ApiUrls {

    public static final String BASE_URL_PROPERTY = "lightyear.base_url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080";
    /** Signs requests made before sign-in, when the server has issued no key yet. */
    private static final String APP_KEY = "lightyear-android";

    private static final String BASE_URL = readBaseUrl();

    public static final String homeUrl = BASE_URL + "/home";
    public static final String HOME_URL = homeUrl;
    public static final String feedUrl = BASE_URL + "/feed?";
    public static final String channelUrl = BASE_URL + "/channel?";
    public static final String announcementUrl = BASE_URL + "/announcement?";
    public static final String joinUrl = BASE_URL + "/join?";
    public static final String topicUrl = BASE_URL + "/topic?";
    public static final String themeUrl = BASE_URL + "/theme?";
    public static final String spaceUrl = BASE_URL + "/space?";
    public static final String msgUrl = BASE_URL + "/msg";
    public static final String sysmsgUrl = BASE_URL + "/sysmsg";
    public static final String chatUrl = BASE_URL + "/chat";
    public static final String mailUrl = BASE_URL + "/mail";
    public static final String profileUrl = BASE_URL + "/profile?";
    public static final String regmailUrl = BASE_URL + "/regmail";

    private static String readBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) url = DEFAULT_BASE_URL;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static String getApiUrl() {
        return BASE_URL + "/";
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    /** A server on this machine is a test server: test amounts and limits apply. */
    public static boolean isTestServer() {
        String host = Uri.parse(BASE_URL).getHost();
        return host == null || host.equals("localhost") || host.startsWith("127.") || host.equals("10.0.2.2");
    }

    /**
     * Whether a link points at the page of the pattern: same host and same path, whatever the
     * query and the scheme.
     */
    public static boolean isSameUrl(String url, String pattern) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pattern)) return false;
        return stripped(url).equals(stripped(pattern));
    }

    private static String stripped(String url) {
        int q = url.indexOf('?');
        if (q >= 0) url = url.substring(0, q);
        int scheme = url.indexOf("://");
        if (scheme >= 0) url = url.substring(scheme + 3);
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url.toLowerCase();
    }
}
