package com.veltetro.profilemail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of a chat screen. With the window resized for the soft keyboard, the layout shrinks
 * when the keyboard opens and grows back when it closes; each such change is reported to the
 * listener with the keyboard's height (0 when it closes).
 */
public class AdjustSizeLinearLayout extends LinearLayout {

    public interface OnKeyboardChangeListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private OnKeyboardChangeListener listener;
    private boolean keyboardShown;

    public AdjustSizeLinearLayout(Context context) {
        this(context, null);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout and a rotation (new width) are no keyboard; smaller height changes
        // are views of the screen appearing or going, not the keyboard.
        if (oldh == 0 || w != oldw) {
            return;
        }
        int threshold = (int) (100 * getResources().getDisplayMetrics().density);
        if (oldh - h > threshold && !keyboardShown) {
            keyboardShown = true;
            if (listener != null) listener.onKeyboardChange(true, oldh - h);
        } else if (h - oldh > threshold && keyboardShown) {
            keyboardShown = false;
            if (listener != null) listener.onKeyboardChange(false, 0);
        }
    }
}
