/*
 * Read-only holder of three String fields and a RegularRoleItem list; continue_days and
 * current_date are kept as text, so callers must parse them themselves.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.RegularRoleItem;

import java.util.List;

public class RspRTaskDetailSign {

    private String continue_days;
    private String monthly_sign;
    private String current_date;
    private List<RegularRoleItem> roles_setting;

    public String getContinue_days() {
        return continue_days;
    }

    public String getCurrent_date() {
        return current_date;
    }

    public String getMonthly_sign() {
        return monthly_sign;
    }

    public List<RegularRoleItem> getRoles_setting() {
        return roles_setting;
    }

}
