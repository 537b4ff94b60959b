/*
 * Draws a recording volume meter as two mirrored rows of rounded bars on either side of an empty
 * central gap. pushVolume posts to the UI thread, where it turns a volume into a bar height, drops
 * the oldest height from a fixed-length queue and appends the new one. onDraw copies the queue
 * into an array and draws entry i in the i-th slot outward from the gap on both sides, so the
 * oldest height sits next to the gap and the newest at the outer ends. start sets running, and
 * each draw made while running schedules the next one refreshDelay ms later; stop and detaching
 * clear the flag.
 */
package com.veltetro.profilemail.ui.feed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioRecordVolumeView extends View {

    /**
     * bar宽度
     */
    private int barWidth = DensityUtil.dp2px(2);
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

    /**
     * Floor for every bar height; the queue is filled with it before any volume arrives.
     */
    private int minBarHeight = DensityUtil.dp2px(3);

    /**
     * 中间留空区域的宽度，两侧各画一组bar
     */
    private int totalWidth = DensityUtil.dp2px(90);
    /**
     * Bars per side, worked out on the first draw; once it is positive, initBars returns at once.
     */
    private int barCount;

    private Paint paint;

    private Random random = new Random();
    private List<Integer> heights = new ArrayList<>();

    private boolean running = false;

    /**
     * Oldest height at the head; each push removes one entry and adds one, so its length stays at
     * its initial barCount.
     */
    private ArrayDeque<Integer> volumeQueue;
    private Integer[] heightArray;
    /**
     * X positions of the gap's left and right borders, set together with barCount.
     */
    private int leftEdge;
    private int rightEdge;
    /**
     * 刷新延时
     */
    private int refreshDelay = 500;

    public AudioRecordVolumeView(Context context) {
        super(context);
        initPaint(context);
    }

    public AudioRecordVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public AudioRecordVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        color = context.getResources().getColor(R.color.c_3CC1F6);
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    private void initBars() {
        if (barCount > 0) {
            return;
        }
        // Example: measured width 540 px, totalWidth 180 px and bar plus gap 12 px give (540 -
        // 180) * 0.5 / 12 = 15 bars per side, leftEdge 180 and rightEdge 360.
        barCount = (int) ((getMeasuredWidth() - totalWidth) * 0.5F / (barWidth + barGap));
        leftEdge = (int) ((getMeasuredWidth() - totalWidth) * 0.5F);
        rightEdge = (int) ((getMeasuredWidth() + totalWidth) * 0.5F);
        if (volumeQueue == null) {
            volumeQueue = new ArrayDeque<>(barCount);
            for (int i = 0; i < barCount; i++) {
                volumeQueue.offer(minBarHeight);
            }
            heightArray = new Integer[barCount];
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
        initBars();

        // heightArray is as long as the queue, so toArray fills it in place, head first.
        volumeQueue.toArray(heightArray);

        for (int i = 0; i < barCount; i++) {
            int barHeight = heightArray[i];
            // Left-side bars run leftward: bar i's right edge is leftEdge minus i pitches,
            // mirrored by the right side; both are centred vertically.
            rect.right = leftEdge - (barGap + barWidth) * i;
            rect.left = rect.right - barWidth;
            rect.top = (getHeight() - barHeight) / 2.0F;
            rect.bottom = rect.top + barHeight;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            rect.left = rightEdge + (barGap + barWidth) * i;
            rect.right = rect.left + barWidth;
            rect.top = (getHeight() - barHeight) / 2.0F;
            rect.bottom = rect.top + barHeight;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        if (running) {
            this.postInvalidateDelayed(refreshDelay);
        }
    }

    private RectF rect = new RectF();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    public void start() {
        if (running) {
            return;
        }
        running = true;
        postInvalidate();
    }

    public void pushVolume(double volume) {
        post(() -> {
            // Volumes that arrive before the first draw has built the queue are dropped.
            if (volumeQueue == null) {
                return ;
            }
            LogUtil.logDebug("jdoe", "volune:" + volume);
            // 去掉15以下的部分，再按65的区间换算成比例
            double level = volume - 15.0F;
            if (level < 0) {
                level = 0;
            }

            double percenter;
            if (level > 65.0F) {
                percenter = 1.0F;
            } else {
                percenter = level / 65.0F;
            }

            // Example: view height 100 px, minBarHeight 6 px and volume 47.5 give level 32.5,
            // ratio 0.5 and height (int)(0.5 * 94) + 6 = 53; a volume of 15 or less gives 6, and
            // 80 or more gives 100.
            int height = getHeight() - minBarHeight;


            int barHeight = (int)(percenter * height) + minBarHeight;
            volumeQueue.pop();
            volumeQueue.offer(barHeight);
        });

    }

}
