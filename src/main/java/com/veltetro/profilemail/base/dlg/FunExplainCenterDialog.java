/*
 * Shows a centered dialog with a title, a description and a single OK button that closes it.
 * showTipLayout switches the dialog to a tip panel by showing tipLayout and hiding the title and
 * description. As in the sibling dialogs, setContentView binds the fields right after setting the
 * layout.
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

public class FunExplainCenterDialog extends FcCommonDlg {
    @BindView(android.support.v4.R.id.title)
    TextView titleView;
    @BindView(R.id.desc)
    TextView descView;
    @BindView(R.id.ok_btn)
    TextView okBtnView;
    @BindView(com.veltetro.lightyear.R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(com.veltetro.lightyear.R.id.linearLayout)
    LinearLayout linearLayout;

    public FunExplainCenterDialog(Activity context){
        super(context);
        initView();
    }

    private void initView(){
        setContentView(com.veltetro.lightyear.R.layout.dialog_explain_center);

    }

    /**
     * Has no null checks, so it relies on the constructor's binding having succeeded.
     */
    public void showTipLayout(){
        tipLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
    }

    /**
     * The isShowing check makes a tap on a dialog that is already dismissed do nothing.
     */
    @OnClick(R.id.ok_btn)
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
}
