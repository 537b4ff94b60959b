/*
 * Dialog that inflates its layout through the overridden setContentView, which also binds the
 * views with ButterKnife. Its description text names a target chosen by gender, and callers can
 * attach their own handler to the OK button.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.R;

public class FunOpendNotifyDialog extends FcCommonDlg {
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(com.veltetro.lightyear.R.id.linearLayout)
    LinearLayout linearLayout;
    private Activity activity;

    /**
     * The activity is kept so that setTargetGender can read string resources from it.
     */
    public FunOpendNotifyDialog(Activity ctx) {
        super(ctx);
        this.activity = ctx;
        initContentView();
    }


    private void initContentView() {
        setContentView(com.veltetro.lightyear.R.layout.dialog_opend_notify_center);
    }

    @OnClick(R.id.cancel_btn)
    public void dissmissEvent() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binds right after each layout is set. The constructor therefore leaves all annotated
        // fields filled.
        ButterKnife.bind(this);
    }

    public void setTargetGender(int gender) {
        // Gender 2 picks the first literal and 1 the second. Any other value, including 0, falls
        // back to "TA", which is then formatted into miss_ta_message.
        String herStr = gender == 2 ? "她" : (gender == 1 ? "他" : "TA");
        if (desc != null) {
            desc.setText(this.activity.getResources().getString(com.veltetro.lightyear.R.string.miss_ta_message, herStr));
        }
    }

    public void setOkClickListener(View.OnClickListener l) {
        // The null check skips the call when the view is not bound.
        if (okBtn != null) {
            okBtn.setOnClickListener(l);
        }

    }
}
