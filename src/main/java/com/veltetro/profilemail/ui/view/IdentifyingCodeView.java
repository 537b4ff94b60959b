/*
 * Draws a row of bordered boxes, one per character of a code, and lays a transparent, cursorless
 * EditText over them that receives taps and keystrokes. Each text change copies the characters
 * into the boxes and tells the listener whether the code is now complete. The box count is fixed
 * at construction and also caps the text length, so boxes and text always agree.
 */
package com.veltetro.profilemail.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Verification-code input: one box per character over a hidden EditText that takes the typing.
 * The box count comes from android:maxLength in the layout (4 when it is not given, 6 for the
 * invite code). Listeners hear when every box is filled and whenever the text changes.
 */
public class IdentifyingCodeView extends FrameLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public EditText editText;
    private final LinearLayout boxes;
    private final int count;
    private InputCompleteListener inputCompleteListener;

    public IdentifyingCodeView(Context context) {
        this(context, null);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read from the android namespace; a value below 1 becomes 1, and a view
        // built in code without attributes gets 4 boxes.
        count = attrs == null ? 4 : Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 4));
        boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        int size = dp(44);
        int gap = dp(8);
        for (int i = 0; i < count; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(dp(4));
            border.setStroke(dp(1), Color.GRAY);
            box.setBackground(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Only boxes after the first get the 8dp gap, so the row is count boxes plus count-1
            // gaps wide, e.g. 4 boxes take 4×44 + 3×8 = 200dp.
            if (i > 0) {
                lp.leftMargin = gap;
            }
            boxes.addView(box, lp);
        }
        addView(boxes, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at the box count, so the text never outnumbers the boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        editText.setCursorVisible(false);
        editText.setBackground(null);
        // Transparent text, no cursor and no background leave only the boxes visible while the
        // full-size EditText still takes focus and input.
        editText.setTextColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showText(s.toString());
                if (inputCompleteListener != null) {
                    // The watcher's own count parameter hides the field, hence the qualified name;
                    // the full length reports completion and any shorter length reports a change.
                    if (s.length() == IdentifyingCodeView.this.count) {
                        inputCompleteListener.onInputComplete();
                    } else {
                        inputCompleteListener.onInputChanged();
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void showText(String text) {
        for (int i = 0; i < count; i++) {
            ((TextView) boxes.getChildAt(i)).setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }

    public String getTextContent() {
        return editText.getText().toString();
    }

    public void clearContent() {
        // Clearing goes through the watcher too, so the listener hears onInputChanged with an
        // empty code.
        editText.setText("");
    }

    /** Fills the boxes with a known code (an invite code from a link), cut to the box count. */
    public void setTexts(String text) {
        String value = text == null ? "" : text;
        // e.g. with 4 boxes "123456" becomes "1234"; null is taken as empty.
        if (value.length() > count) {
            value = value.substring(0, count);
        }
        // setText passes through the length filter and the watcher, so the boxes update and the
        // listener hears the result as if typed; the cursor then moves to the end.
        editText.setText(value);
        editText.setSelection(value.length());
    }

    public void setInputType(int type) {
        // Replaces the numeric-only type set in the constructor.
        editText.setInputType(type);
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public interface InputCompleteListener {
        /** Every box is filled. */
        void onInputComplete();

        /** The code changed and is not complete (a character was typed or deleted). */
        void onInputChanged();
    }
}
