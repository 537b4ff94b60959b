/*
 * Public fields for a shared page's title, description, link and icon URL.
 */
package com.veltetro.profilemail.data;

/**
 * 分享用
 */
public class H5ShareInfo {

    public String title;
    public String desc;
    public String link_url;
    public String icon_url;

}
