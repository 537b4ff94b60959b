/*
 * Measures the soft keyboard's height by showing a zero-width, full-height popup over the
 * activity's content view and reading how much its visible frame shrinks. Because the popup
 * resizes for soft input, each global layout of its view recomputes the height and passes it, with
 * the current orientation, to the listener. Callers set a listener and call show once the content
 * view is attached; close drops the listener and dismisses the popup.
 */
package com.veltetro.profilemail.base.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.veltetro.lightyear.R;

public class KeyboardPopupWindow extends PopupWindow {

    private Activity activity;
    private View parentView;
    private View popupView;

    /**
     * Last non-zero height measured in each orientation; a zero reading leaves both unchanged.
     */
    private int portraitKeyboardHeight;
    private int landscapeKeyboardHeight;

    private KeyboardHeightListener listener;

    public KeyboardPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard_popupwindow, null,false);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering content, while full height lets its visible
        // frame reach down to the keyboard's top edge.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    updateKeyboardHeight();
                }
            }
        });
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * The keyboard height is the display height minus the bottom of the visible frame: a 1920 px
     * display with a frame bottom of 1200 gives 720, and a closed keyboard gives 0, which is
     * reported as 0.
     */
    private void updateKeyboardHeight() {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getOrientation();
        int keyboardHeight = size.y - rect.bottom;
        if (keyboardHeight == 0) {
            notifyKeyboardHeight(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitKeyboardHeight = keyboardHeight;
            notifyKeyboardHeight(portraitKeyboardHeight, orientation);
        } else {
            landscapeKeyboardHeight = keyboardHeight;
            notifyKeyboardHeight(landscapeKeyboardHeight, orientation);
        }
    }

    public void close(){
        // Cleared before dismissing so a layout pass during dismissal does not reach the old
        // listener.
        listener = null;
        dismiss();
    }

    public void show() {
        // showAtLocation needs the content view attached to a window, so without a window token
        // the call is skipped and can be made again later.
        if (!this.isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    private void notifyKeyboardHeight(int keyboardHeight, int orientation) {
        if (listener != null) {
            listener.onKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }
}
