/*
 * Cuts rich text rendered by AreTextView down to a fixed number of lines and ends it with "...",
 * optionally keeping the last characters of the text after the dots. The check runs on every draw,
 * against the current layout, before the parent draws.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.chinalwb.are.render.AreTextView;

public class EllipsizeAreTextView extends AreTextView {

    /**
     * When keepTail is true, the last tailLength characters of the full text are kept after the
     * "...".
     */
    private boolean keepTail = false;
    private int tailLength = 6;

    public EllipsizeAreTextView(Context context) {
        super(context);
    }

    public EllipsizeAreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeAreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeepTail(boolean keepTail) {
        this.keepTail = keepTail;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // The text is read from the parent field spannedText, not from getText().
            CharSequence spannableText = spannedText;
            int lines = getLineCount();
            int maxShowLine = 2;
            if (lines > maxShowLine) {
                Layout textlayout = getLayout();
                // end is the offset just past the last visible character of the line at index
                // maxShowLine.
                int end = textlayout.getLineVisibleEnd(maxShowLine);
                if (spannableText.length() > end) {
                    if (keepTail) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // Example with tailLength 6, a text of 100 characters and end 40:
                        // characters 0 to 33 are kept, then "...", then characters 94 to 99.
                        builder.append(spannableText.subSequence(0, end - tailLength))
                                .append("...").append(spannableText.subSequence(spannableText.length() - tailLength, spannableText.length()));
                        setText(builder);
                    } else {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(spannableText.subSequence(0, end - 1)).append("...");
                        setText(builder);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }
}
