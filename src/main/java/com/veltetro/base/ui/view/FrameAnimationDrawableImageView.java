/*
 * Plays a list of drawable resource ids as a frame animation, decoding each bitmap on one worker
 * thread while a Handler on the view's thread ticks every frameDuration ms. On each tick the view
 * displays currentFrame, moves frameIndex on and queues the next decode, which reuses the frame
 * decoded one step ahead when it matches. When the sequence ends, or the view is hidden, a finish
 * message shuts down the worker, clears the frames and notifies the listener once. A generation
 * counter, bumped by every reset(), makes decode tasks from an earlier sequence drop their
 * results.
 */
package com.veltetro.base.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.base.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrameAnimationDrawableImageView extends AppCompatImageView {
    private CompleteListener completeListener;
    /**
     * Drawable resource ids in play order; frameIndex is the position whose bitmap the worker is
     * preparing as currentFrame.
     */
    protected ArrayList<Integer> frames = new ArrayList();
    protected int frameIndex = 0;
    protected int frameDuration = 100;
    protected boolean loop = false;
    private boolean running = false;
    private boolean detached = false;
    protected Resources resources;
    protected ExecutorService executor;
    protected FrameAnimationDrawableImageView.Frame currentFrame;
    protected FrameAnimationDrawableImageView.Frame nextFrame;
    /**
     * Decode tasks capture this value and publish nothing once it has changed, so reset() in
     * effect cancels work that is already queued.
     */
    private int generation = 0;
    /**
     * Message what 1 advances one frame and what 2 ends the run; while the view is detached, every
     * message is ignored. Case 1 falls into default, which breaks, so it never reaches case 2.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(!FrameAnimationDrawableImageView.this.detached) {
                switch(msg.what) {
                    case 1:
                        FrameAnimationDrawableImageView.this.showNextFrame();
                    default:
                        break;
                    case 2:
                        FrameAnimationDrawableImageView.this.finishAnimation();
                }

            }
        }
    };

    public FrameAnimationDrawableImageView(Context context) {
        super(context);
        this.initResources(context);
    }

    public FrameAnimationDrawableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initResources(context);
    }

    public FrameAnimationDrawableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initResources(context);
    }

    private void initResources(Context context) {
        this.resources = context.getResources();
    }

    /**
     * Runs reset() first, which drops the old list and any pending decodes; duration is the delay
     * in ms between ticks. Playback does not begin until start() is called.
     */
    public void setFrames(ArrayList<Integer> frames, int duration) {
        this.reset();
        this.frames.addAll(frames);
        this.frameDuration = duration;
    }

    /**
     * Does nothing for an empty list. Frame 0 (and frame 1 as look-ahead) is queued for decoding
     * before the first tick, one frameDuration later; if decoding is not done by then, that tick
     * shows nothing and the animation moves on.
     */
    public void start(boolean loop) {
        if(!this.frames.isEmpty()) {
            this.loop = loop;
            this.running = true;
            this.ensureExecutor();
            this.frameIndex = 0;
            this.preloadFrames();
            this.handler.sendEmptyMessageDelayed(1, this.frameDuration);
        }
    }

    protected void ensureExecutor() {
        if(this.executor == null) {
            // A single thread runs decode tasks one at a time, in submission order.
            this.executor = Executors.newFixedThreadPool(1);
        }

    }

    /**
     * Example with 3 frames and loop off: the ticks show frames 0, 1 and 2; after frame 2,
     * getNextFrameIndex returns -1 and message 2 ends the run.
     */
    protected void showNextFrame() {
        if(this.currentFrame != null && this.currentFrame.bitmap != null) {
            this.setImageBitmap(this.currentFrame.bitmap);
        }

        int next = this.getNextFrameIndex();
        if(next == -1) {
            this.handler.sendEmptyMessage(2);
        } else {
            this.frameIndex = next;
            this.preloadFrames();
            this.handler.sendEmptyMessageDelayed(1, this.frameDuration);
        }
    }

    /**
     * running is cleared on both branches, so the listener fires at most once per start(). reset()
     * empties frames, so setFrames() must be called again before the next start().
     */
    public void finishAnimation() {
        this.shutdownExecutor();
        this.reset();
        if(this.completeListener != null && this.running) {
            this.running = false;
            this.completeListener.onComplete();
        } else {
            this.running = false;
        }

    }

    /**
     * Holds the same lock as the decode tasks, so they see the cleared frames and the new
     * generation together. Only pending tick messages are removed; a finish message already queued
     * still runs.
     */
    public void reset() {
        synchronized (this) {
            this.frames.clear();
            this.frameIndex = 0;
            this.handler.removeMessages(1);
            this.currentFrame = null;
            this.nextFrame = null;
            this.loop = false;
            this.generation++;
        }
    }

    /**
     * shutdownNow interrupts a decode in progress; setting the field to null lets ensureExecutor
     * build a new pool later.
     */
    protected void shutdownExecutor() {
        if(this.executor != null && !this.executor.isShutdown()) {
            this.executor.shutdownNow();
        }

        this.executor = null;
    }

    /**
     * Example with 4 frames at index 3: the result is 0 when looping and -1 otherwise.
     */
    protected int getNextFrameIndex() {
        int index = this.frameIndex + 1;
        if(index >= this.frames.size()) {
            if(this.loop) {
                index = 0;
            } else {
                index = -1;
            }
        }

        return index;
    }

    /**
     * Width ratio, truncated and at least 1. Example: outWidth 600 and reqWidth 200 give 3;
     * reqWidth 0, as from an unmeasured view, gives 1, which means full size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        if(reqWidth == 0) {
            return 1;
        } else {
            return Math.max((int)(1.0F * options.outWidth / reqWidth), 1);
        }
    }


    /**
     * Index, generation and resource ids are read on the calling thread, so the worker never reads
     * frames, which reset() may clear. The worker reuses a matching look-ahead frame or decodes
     * one, publishes it as currentFrame, and then decodes the following frame into nextFrame. A
     * Throwable thrown while reading or submitting is swallowed.
     */
    protected void preloadFrames() {
        if(this.executor != null) {
            try {
                final int gen = this.generation;
                final int index = this.frameIndex;
                final int resId = this.frames.get(index).intValue();
                final int next = this.getNextFrameIndex();
                // 0 here is never decoded, because the look-ahead branch below runs only when next
                // is not -1.
                final int nextResId = next == -1 ? 0 : this.frames.get(next).intValue();
                this.executor.submit(new Runnable() {
                    public void run() {
                        FrameAnimationDrawableImageView.Frame current = null;
                        synchronized (FrameAnimationDrawableImageView.this) {
                            if(gen != FrameAnimationDrawableImageView.this.generation) {
                                return;
                            }
                            if(FrameAnimationDrawableImageView.this.nextFrame != null && FrameAnimationDrawableImageView.this.nextFrame.index == index) {
                                current = FrameAnimationDrawableImageView.this.nextFrame;
                            }
                        }
                        // The decode runs outside the lock, so reset() on the view's thread never
                        // waits for bitmap work.
                        if(current == null) {
                            current = FrameAnimationDrawableImageView.this.createFrame(index, resId);
                        }
                        synchronized (FrameAnimationDrawableImageView.this) {
                            if(gen != FrameAnimationDrawableImageView.this.generation) {
                                return;
                            }
                            FrameAnimationDrawableImageView.this.currentFrame = current;
                        }

                        if(next != -1) {
                            FrameAnimationDrawableImageView.Frame ahead = FrameAnimationDrawableImageView.this.createFrame(next, nextResId);
                            synchronized (FrameAnimationDrawableImageView.this) {
                                if(gen == FrameAnimationDrawableImageView.this.generation) {
                                    FrameAnimationDrawableImageView.this.nextFrame = ahead;
                                }
                            }
                        }

                    }
                });
            } catch (Throwable e) {
                ;
            }
        }

    }

    /**
     * Pairs a bitmap with its position in frames, so a task can tell whether nextFrame is the
     * frame it needs.
     */
    protected class Frame {
        public int index;
        public Bitmap bitmap;

        protected Frame() {
        }
    }

    /**
     * Two passes: the first reads only the image size into options, and the second decodes pixels
     * subsampled to viewWidth. Returns null on OutOfMemoryError or on any other exception, and
     * showNextFrame then shows nothing for that tick.
     */
    public Bitmap decodeFrame(int frameId, int viewWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.resources, frameId, options);
        options.inSampleSize = calculateInSampleSize(options, viewWidth);
        options.inJustDecodeBounds = false;

        try {
            return BitmapFactory.decodeResource(this.resources, frameId, options);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected FrameAnimationDrawableImageView.Frame createFrame(int index, int resId) {
        FrameAnimationDrawableImageView.Frame frame = this.new Frame();
        frame.index = index;
        // Called on the worker thread; the measured width is 0 before layout, which gives a
        // full-size decode.
        frame.bitmap = this.decodeFrame(resId, this.getMeasuredWidth());
        return frame;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.handler.removeMessages(1);
        this.shutdownExecutor();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a run that is in progress and attached reacts. Visibility 0 (VISIBLE) restarts the
        // ticks without queuing a new decode; any other value finishes the run, which clears
        // frames, so showing the view again later does not resume it.
        if(!this.running) {
            return;
        }

        if(!this.detached) {
            if (visibility == 0) {
                LogUtil.logDebugDefault("onVisibilityChanged:start animation");
                this.ensureExecutor();
                this.handler.sendEmptyMessageDelayed(1, this.frameDuration);
            } else {
                LogUtil.logDebugDefault("onVisibilityChanged:stop animation");
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * Called from finishAnimation only when a run that was in progress ends.
     */
    public void setCompleteListener(FrameAnimationDrawableImageView.CompleteListener listener) {
        this.completeListener = listener;
    }

    public interface CompleteListener {
        void onComplete();
    }
}
