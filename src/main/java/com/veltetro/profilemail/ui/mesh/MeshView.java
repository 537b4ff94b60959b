package com.veltetro.profilemail.ui.mesh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Draws a bitmap through a PathMesh, so it can be bent and pulled into a point (the letter that
 * flies into the mailbox after a reply). In debug mode the mesh vertices are drawn as dots.
 */
public class MeshView extends View {
    private static final int COLUMNS = 20;
    private static final int ROWS = 20;

    private final PathMesh mesh = new PathMesh(COLUMNS, ROWS);
    private final Paint debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean isDebug;
    private ValueAnimator animator;

    public MeshView(Context context) {
        this(context, null);
    }

    public MeshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        debugPaint.setColor(Color.RED);
        debugPaint.setStrokeWidth(4f);
    }

    public void setIsDebug(boolean isDebug) {
        this.isDebug = isDebug;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            mesh.setSize(bitmap.getWidth(), bitmap.getHeight());
            mesh.buildGrid(bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    /**
     * Pulls the bitmap into (targetX, targetY), given in this view's coordinates, over duration ms,
     * then calls onEnd (may be null).
     */
    public void startAnimation(final float targetX, final float targetY, long duration, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
        }
        if (bitmap == null) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final float height = bitmap.getHeight();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // The side paths first bend toward the target, then the grid slides along them.
                mesh.updatePaths(targetX, targetY, height + progress * height);
                mesh.updateVertices((int) (progress * ROWS));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmapMesh(bitmap, mesh.getColumns(), mesh.getRows(), mesh.getVertices(), 0, null, 0, null);
        }
        if (isDebug) {
            float[] vertices = mesh.getVertices();
            canvas.drawPoints(vertices, debugPaint);
        }
    }
}
