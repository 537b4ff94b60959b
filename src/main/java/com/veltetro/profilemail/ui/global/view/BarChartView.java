/*
 * Draws a vertical bar that grows up from the bottom over a rounded background, with a percent
 * label just above its top. setProgressNum stores the value and starts a one-second
 * ProgressAnimation. Each frame sets progressTop toward progress / maxNum of the height, calls the
 * optional AnimationListener and asks for a redraw. onDraw builds the label through updateText,
 * then draws the background, the bar from progressTop down, and the label. The sizes from
 * onMeasure set both rectangles and the label position.
 */
package com.veltetro.profilemail.ui.global.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.veltetro.base.util.DensityUtil;
import com.veltetro.profilemail.R;

public class BarChartView extends View {
    /**
     * Y of the bar's top edge, written by the animation and copied into progressRect in onDraw.
     */
    private float progressTop;
    /**
     * Value that fills the whole height; defaults to 100 and divides progress in the animation.
     */
    private float maxNum;
    /**
     * 背景的颜色
     */
    private int bgColor;
    /**
     * 画笔的宽度
     */
    private float barStrokeWidth;
    /**
     * 进度的颜色
     */
    private int progressColor;

    /**
     * 圓角
     */
    private float cornerRadius;


    /**
     * 背景的画笔
     */
    private Paint bgPaint;
    /**
     * 进度的画笔
     */
    private Paint progressPaint;


    private RectF bgRect;
    private RectF progressRect;

    /**
     * 当前的进度
     */
    private int progress;

    /**
     * 进度动画
     */
    private ProgressAnimation progressAnimation;


    int measuredWidth = 0;
    int measuredHeight = 0;
    private int defaultSize;

    /**
     * Called on each animation frame: formatLabel fills the TextView from setTextView, and
     * drawProgress may change the bar paint; the TextView is updated only when a listener is set.
     */
    private AnimationListener onAnimationListener;

    private TextPaint textPaint;
    private TextView textView;
    private String labelText;
    private int textX;
    private int textHeight;

    public interface AnimationListener {
        void drawProgress(Paint paint, float time, float progress, float maxNum);

        String formatLabel(float time, float progress, float maxNum);
    }

    public BarChartView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircleBarView);
        progressColor = mTypedArray.getColor(
                R.styleable.CircleBarView_barValueColor, Color.GREEN);
        bgColor = mTypedArray.getColor(
                R.styleable.CircleBarView_barTrackColor, Color.GRAY);

        barStrokeWidth = mTypedArray.getDimension(
                R.styleable.CircleBarView_barLineWidth, DensityUtil.dpToPx(context, 10.0F));
        cornerRadius = mTypedArray.getDimension(
                R.styleable.CircleBarView_barCornerRadius, DensityUtil.dpToPx(context, 2.0F));
        mTypedArray.recycle();

        progress = 0;
        maxNum = 100;
        defaultSize = DensityUtil.dpToPx(context, 80.0F);
        bgRect = new RectF();
        progressRect = new RectF();

        // 设置进度的画笔的性质
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);// 设置画笔为抗锯齿
        progressPaint.setStrokeWidth(barStrokeWidth);// 设置画笔的宽度
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);// 设置画笔为抗锯齿
        bgPaint.setStrokeWidth(barStrokeWidth);// 设置画笔的宽度
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(DensityUtil.dpToPx(context, 14.0F));

        progressAnimation = new ProgressAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = measureSize(defaultSize, heightMeasureSpec);
        measuredWidth = measureSize(defaultSize, widthMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);

        bgRect.set(0, 0, measuredWidth, measuredHeight);
        // Starts with zero height at the bottom edge; only its top changes later, so the bar keeps
        // the full width.
        progressRect.set(0, measuredHeight, measuredWidth, measuredHeight);
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the default at the spec size, and UNSPECIFIED keeps
     * the 80dp default; AT_MOST 300 with a default of 160 pixels gives 160.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //背景
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);

        //进度
        if (progress > 0) {
            // Runs on every draw and shows the raw progress number with "%", whatever maxNum is.
            updateText(String.valueOf(progress) + "%");

            progressRect.top = progressTop;
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);

            float label = textX;
            String text = labelText;
            float textTop = progressTop - 10;
            // The y passed to drawText is the baseline; the label sits 10 pixels above the bar
            // top, but its baseline is kept at least textHeight + 10, so a text height of 30 and a
            // bar top of 20 give 40.
            if (progressRect.top < textHeight + 10) {
                textTop = textHeight + 10;
            }
            canvas.drawText(text, label, textTop, textPaint);
        }

    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    private void updateText(String labelText) {
        Rect rect = new Rect();
        textPaint.getTextBounds(labelText, 0, labelText.length(), rect);
        // A view 200 wide and text 60 wide give x = 70.
        textX = (int) (0.5 * (measuredWidth - rect.width()));
        textHeight = rect.height();
        this.labelText = labelText;
        // At 50 or below the bar color is replaced with a fixed light grey; the configured color
        // is set back when a new progress is set.
        if (progress <= 50) {
            // This runs in onDraw, after the listener's drawProgress for that frame, so the grey
            // replaces any color the listener set.
            progressPaint.setColor(Color.parseColor("#E4E4E4"));
        }
    }

    /**
     * 设置最大进度
     *
     * @param maxNum 最大的进度
     */
    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnAnimationListener(AnimationListener onAnimationListener) {
        this.onAnimationListener = onAnimationListener;
    }

    /**
     * 设置当前的进度
     *
     * @param progress 进度
     */
    public void setProgressNum(int progress) {
        this.progress = progress;
        progressPaint.setColor(progressColor);
        // interpolatedTime restarts at 0 on each call, so the bar grows again from empty.
        progressAnimation.setDuration(1000);
        startAnimation(progressAnimation);
    }

    public class ProgressAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (progress > 0) {
                // With height 200, progress 60, maxNum 100 and interpolatedTime 0.5, progressTop =
                // 200 - 0.5 × 60 / 100 × 200 = 140.
                progressTop = (float) measuredHeight - interpolatedTime * progress / maxNum * measuredHeight;
            } else {
                progressTop = measuredHeight;
            }
            if (onAnimationListener != null) {
                if (textView != null) {
                    textView.setText(onAnimationListener.formatLabel(interpolatedTime, progress, maxNum));
                }
                onAnimationListener.drawProgress(progressPaint, interpolatedTime, progress, maxNum);
            }
            // Schedules onDraw, which applies the new progressTop for this frame.
            postInvalidate();
        }
    }
}
