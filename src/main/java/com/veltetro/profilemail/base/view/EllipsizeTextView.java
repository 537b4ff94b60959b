/*
 * Cuts a TextView's text down to three lines and ends it with "..."; with keepTail set, the last
 * tailLength characters are kept after the dots. The trim runs in onDraw against the current
 * layout and replaces the text through setText before the parent draws.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

public class EllipsizeTextView extends AppCompatTextView {

    private boolean keepTail = false;
    /**
     * Seven characters from the end of the full text are kept when keepTail is on.
     */
    private int tailLength = 7;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeepTail(boolean keepTail) {
        this.keepTail = keepTail;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            CharSequence spannableText = getText();
            int lines = getLineCount();
            int maxShowLine = 3;
            if (lines > maxShowLine) {
                Layout textlayout = getLayout();
                // Offset just past the last visible character of the line at index maxShowLine - 1,
                // which is the third line.
                int end = textlayout.getLineVisibleEnd(maxShowLine - 1);
                if (spannableText.length() > end) {
                    if (keepTail) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // Example with tailLength 7, a text of 120 characters and end 60:
                        // characters 0 to 52 are kept, then "...", then characters 113 to 119.
                        builder.append(spannableText.subSequence(0, end - tailLength))
                                .append("...").append(spannableText.subSequence(spannableText.length() - tailLength, spannableText.length()));
                        setText(builder);
                    } else {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // Without a tail, one more character is dropped to make room for the dots:
                        // with end 60, characters 0 to 58 are kept.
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
