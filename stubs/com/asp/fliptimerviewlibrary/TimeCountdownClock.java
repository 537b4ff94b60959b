// Stand-in for FlipTimerView (com.asp.fliptimerviewlibrary): a clock that counts down to zero,
// shows the time left as HH:MM:SS and reports start, ticks and the end to its listener.
package com.asp.fliptimerviewlibrary;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.Locale;

public class TimeCountdownClock extends AppCompatTextView {

    public interface CountdownCallBack {
        /** The countdown reached zero. */
        void countdownFinished();

        /** One second has passed; the time left is shown. */
        void countdownTick();

        /** A countdown has started. */
        void countdownStarted();
    }

    private CountdownCallBack listener;
    private CountDownTimer timer;

    public TimeCountdownClock(Context context) {
        this(context, null);
    }

    public TimeCountdownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCountdownListener(CountdownCallBack listener) {
        this.listener = listener;
    }

    public void startCountDown(long millis) {
        pauseCountDownTimer();
        show(Math.max(0, millis));
        if (listener != null) {
            listener.countdownStarted();
        }
        timer = new CountDownTimer(Math.max(0, millis), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
                if (listener != null) {
                    listener.countdownTick();
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                show(0);
                if (listener != null) {
                    listener.countdownFinished();
                }
            }
        }.start();
    }

    /** Stops the clock where it is. */
    public void pauseCountDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Stops the clock and shows zero. */
    public void resetCountdownTimer() {
        pauseCountDownTimer();
        show(0);
    }

    private void show(long millis) {
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
