/*
 * Shows a centered dialog with a title, an OK button whose action the caller supplies through
 * setOkClickListener, and a cancel button that dismisses the dialog if it is showing. The title
 * can be set as text, or as a string resource resolved through the stored activity. Binding
 * happens in the overridden setContentView, right after the layout is set.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.R;

public class FunNormalCenterDialog extends FcCommonDlg {
    @BindView(android.support.v4.R.id.title)
    TextView titleView;
    @BindView(R.id.ok_btn)
    TextView okBtnView;
    @BindView(R.id.cancel_btn)
    TextView cancelBtnView;

    /**
     * Kept only so setTitleRes can resolve string resources.
     */
    private Activity activity;

    public FunNormalCenterDialog(Activity context){
        super(context);
        this.activity = context;
        initView();
    }

    private void initView(){
        setContentView(com.veltetro.lightyear.R.layout.dialog_normal_center);

    }

    /**
     * The isShowing guard makes a tap after dismissal do nothing.
     */
    @OnClick(R.id.cancel_btn)
    public void dissmissEvent(){
        if (isShowing()){
            dismiss();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }


    public void setTitleText(String title){
        if (titleView != null){
            this.titleView.setText(title);
        }
    }

    /**
     * The resource id is turned into a String before it is set; an unknown id makes getString
     * throw.
     */
    public void setTitleRes(int titleRes){
        if (titleView != null){
            this.titleView.setText(activity.getResources().getString(titleRes));
        }
    }

    /**
     * Replaces any earlier OK listener. The dialog stays open unless the listener dismisses it.
     */
    public void setOkClickListener(View.OnClickListener listener){
        if(okBtnView != null){
            okBtnView.setOnClickListener(listener);
        }
    }

}
