/*
 * Adds a base_reset_time value to the fields inherited from RspRecordsParams, with UserGuest as
 * the element type.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.UserGuest;

public class RspListGuest extends RspRecordsParams<UserGuest> {
    public long base_reset_time;
}
