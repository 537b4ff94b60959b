/*
 * A two-button confirmation dialog built on the shared dialog base. The constructor inflates a
 * fixed layout, and the setContentView override binds the title, description and button views
 * right after inflation. Callers then fill in text and styling through the setters and supply the
 * OK action, while the generated binding wires the cancel button to dismissal. Every setter
 * null-checks its view, so a call made without a successful binding does nothing.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.R;
import app.util.CommonUtils;

public class ConfirmDialog extends FcCommonDlg {
    @BindView(android.support.v4.R.id.title)
    TextView titleView;
    @BindView(R.id.desc)
    TextView descView;
    @BindView(R.id.ok_btn)
    TextView okBtnView;
    @BindView(R.id.cancel_btn)
    TextView cancelBtnView;
    /**
     * Kept so the colour setter can resolve resource ids through this activity.
     */
    private Activity activity;

    public ConfirmDialog(Activity context) {
        super(context);
        this.activity = context;
        initLayout();
    }

    private void initLayout() {
        setContentView(com.veltetro.lightyear.R.layout.dialog_confirm);
    }

    public void setDescText(String descText){
        if(descView != null)
            CommonUtils.setTextOrHide(descView, descText);
    }

    public void setTitleText(String titleText){
        if(titleView != null)
            CommonUtils.setTextOrHide(titleView, titleText);
    }


    @OnClick(R.id.cancel_btn)
    public void dissmissEvent(){
        if(isShowing())
            dismiss();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflation must come first so the views exist when ButterKnife looks them up in the
        // dialog's window.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }


    public void setOkText(String text){
        if(okBtnView != null)
            okBtnView.setText(text);
    }

    /**
     * The int is applied directly as a size in sp units; for example, 14 gives 14sp text.
     */
    public void setDescTextSize(int dimenRes){
        if(descView != null)
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dimenRes);
    }

    public void setDescTextColor(int color){
        // color is a colour resource id resolved through the activity, not a packed ARGB value.
        if(descView != null)
            descView.setTextColor(activity.getResources().getColor(color));
    }

    /**
     * The binding attaches no handler to the OK button, so it does nothing on click until this is
     * called.
     */
    public void setOkClickListener(View.OnClickListener clickListener){
        if(okBtnView != null)
            okBtnView.setOnClickListener(clickListener);
    }
}
