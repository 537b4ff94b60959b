package com.veltetro.profilemail.ui.feed;

import android.text.TextUtils;
import android.view.View;

import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.data.Theme;

import java.util.Map;

/**
 * Takes the theme detail reply for ThemeTagDetailActivity: the first theme of the map fills the
 * header, a deleted one (code 10034 or 10037) shows the empty view, and the pull-to-refresh ends
 * either way.
 */
class ThemeLoader extends HttpCallback<CommonRsp<Map<String, Theme>>> {
    private final ThemeTagDetailActivity activity;

    ThemeLoader(ThemeTagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonRsp<Map<String, Theme>> rsp) {
        if (activity.isFinishing()) return;
        if (rsp.getCode() == 10034 || rsp.getCode() == 10037) {
            String msg = rsp.getMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = activity.getString(rsp.getCode() == 10034 ? R.string.subject_deleted : R.string.report_deleted_subject);
            }
            activity.showDeleted(msg);
            return;
        }
        if (handleError(rsp) || rsp.getData() == null) return;
        for (Theme value : rsp.getData().values()) {
            activity.theme = value;
            activity.updateHeader();
            if (value.isReportDeleted()) {
                activity.reportDeletedContainer.setVisibility(View.VISIBLE);
                activity.reportDeleted.setText(value.getStatusStr());
            }
            break;
        }
    }

    @Override
    public void onEnd() {
        activity.refreshLayout.finishRefresh();
    }
}
