package com.veltetro.profilemail.data;

/**
 * A trending search word, with an optional small icon shown before it.
 */
public class HotSearchKey {

    private String text;
    private String icon_url;

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return icon_url;
    }
}
