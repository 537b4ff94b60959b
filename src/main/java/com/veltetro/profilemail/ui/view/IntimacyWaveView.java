/*
 * Draws water rising from the bottom of the view to a percentage, with a surface of two sine waves
 * a quarter period apart. startWave keeps a runnable reposting itself about every 16ms to shift
 * the waves, animateProgress moves the level over 600ms, and detaching from the window stops both.
 */
package com.veltetro.profilemail.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The intimacy gauge of a letter chat: water that fills the view from the bottom to the given
 * percentage, its surface two moving waves (the back one drawn first, in its own colour).
 */
public class IntimacyWaveView extends View {
    private static final long FRAME_MS = 16;

    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress;
    private float phase;
    private boolean waving;
    private ValueAnimator progressAnimator;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each frame shifts the waves by 0.15 radians, about one full cycle every 42 frames.
            phase += 0.15f;
            invalidate();
            if (waving) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public IntimacyWaveView(Context context) {
        this(context, null);
    }

    public IntimacyWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColors(int frontColor, int backColor) {
        frontPaint.setColor(frontColor);
        backPaint.setColor(backColor);
        invalidate();
    }

    public void startWave() {
        waving = true;
        // Removing first keeps repeated calls from running two ticks at once, which would double
        // the speed.
        removeCallbacks(tick);
        post(tick);
    }

    /** Moves the water level from one percentage to another; onUpdate runs at each step. */
    public void animateProgress(int from, int to, final Runnable onUpdate) {
        // A new animation starts from its own from value, not from where a cancelled one stopped.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(clamp(from), clamp(to));
        progressAnimator.setDuration(600);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
                if (onUpdate != null) onUpdate.run();
            }
        });
        progressAnimator.start();
    }

    private static float clamp(int percent) {
        // e.g. 130 becomes 100 and -5 becomes 0, so the level never leaves the view.
        return Math.max(0, Math.min(100, percent));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        waving = false;
        removeCallbacks(tick);
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas, backPaint, phase + (float) Math.PI / 2);
        drawWave(canvas, frontPaint, phase);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // e.g. a 200px tall view at 25% puts the surface at y 150, and at 100% at y 0.
        float level = h * (1 - progress / 100f);
        // The waves flatten to a straight line when empty or full; otherwise they swing h/20 above
        // and below the level, 10px for a 200px view.
        float amplitude = progress <= 0 || progress >= 100 ? 0 : h / 20f;
        path.reset();
        path.moveTo(0, h);
        // One full sine period spans the width, sampled every 4px; the later line to the
        // bottom-right corner fills in the right edge when the width is not a multiple of 4.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + shift));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
