// Stand-in for BigImageView (com.github.piasy.biv): a circle that fills like a pie as the load progresses.
package com.github.piasy.biv.indicator.progresspie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.view.BigImageView;

public class ProgressPieIndicator implements ProgressIndicator {
    private PieView view;

    @Override
    public View getView(BigImageView parent) {
        view = new PieView(parent.getContext());
        int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return view;
    }

    @Override
    public void onStart() {
        view.setProgress(0);
    }

    @Override
    public void onProgress(int progress) {
        view.setProgress(progress);
    }

    @Override
    public void onFinish() {
        view.setProgress(100);
    }

    private static class PieView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private int progress;

        PieView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        void setProgress(int progress) {
            this.progress = Math.max(0, Math.min(100, progress));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float stroke = getWidth() / 16f;
            oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            canvas.drawOval(oval, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(oval, -90, progress * 3.6f, true, paint);
        }
    }
}
