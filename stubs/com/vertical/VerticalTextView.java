// Stand-in for VerticalTextView (com.vertical): draws its text (or hint) top to bottom in columns
// that run from right to left, as vertical writing does; a new line starts a new column.
package com.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextView extends AppCompatTextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float charHeight() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        return fm.descent - fm.ascent + getLineSpacingExtra();
    }

    private float columnWidth() {
        return getPaint().measureText("\u6c49") * getLineSpacingMultiplier() + getLineSpacingExtra();
    }

    /** Splits the text into columns that fit the given height. */
    private List<String> columns(CharSequence text, int height) {
        List<String> result = new ArrayList<>();
        int perColumn = Math.max(1, (int) (height / charHeight()));
        for (String line : text.toString().split("\n", -1)) {
            if (line.isEmpty()) {
                result.add("");
            }
            for (int i = 0; i < line.length(); i += perColumn) {
                result.add(line.substring(i, Math.min(line.length(), i + perColumn)));
            }
        }
        return result;
    }

    private CharSequence shown() {
        CharSequence text = getText();
        return text == null || text.length() == 0 ? (getHint() == null ? "" : getHint()) : text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = (int) (charHeight() * Math.max(1, shown().length())) + getPaddingTop() + getPaddingBottom();
        }
        int inner = Math.max(1, height - getPaddingTop() - getPaddingBottom());
        int width = (int) (columns(shown(), inner).size() * columnWidth()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        boolean hint = getText() == null || getText().length() == 0;
        paint.setColor(hint ? getCurrentHintTextColor() : getCurrentTextColor());
        paint.drawableState = getDrawableState();
        int inner = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
        float x = getWidth() - getPaddingRight() - columnWidth();
        float step = charHeight();
        float ascent = -paint.getFontMetrics().ascent;
        for (String column : columns(shown(), inner)) {
            float y = getPaddingTop() + ascent;
            for (int i = 0; i < column.length(); i++) {
                String ch = column.substring(i, i + 1);
                canvas.drawText(ch, x + (columnWidth() - paint.measureText(ch)) / 2, y, paint);
                y += step;
            }
            x -= columnWidth();
        }
    }
}
