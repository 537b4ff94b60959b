/*
 * An AppCompatEditText that refuses a context-menu paste when the clipboard text would push the
 * content past a limit, and shows a one-button dialog instead. The limit is maxLengthNoCut when
 * positive, otherwise the maximum of the length filter last seen in setFilters; with neither set,
 * pasting is left alone. It also keeps enclosing containers from intercepting its touches.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.CommonUtils;

//粘贴超过最大长度会弹dialog
public class MaxLengthAlertEditText extends AppCompatEditText {

    public MaxLengthAlertEditText(Context context) {
        super(context);
        init(context);
    }


    private Context context;
    private int maxLength;
    private int maxLengthNoCut;   //不截断的最大长度

    FcRCDlg dialog;

    /**
     * One dialog is created lazily and reused; its message, with the limit filled in, and its OK
     * action are set again on each show.
     */
    private void showTooLongDialog() {
        if (dialog == null) {
            dialog = new FcRCDlg(context);
        }
        dialog.setDescText(context.getString(R.string.input_too_long, getRealMaxLength()));
        dialog.setOkButton(context.getString(R.string.i_know), v -> dialog.dismiss());
        dialog.hideCancelButton();
        dialog.show();
    }

    public int getCurrTextLength() {
        if (getText() == null) {
            return 0;
        }
        return getText().length();
    }

    /**
     * A positive maxLengthNoCut wins over the filter's limit; 0 or less from both means no limit.
     */
    public int getRealMaxLength() {
        if (maxLengthNoCut > 0) {
            return maxLengthNoCut;
        } else {
            return maxLength;
        }
    }

    private void init(Context context) {
        this.context = context;
    }

    public MaxLengthAlertEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaxLengthAlertEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.cut:
                break;
            case android.R.id.paste:
                // Returning true consumes the paste, so the superclass never inserts the text.
                if (checkPasteLength()) {
                    return true; //return true to prevent paste
                }
                break;
            default:
                break;
        }
        return super.onTextContextMenuItem(id);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);
        try {
            // LengthFilter.getMax exists only from Lollipop, so on older releases maxLength keeps
            // its previous value; only the first LengthFilter in the array is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && filters != null) {
                for (InputFilter f : filters) {
                    if (f instanceof InputFilter.LengthFilter) {
                        maxLength = ((InputFilter.LengthFilter) f).getMax();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    public void setMaxLengthNoCut(int maxLengthNoCut) {
        this.maxLengthNoCut = maxLengthNoCut;
    }

    protected boolean checkPasteLength() {
        if (getRealMaxLength() <= 0) {
            return false;   //不限制长度
        }
        String pasterText = CommonUtils.getClipboardText(context);
        LogUtil.logDebug("MaxLengthAlertEditText", "pasterText:" + pasterText);
        LogUtil.logDebug("MaxLengthAlertEditText", "maxLength:" + maxLength);
        LogUtil.logDebug("MaxLengthAlertEditText", "getCurrLength:" + getCurrTextLength());
        // Example: 8 characters present, 5 on the clipboard, limit 10: 13 > 10, so the dialog
        // shows and the paste is blocked. The check counts the whole current text, not just what a
        // selection would leave.
        if (pasterText != null && getCurrTextLength() + pasterText.length() > getRealMaxLength()) {
            LogUtil.logDebug("MaxLengthAlertEditText", "too long");
            showTooLongDialog();
            return true;
        }
        return false;
    }
}
