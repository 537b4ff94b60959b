/*
 * Shows a centered dialog with a title, one text field, and OK and cancel buttons. The constructor
 * sets the layout, and the overridden setContentView binds the annotated fields right after, so
 * the fields are filled when the constructor returns. Each text change checks the length against
 * the range and marks the OK button selected or not. Callers read that state with isOkSelected and
 * read the entered text with getInputText. Cancel dismisses the dialog, and the OK action comes
 * only from setOkClickListener.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ralnovo.fun.emojilibs.R;

public class FunEditCenterDialog extends FcCommonDlg {
    @BindView(android.support.v4.R.id.title)
    TextView titleView;
    @BindView(com.veltetro.lightyear.R.id.input_name)
    EditText inputView;
    @BindView(R.id.ok_btn)
    TextView okBtnView;
    @BindView(R.id.cancel_btn)
    TextView cancelBtnView;
    /**
     * Inclusive length bounds that make OK selected. The defaults are 2 to 16 characters, and
     * setLengthRange replaces both.
     */
    private int maxLength = 16;
    private int minLength = 2;

    public FunEditCenterDialog(Activity context){
        super(context);
        initView();
    }

    private void initView(){
        setContentView(com.veltetro.lightyear.R.layout.dialog_edit_center);
    }


    public void setTitleText(String title){
        if (titleView != null){
            this.titleView.setText(title);
        }
    }

    public void setInputText(String input){
        if(inputView != null){
            inputView.setText(input);
        }
    }

    @OnClick(R.id.cancel_btn)
    void cancelEvent(){
        dismiss();
    }

    /**
     * With the default range, "a" (1 character) leaves OK unselected, "ab" (2) selects it, and a
     * 17-character string unselects it. The length here is untrimmed while getInputText trims, so
     * " a " counts as 3 characters here but is returned as "a".
     */
    @OnTextChanged(value = com.veltetro.lightyear.R.id.input_name,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchEditEvent(){
        String input = inputView.getText().toString();
        if (TextUtils.isEmpty(input)){
            okBtnView.setSelected(false);
        }else if (input.length() >= minLength && input.length() <= maxLength){
            okBtnView.setSelected(true);
        } else {
            okBtnView.setSelected(false);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the required views only exist once the
        // layout is set.
        ButterKnife.bind(this);
    }

    public void setOkClickListener(View.OnClickListener listener){
        if(okBtnView != null){
            okBtnView.setOnClickListener(listener);
        }
    }

    public boolean isOkSelected(){
        return okBtnView.isSelected();
    }

    public String getInputText(){
        return inputView.getText().toString().trim();
    }

    /**
     * Only the maximum becomes a hard limit, through a LengthFilter that replaces any earlier
     * filters. The minimum only affects the OK state. The current text is not re-checked, so the
     * OK state stays as it was until the next edit.
     */
    public void setLengthRange(int minLength, int maxLength){
        this.maxLength = maxLength;
        this.minLength = minLength;
        if(inputView != null){
            inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
    }

}
