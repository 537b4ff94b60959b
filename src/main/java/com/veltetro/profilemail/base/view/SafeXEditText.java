/*
 * Edit text that wraps two XEditText operations in try/catch and logs any throwable instead of
 * letting it escape.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veltetro.base.util.LogUtil;
import com.xw.repo.XEditText;

public class SafeXEditText extends XEditText {
    public SafeXEditText(Context context) {
        super(context);
    }

    public SafeXEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeXEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consume = false;
        try {
            // If super throws, false is returned, so the menu item counts as not handled.
            consume = super.onTextContextMenuItem(id);
        } catch (Throwable throwable) {
            LogUtil.logThrowable(throwable);
        }
        return consume;
    }

    @Override
    public void setTextEx(CharSequence mentionContent) {
        try {
            // If the call throws, the error is logged and the text may stay unchanged.
            super.setTextEx(mentionContent);
        } catch (Throwable throwable) {
            LogUtil.logThrowable(throwable);
        }
    }
}
