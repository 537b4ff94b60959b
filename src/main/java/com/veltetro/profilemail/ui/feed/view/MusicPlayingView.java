/*
 * Animates three bottom-aligned bars rising and falling like an equalizer. Each onDraw moves every
 * bar by step toward maxHeight or toward zero, reverses its direction at either limit and draws
 * it; staggered start heights and directions keep the bars out of step. While running, a new frame
 * follows every refreshDelay ms. Making the view visible starts the animation, and hiding or
 * detaching it stops it.
 */
package com.veltetro.profilemail.ui.feed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralnovo.fun.emojilibs.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class MusicPlayingView extends View {

    /**
     * Current height of each bar in px, changed on every draw.
     */
    private float[] barHeights = {
            DensityUtil.dp2px(8) ,
            DensityUtil.dp2px(18) ,
            DensityUtil.dp2px(12)
    };
    /**
     * max高度
     */
    private int maxHeight = DensityUtil.dp2px(18);
    /**
     * bar宽度
     */
    private int barWidth = DensityUtil.dp2px(4);
    /**
     * bar之间的间隙
     */
    private int barGap = DensityUtil.dp2px(3);
    /**
     * 颜色
     */
    private int color = Color.parseColor("#ffffff");

    private Paint paint;

    private boolean running = false;
    /**
     * 刷新延时
     */
    private int refreshDelay = 50;

    /**
     * Direction of each bar: true moves it up toward maxHeight, false down toward zero.
     */
    private boolean[] growing = new boolean[] {
            true,
            false,
            true
    };
    private float step = 0.0F;

    public MusicPlayingView(Context context) {
        super(context);
        initPaint(context);
    }

    public MusicPlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public MusicPlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        color = context.getResources().getColor(R.color.white);
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    /**
     * One up-and-down cycle covers 2 * maxHeight and should take 1500 ms, which at refreshDelay 50
     * ms is 30 frames; maxHeight 36 px gives a step of 72 * 50 / 1500 = 2.4 px per frame.
     */
    private void computeStep() {
        if (step <= 0.0F) {
            step = maxHeight * 2 * refreshDelay / 1500.0F;
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeStep();
        for (int i = 0; i < 3; i++) {
            // The height is read before the step, so each frame draws the value left by the
            // previous frame.
            float barHeight = barHeights[i];
            if (growing[i]) {
                barHeights[i] += step;
                if (barHeights[i] > maxHeight) {
                    barHeights[i] = maxHeight;
                    growing[i] = false;
                }
            } else {
                barHeights[i] -= step;
                if (barHeights[i] <= 0.0F) {
                    barHeights[i] = 0.0F;
                    growing[i] = true;
                }
            }
            // Bars start at x 0 with a pitch of barWidth + barGap and stand on the bottom edge.
            rect.left = (barWidth + barGap) * i ;
            rect.top = getHeight() - barHeight;
            rect.right = rect.left + barWidth;
            rect.bottom = getHeight();
            canvas.drawRect(rect, paint);
        }
        if (running) {
            this.postInvalidateDelayed(refreshDelay);
        }
    }

    RectF rect = new RectF();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // An idle view still gets one frame after inflation, which also moves every bar by one
        // step.
        if (!running) {
            this.postInvalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        this.postInvalidate();
    }
}
