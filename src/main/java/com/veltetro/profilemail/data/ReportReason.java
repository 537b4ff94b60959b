/*
 * Builds a localized line naming the reported user from the report's count and nick_name, choosing
 * the singular or plural string resource.
 */
package com.veltetro.profilemail.data;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.lightyear.R;

public class ReportReason {
    public int type;
    public String type_desc;
    public long count;
    public String nick_name;

    public String getReportUserStr() {
        // Any count below 2, including 0, uses report_user with only the name. From 2 upward,
        // report_users receives the count first and the name second. nick_name is passed through
        // CommonUtils.nullToEmpty before formatting.
        if (count < 2) {
            return BaseApplication.getInstance().getString(R.string.report_user, CommonUtils.nullToEmpty(nick_name));
        } else {
            return BaseApplication.getInstance().getString(R.string.report_users, count,CommonUtils.nullToEmpty(nick_name));
        }
    }

}
