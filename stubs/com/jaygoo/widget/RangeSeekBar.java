// Stand-in for RangeSeekBar (com.jaygoo.widget): a bar with one thumb (mode 1) or two (mode 2, the default) between min and
// max (0 to 100 unless the layout sets app:rsb_min, app:rsb_max, app:rsb_mode). Dragging a thumb
// changes its value and tells the listener; each thumb shows its value, or the text set on it, above.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    public static final int SEEKBAR_MODE_SINGLE = 1;
    public static final int SEEKBAR_MODE_RANGE = 2;

    private int mode = SEEKBAR_MODE_RANGE;
    private float min = 0;
    private float max = 100;
    private float leftValue;
    private float rightValue = 100;
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final SeekBar rightSeekBar = new SeekBar(this);
    private DecimalFormat format = new DecimalFormat("0.00");
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean touchingLeft;
    private boolean touching;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("rsb_min".equals(name)) {
                    min = attrs.getAttributeFloatValue(i, min);
                } else if ("rsb_max".equals(name)) {
                    max = attrs.getAttributeFloatValue(i, max);
                } else if ("rsb_mode".equals(name)) {
                    mode = attrs.getAttributeIntValue(i, mode);
                }
            }
        }
        leftValue = min;
        rightValue = max;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        format = new DecimalFormat(pattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setProgress(float value) {
        setProgress(value, rightValue);
    }

    public void setProgress(float left, float right) {
        leftValue = clamp(Math.min(left, right));
        rightValue = clamp(Math.max(left, right));
        changed(false);
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private void changed(boolean fromUser) {
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, mode == SEEKBAR_MODE_SINGLE ? leftValue : rightValue, fromUser);
        }
        invalidate();
    }

    private float radius() {
        return 10 * density;
    }

    private float xOf(float value) {
        float start = getPaddingLeft() + radius();
        float end = getWidth() - getPaddingRight() - radius();
        return max == min ? start : start + (end - start) * (value - min) / (max - min);
    }

    private float valueAt(float x) {
        float start = getPaddingLeft() + radius();
        float end = getWidth() - getPaddingRight() - radius();
        return end <= start ? min : clamp(min + (x - start) / (end - start) * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (radius() * 2 + paint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - radius();
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        // The progress color is fixed in this stub, while the library reads it from the
        // rsb_progress_color attribute.
        paint.setColor(Color.rgb(0x4C, 0xE4, 0xE4));
        float from = mode == SEEKBAR_MODE_SINGLE ? xOf(min) : xOf(leftValue);
        float to = mode == SEEKBAR_MODE_SINGLE ? xOf(leftValue) : xOf(rightValue);
        canvas.drawLine(from, cy, to, cy, paint);
        drawThumb(canvas, leftSeekBar, leftValue, cy);
        if (mode == SEEKBAR_MODE_RANGE) {
            drawThumb(canvas, rightSeekBar, rightValue, cy);
        }
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float value, float cy) {
        float x = xOf(value);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, radius(), paint);
        paint.setColor(Color.DKGRAY);
        String text = seekBar.getIndicatorText() != null ? seekBar.getIndicatorText() : format.format(value);
        canvas.drawText(text, x, cy - radius() - paint.getTextSize() / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touchingLeft = mode == SEEKBAR_MODE_SINGLE || Math.abs(value - leftValue) <= Math.abs(value - rightValue);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touchingLeft);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    move(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    touching = false;
                    move(value);
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, touchingLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float value) {
        if (touchingLeft) {
            leftValue = mode == SEEKBAR_MODE_SINGLE ? value : Math.min(value, rightValue);
        } else {
            rightValue = Math.max(value, leftValue);
        }
        changed(true);
    }
}
