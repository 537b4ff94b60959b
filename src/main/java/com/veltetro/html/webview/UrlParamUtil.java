package com.veltetro.html.webview;

import java.net.URLDecoder;

/**
 * Reads parameters from the query part of a link, e.g. "t" from "https://app.example/topic?t=42".
 */
public class UrlParamUtil {

    /**
     * The decoded value of the first parameter named key, or "" when the url is null, has no
     * query or lacks the parameter.
     */
    public static String getParam(String url, String key) {
        if (url == null) {
            return "";
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return "";
        }
        int end = url.indexOf('#', start);
        String query = url.substring(start + 1, end < 0 ? url.length() : end);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (name.equals(key)) {
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    return URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    return value;
                }
            }
        }
        return "";
    }
}
