/*
 * Draws a row of rounded bars with random heights as a still or moving waveform. While running,
 * every bar gets a new random height on each frame, and a new frame follows every refreshDelay ms.
 * When stopped, bars reuse the heights recorded on the first draw, so the still image stays the
 * same across redraws.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FeedAudioPlayView extends View {

    /**
     * bar宽度
     */
    private int barWidth = DensityUtil.dp2px(3);
    /**
     * bar之间的间隙
     */
    private int barGap = DensityUtil.dp2px(4);
    /**
     * corner
     */
    private int cornerRadius = DensityUtil.dp2px(1);
    /**
     * 颜色
     */
    private int color = Color.parseColor("#ffffff");

    private int minBarHeight = DensityUtil.dp2px(4);

    private Paint paint;

    private Random random = new Random();
    /**
     * Heights recorded during the first draw, indexed by bar; later draws do not change them.
     */
    private List<Integer> heights = new ArrayList<>();

    private boolean running = false;
    /**
     * 刷新延时
     */
    private int refreshDelay = 200;

    public FeedAudioPlayView(Context context) {
        super(context);
        initPaint(context);
    }

    public FeedAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public FeedAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        color = context.getResources().getColor(R.color.white_30p);
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    /**
     * Sets the bar colour from a colour resource id and returns this for chaining; a running view
     * repaints on its next frame, so only an idle one is invalidated here.
     */
    public FeedAudioPlayView setBarColor(int id) {
        color = getContext().getResources().getColor(id);
        paint.setColor(color);
        if (!running) {
            invalidate();
        }
        return this;
    }

    /**
     * Random heights fall in [minBarHeight, getHeight()), so the view must be taller than
     * minBarHeight, because nextInt needs a positive bound; an index past the recorded list also
     * gets a fresh random height on every draw.
     */
    private int getBarHeight(int index) {
        if (running) {
            return random.nextInt(getHeight() - minBarHeight) + minBarHeight;
        }
        if (index < heights.size()) {
            return heights.get(index);
        }
        return random.nextInt(getHeight() - minBarHeight) + minBarHeight;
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
        // Example: a 300 px width and a 14 px pitch give 21 bars, and the half-pitch offset puts
        // the first bar's left edge at 7 px.
        int count = getWidth() / (barWidth + barGap);
        // Only a draw that starts with an empty list fills it, so if that draw happens while
        // running, its random frame becomes the stopped picture.
        boolean first = heights.isEmpty();
        for (int i = 0; i < count; i++) {
            int barHeight = getBarHeight(i);
            RectF rect = new RectF();
            rect.left = (i + 0.5F) * (barWidth + barGap);
            rect.top = (getHeight() - barHeight) / 2.0F;
            rect.right = rect.left + barWidth;
            rect.bottom = rect.top + barHeight;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            if (first) {
                heights.add(barHeight);
            }
        }
        if (running) {
            this.postInvalidateDelayed(refreshDelay);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!running) {
            this.postInvalidate();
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
