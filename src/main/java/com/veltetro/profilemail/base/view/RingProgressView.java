/*
 * Draws, inside the padding, a full stroked ring in translucent white. Over it an arc starts at
 * the top and sweeps clockwise through the progress percent of 360 degrees. The setters change the
 * stroke width, the arc colour and the progress, and each of them redraws.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as a recording runs: a faint full ring and, over it,
 * the arc of the progress (0 to 100) in the indicator colour.
 */
public class RingProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        // The default stroke is 4 dp in pixels, for example 12 px at density 3.
        setItemsLineWidth(Math.round(4 * getResources().getDisplayMetrics().density));
    }

    public void setItemsLineWidth(int width) {
        trackPaint.setStrokeWidth(width);
        // The track and the arc always share one width, so the inset in onDraw fits both.
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** The progress arc's colour, as a colour resource. */
    public void setFirstIndicatorColor(int colorRes) {
        progressPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setProgeress(int progress) {
        // Clamped to 0..100, so 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the whole ring
        // inside the padded area.
        float inset = progressPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // -90 degrees is the top. Progress 25 sweeps 90 degrees, from the top to the right side.
        canvas.drawArc(bounds, -90, 360f * progress / 100f, false, progressPaint);
    }
}
