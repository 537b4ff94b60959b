/*
 * Shows a centered tips dialog with a title, a description and two buttons whose labels and click
 * handlers callers may replace. The constructor inflates the layout, and the binding inside the
 * setContentView override fills the view fields before any setter runs.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.R;

public class FunTipsDialog extends FcCommonDlg {

    private Activity activity;

    @BindView(android.support.v4.R.id.title)
    TextView titleView;

    @BindView(R.id.desc)
    TextView descView;

    @BindView(R.id.ok_btn)
    TextView okBtnView;

    @BindView(R.id.cancel_btn)
    TextView cancelBtnView;

    public FunTipsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    private void initView(){
        setContentView(com.veltetro.lightyear.R.layout.dialog_tips_center);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public void setOkButtonText(int textId){
        // Resolves the label from the activity's resources using the given string id.
        if(okBtnView != null)
            okBtnView.setText(activity.getResources().getString(textId));
    }

    public void setCancelButtonText(int textId){
        if(cancelBtnView != null)
            cancelBtnView.setText(activity.getResources().getString(textId));
    }

    public void setOkButtonClickListener(View.OnClickListener listener){
        if(okBtnView != null)
            okBtnView.setOnClickListener(listener);
    }

    public void setCancelButtonClickListener(View.OnClickListener listener){
        // Replacing the cancel button's listener discards the bound one that calls dissmissEvent,
        // so the new listener must dismiss the dialog itself if that is wanted.
        if(cancelBtnView != null)
            cancelBtnView.setOnClickListener(listener);
    }

    @OnClick(R.id.cancel_btn)
    public void dissmissEvent(){
        // Dismisses only while the dialog is showing, so repeated calls do nothing.
        if(isShowing())
            dismiss();
    }


}
