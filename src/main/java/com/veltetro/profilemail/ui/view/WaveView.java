package com.veltetro.profilemail.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Random;

/**
 * A row of vertical bars standing for a voice clip. While the clip plays the bars move; stopped,
 * they rest at a low level. The given ProgressBar is shown only during playback.
 */
public class WaveView extends View {
    private static final long FRAME_MS = 80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private float[] levels = new float[0];
    private boolean playing;
    private int maxAmplitude = 1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < levels.length; i++) {
                levels[i] = 0.2f + random.nextFloat() * 0.8f;
            }
            invalidate();
            if (playing) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF4E4E"));
        setBarCount(30);
    }

    public void setBarCount(int count) {
        levels = new float[Math.max(0, count)];
        rest();
    }

    public void setPlaying(boolean playing, ProgressBar progressBar) {
        this.playing = playing;
        removeCallbacks(tick);
        if (progressBar != null) {
            progressBar.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
        if (playing) {
            post(tick);
        } else {
            rest();
        }
    }

    /** The recorder amplitude drawn as a full-height bar; louder readings are drawn full height too. */
    public void setMaxAmplitude(int maxAmplitude) {
        this.maxAmplitude = Math.max(1, maxAmplitude);
    }

    /** While recording: the bars move one step left and the newest reading becomes the last bar. */
    public void updateAmplitude(int amplitude) {
        if (levels.length == 0) {
            return;
        }
        System.arraycopy(levels, 1, levels, 0, levels.length - 1);
        levels[levels.length - 1] = Math.max(0.2f, Math.min(1f, (float) amplitude / maxAmplitude));
        invalidate();
    }

    private void rest() {
        for (int i = 0; i < levels.length; i++) {
            levels[i] = 0.2f;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (levels.length == 0) {
            return;
        }
        float slot = (float) getWidth() / levels.length;
        float barWidth = slot / 2;
        float middle = getHeight() / 2f;
        for (int i = 0; i < levels.length; i++) {
            float half = levels[i] * getHeight() / 2;
            float left = i * slot + (slot - barWidth) / 2;
            canvas.drawRect(left, middle - half, left + barWidth, middle + half, paint);
        }
    }
}
