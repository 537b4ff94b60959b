/*
 * setProgressNum turns a percentage into a sweep angle and animates the sweep field from 0 up to
 * it. Each frame invalidates the view, and onDraw draws the full track circle and then the
 * progress arc over it. Both paints are strokes of the same width, so the arc lies exactly on the
 * track. The ring fits the top-left square whose side is min(width, height).
 */
package com.veltetro.profilemail.ui.global.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.base.util.DensityUtil;
import com.veltetro.profilemail.R;

/**
 * A ring that fills clockwise from the top to a percentage (0-100), growing over one second each
 * time a value is set. Colours and ring width come from the CircleBarView styleable, read by the
 * same indexes as BarChartView: 1 ring width, 2 background colour, 3 progress colour.
 */
public class CircleBarView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of being allocated in onDraw.
     */
    private final RectF ring = new RectF();
    /**
     * Current arc in degrees, 0 to 360, written by the animator and read by onDraw.
     */
    private float sweep;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);
        // The ring width is 10 dp when the attribute is not set.
        float width = a.getDimension(R.styleable.CircleBarView_barLineWidth, DensityUtil.dpToPx(context, 10.0F));
        bgPaint.setColor(a.getColor(R.styleable.CircleBarView_barTrackColor, Color.GRAY));
        progressPaint.setColor(a.getColor(R.styleable.CircleBarView_barValueColor, Color.GREEN));
        // The TypedArray is recycled once all values are read.
        a.recycle();
        for (Paint paint : new Paint[]{bgPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
        }
        // Only the progress arc has round ends; the track is a closed circle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressNum(int progress) {
        // Clamped to 0-100 and then scaled; e.g. 75 gives 270 degrees, 150 gives 360 and -5 gives
        // 0.
        float target = 360f * Math.max(0, Math.min(100, progress)) / 100f;
        // Starts at 0, so each new value regrows the arc from empty rather than from the current
        // sweep.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view; e.g. a 200 x 300 view
        // with a 20 px stroke gives the box (10, 10, 190, 190).
        float inset = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        ring.set(inset, inset, size - inset, size - inset);
        // The track is drawn first so the progress arc lies on top.
        canvas.drawArc(ring, 0, 360, false, bgPaint);
        if (sweep > 0) {
            // -90 degrees is the top of the circle, and a positive sweep runs clockwise.
            canvas.drawArc(ring, -90, sweep, false, progressPaint);
        }
    }
}
