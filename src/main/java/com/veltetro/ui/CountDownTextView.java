/*
 * Text view that shows a running countdown: startCountDown replaces any running timer with a new
 * CountDownTimer, whose ticks rewrite the text and whose finish is passed on to the listener. The
 * view holds at most one timer at a time. That timer is cancelled when the view leaves its window,
 * so ticks stop updating a detached view.
 */
package com.veltetro.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.veltetro.base.util.CommonUtils;

public class CountDownTextView extends AppCompatTextView {

    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown(long millis, long interval, final CountDownListener listener) {
        // Cancel first so that two timers never write to the same text at once.
        cancelCountDown();
        setCountDownHandler(listener);
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    setText(CommonUtils.nullToEmpty(listener.formatTick(millisUntilFinished)));
                } else {
                    // Without a listener the text is the whole number of intervals left,
                    // truncated: 4500 ms left with a 1000 ms interval shows "4 s".
                    setText((millisUntilFinished / interval) + " s");
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancelCountDown() {
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    public void setCountDownHandler(final CountDownListener listener) {

    }

    public interface CountDownListener {

        ///设置了监听时，倒计时的文本显示由formatTick决定，返回null时显示为空
        ///未设置监听时由组件决定，显示成millisUntilFinished/interval + " s"
        String formatTick(long millisUntilFinished);

        void onFinish();
    }

}
