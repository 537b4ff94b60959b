package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.R;

/**
 * A centred dialog with a title, description, input field and OK and cancel buttons. The
 * constructor inflates a fixed layout, and the setContentView override binds the views right away.
 * Setters take either raw strings or resource ids resolved through the activity, and every one
 * null-checks its view first. The cancel button dismisses by default through the generated
 * binding.
 */
public class FunCenterDialog extends FcCommonDlg {
    @BindView(android.support.v4.R.id.title)
    TextView titleView;
    @BindView(R.id.desc)
    TextView descView;
    @BindView(R.id.ok_btn)
    TextView okBtnView;
    @BindView(R.id.cancel_btn)
    TextView cancelBtnView;
    @BindView(R.id.input)
    EditText inputView;
    /**
     * Used to resolve the string and colour resource ids passed to the setters.
     */
    private Activity activity;

    public FunCenterDialog(Activity context) {
        super(context);
        this.activity = context;
        initLayout();
    }

    private void initLayout() {
        setContentView(com.veltetro.lightyear.R.layout.dialog_center);
    }

    public void setDescText(String descText){
        // Sets the text only and leaves visibility unchanged; setDescVisibility hides the view.
        if(descView != null)
            descView.setText(descText);
    }

    public void setTitleText(String titleText){
        if(titleView != null)
            titleView.setText(titleText);
    }


    @OnClick(R.id.cancel_btn)
    public void dissmissEvent(){
        if(isShowing())
            dismiss();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }


    public void setOkText(String text){
        if(okBtnView != null)
            okBtnView.setText(text);
    }
    /**
     * color is a colour resource id, not an ARGB value.
     */
    public void setOkTextColor(int color){
        if(okBtnView != null)
            okBtnView.setTextColor(activity.getResources().getColor(color));
    }

    /**
     * The int is applied directly as an sp size; for example, 16 gives 16sp.
     */
    public void setDescTextSize(int dimenRes){
        if(descView != null)
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dimenRes);
    }

    /**
     * Replaces the dismissal handler the binding installed, so cancel no longer dismisses unless
     * the new listener calls dismiss itself.
     */
    public void setCancelClickListener(View.OnClickListener clickListener){
        if(cancelBtnView != null)
            cancelBtnView.setOnClickListener(clickListener);
    }

    public void setOkClickListener(View.OnClickListener clickListener){
        if(okBtnView != null)
            okBtnView.setOnClickListener(clickListener);
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setCancelVisibility(int visibility){
        if(cancelBtnView != null){
            cancelBtnView.setVisibility(visibility);
        }
    }

    public void setDescVisibility(int visibility){
        if(descView != null){
            descView.setVisibility(visibility);
        }
    }

    public void setTitleTextRes(int textRes) {
        if(titleView != null){
            titleView.setText(activity.getResources().getString(textRes));
        }
    }
    public void setDescTextColor(int colorRes) {
        if(descView != null){
            descView.setTextColor(activity.getResources().getColor(colorRes));
        }
    }

    public void setOkTextRes(int okTextRes) {
        if(okBtnView != null){
            okBtnView.setText(activity.getResources().getString(okTextRes));
        }
    }

    /** Colour resource of the title. */
    public void setTitleColor(int colorRes) {
        if (titleView != null) {
            titleView.setTextColor(activity.getResources().getColor(colorRes));
        }
    }

    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    /** Colour resource of the cancel button's text. */
    public void setCancelTextColor(int colorRes) {
        if (cancelBtnView != null) {
            cancelBtnView.setTextColor(activity.getResources().getColor(colorRes));
        }
    }

    /** The description from a string resource. */
    public void setContentRes(int textRes) {
        // Routes through setDescText, so the same null check applies.
        setDescText(activity.getResources().getString(textRes));
    }
}
