/*
 * Plain holder of a user id and a show_push_detail integer in public fields.
 */
package com.veltetro.profilemail.data.rsp;

public class UserSettingRsp {
    public long uid;
    public int show_push_detail;
}
