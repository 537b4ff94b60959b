/*
 * Holds one public String setting and has no logic of its own.
 */
package com.veltetro.profilemail.data;

public class H5ConfigInfo {
    /*是否显示分享icon*/
    public String show_share;
}
