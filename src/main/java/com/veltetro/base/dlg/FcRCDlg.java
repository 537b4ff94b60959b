/*
 * A dialog built from the fc_rc_dlg layout, with a title, a description, an optional text input,
 * up to two OK buttons and a cancel button. The constructor sets that layout, and the overridden
 * setContentView binds the views straight after inflation, so the setters work as soon as the
 * dialog exists. Each setter checks its view for null, so a layout without one of the ids makes
 * that setter do nothing. show and dismiss check isShowing first, so a second show or dismiss does
 * nothing.
 */
package com.veltetro.base.dlg;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.CommonUtils;

import com.veltetro.base.util.LogUtil;
import com.veltetro.commonlib.R;

public class FcRCDlg extends Dialog {

    /**
     * Kept to resolve color resource ids in setDescColor.
     */
    private Context context;
    EditText input;
    TextView titleView;
    TextView descView;
    TextView okButton, okButton2;
    TextView cancelButton;


    public FcRCDlg(Context context) {
        super(context, R.style.normal_dlg);
        this.context = context;
        setContentView(R.layout.fc_rc_dlg);
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        input = findViewById(R.id.input);
        okButton = findViewById(R.id.ok_btn);
        okButton2 = findViewById(R.id.ok_btn2);
        cancelButton = findViewById(R.id.cancel_btn);
        if (cancelButton != null) {
            // Default cancel action. setCancelButton replaces this listener, so after that call
            // the dialog only closes if the new listener dismisses it.
            cancelButton.setOnClickListener(v -> dismiss());
        }
    }

    /**
     * Returns this so calls can be chained, as setOkButton2 and setDescText also do.
     */
    public FcRCDlg setOkButton(String text, View.OnClickListener listener) {
        if (okButton != null) {
            okButton.setText(text);
            okButton.setOnClickListener(listener);
        }
        return this;
    }

    public FcRCDlg setOkButton2(String text, View.OnClickListener listener) {
        if (okButton2 != null) {
            // Only this call makes the second button visible; otherwise it keeps whatever
            // visibility the layout gives it.
            okButton2.setVisibility(View.VISIBLE);
            okButton2.setText(text);
            okButton2.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public void dismiss() {
        LogUtil.logDebugDefault("BuddyProfileCard:dismiss");
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds the fields to the new layout's views, so listeners and texts set earlier through
        // the setters stay on the old views.
        bindViews();
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setText(text);
            cancelButton.setOnClickListener(listener);
        }
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            CommonUtils.setTextOrHide(titleView, text);
        }
    }

    public void setDescColor(String text, int color) {
        if (descView != null) {
            CommonUtils.setTextOrHide(descView, text);
            // color is a resource id, resolved through the Context given to the constructor.
            descView.setTextColor(context.getResources().getColor(color));
        }
    }

    public void hideCancelButton() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public String getInputText() {
        if (input != null) return input.getText().toString();
        // With no input view in the layout the result is an empty string, never null.
        return "";
    }

    public FcRCDlg setDescText(String text) {
        if (descView != null) {
            CommonUtils.setTextOrHide(descView, text);
        }
        return this;
    }

    public void setInputVisible(boolean show) {
        if (input != null) {
            input.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public EditText getInputView() {
        return input;
    }

}
