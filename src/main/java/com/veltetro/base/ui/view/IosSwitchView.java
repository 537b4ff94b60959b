/*
 * Draws an iOS-style on/off switch directly on a Canvas: a rounded track whose fill colour shows
 * the state, a white inner layer that shrinks or grows, and a round thumb with an optional radial
 * shadow. The state moves among off, turning on, turning off and on. A tap in a settled state goes
 * through the state listener, whose default animates to the target, while setOpened jumps there
 * without animating. onSizeChanged computes all geometry once; onDraw counts two progress values
 * down by 0.1 per frame and keeps invalidating until both reach 0. Only the opened flag is saved
 * and restored with instance state.
 */
package com.veltetro.base.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.veltetro.base.R;

public class IosSwitchView extends View {

    /**
     * listener for on-off state change.
     */
    public interface OnStateChangedListener {
        void onTurnedOn(IosSwitchView sfsb);
        void onTurnedOff(IosSwitchView sfsb);
    }

    /**
     * The numbering lets state - previousState name the transition in getThumbOffset; for example,
     * going from STATE_OFF to STATE_ON gives +3.
     */
    private static final int STATE_OFF = 1;
    private static final int STATE_TURNING_ON = 2;
    private static final int STATE_TURNING_OFF = 3;
    private static final int STATE_ON = 4;

    /**
     * interpolate for animation value.
     */
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);

    /**
     * drawing tools.
     */
    private final Paint paint = new Paint();

    /**
     * tracks area
     */
    private final Path trackPath = new Path();

    /**
     * thumb circle.
     */
    private final Path thumbPath = new Path();

    private final RectF rect = new RectF();

    private OnClickListener clickListener;

    private boolean hasValidSize = false;

    /**
     * The default only finishes the transition that onTouchEvent began, by animating to the target
     * state.
     */
    private OnStateChangedListener stateListener = new OnStateChangedListener(){
        @Override
        public void onTurnedOn(IosSwitchView sfsb) {
            animateToState(true);
        }

        @Override
        public void onTurnedOff(IosSwitchView sfsb) {
            animateToState(false);
        }
    };

    /*****************
     * Configurations *
     ******************/
    private int primaryColor;
    private int primaryColorDark;
    /**
     * Kept in step with state by setState, and changed only when ON or OFF is reached.
     */
    private boolean opened;
    private boolean hasShadow;
    private int viewWidth;
    private int viewHeight;

    /*********************
     * State Variables *
     *********************/
    private float stateAnimProgress;
    /**
     * stateAnimProgress drives the white inner layer and touchAnimProgress drives the thumb; each
     * is set to 1 to start an animation and counted down to 0 in onDraw.
     */
    private float touchAnimProgress;
    private int state;
    /**
     * Read together with state in getThumbOffset to pick the thumb's path.
     */
    private int previousState;

    /****************************
     * Derivative Data Variables *
     ****************************/
    private int trackLeft, trackRight, trackTop, trackBottom;
    private float thumbTravel;
    private float radius, thumbSize;
    private float offX, onX, offThumbX, onThumbX, centerX, centerY;
    private float shadowOffset;  //阴影偏移
    private float left, right, top, bottom;
    private float cornerInset;
    private float thumbScale;
    private float strokeWidth;
    private float innerLeft, innerRight, innerTop, innerBottom;
    private RadialGradient shadowGradient;

    public IosSwitchView(Context context) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public IosSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.iosswitchview);
        primaryColor = attributes.getColor(R.styleable.iosswitchview_primaryColor, 0xFF4CD964);
        primaryColorDark = attributes.getColor(R.styleable.iosswitchview_primaryColorDark, 0xFF4CD964);
        hasShadow = attributes.getBoolean(R.styleable.iosswitchview_hasShadow, true);
        opened = attributes.getBoolean(R.styleable.iosswitchview_isOpened, false);
        state = opened ? STATE_ON : STATE_OFF;
        previousState = state;
        attributes.recycle();

        // Only when both colours equal the built-in default, and only on Lollipop and later, does
        // the view try the theme's colorPrimary and colorPrimaryDark.
        if (primaryColor == 0xFF4CD964 && primaryColorDark == 0xFF4CD964) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TypedValue typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
                    if (typedValue.data > 0) {
                        primaryColor = typedValue.data;
                    }
                    typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true);
                    if (typedValue.data > 0) {
                        primaryColorDark = typedValue.data;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // onTouchEvent handles taps only while the view is clickable.
        setClickable(true);
    }

    /**
     * Returns the thumb's x translation, chosen by state - previousState and eased by fraction,
     * which counts down from 1 to 0. Example of a tap from off: TURNING_ON then ON gives +2, so
     * the offset is offX - (offX - onX) * fraction - onX; with onX 0 and offX 60 it goes 0, 30, 60
     * as fraction falls through 1, 0.5 and 0. A settled ON rests at offX, the right end, and a
     * settled OFF rests at onX.
     */
    private float getThumbOffset(float fraction) {
        float thumbOffset = 0;
        int stateFlow = state - previousState;
        switch (stateFlow) {
            case -1:
                if (state == STATE_TURNING_OFF) {
                    thumbOffset = offThumbX + (offX - offThumbX) * fraction;
                } else if (state == STATE_OFF) {
                    thumbOffset = onX;
                }
                break;
            case 1:
                if (state == STATE_TURNING_ON) {
                    thumbOffset = onX;
                } else if(state == STATE_ON) {
                    thumbOffset = offX - (offX - offThumbX) * fraction;
                }
                break;
            case 2:
                if (state == STATE_ON) {
                    thumbOffset = offX - (offX - onX) * fraction;
                } else if (state == STATE_ON) {
                    thumbOffset = offThumbX - (offThumbX - onX) * fraction;
                }
                break;
            case -2:
                if (state == STATE_OFF) {
                    thumbOffset = onX + (offThumbX - onX) * fraction;
                } else if (state == STATE_TURNING_ON) {
                    thumbOffset = onThumbX + (offX - onThumbX) * fraction;
                }
                break;
            case 3:
                thumbOffset = offX - (offX - onX) * fraction;
                break;
            case -3:
                thumbOffset = onX + (offX - onX) * fraction;
                break;
            default:
                if (state == STATE_ON) {
                    thumbOffset = offX;
                } else if (state == STATE_OFF) {
                    thumbOffset = onX;
                }
        }

        // The thumb path is built with its left edge at innerLeft, which equals onX, so the result
        // is a shift from that position.
        thumbOffset -= onX;
        return thumbOffset;
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until onSizeChanged finds room inside the padding.
        if (!hasValidSize) {
            return;
        }
        paint.setAntiAlias(true);
        // ON and TURNING_OFF use primaryColor for the track; every other state uses light grey.
        boolean isOn = state == STATE_ON || state == STATE_TURNING_OFF;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOn ? primaryColor : 0xFFE3E3E3);

        canvas.drawPath(trackPath, paint);

        // Each redraw uses up 0.1 of both progress values, stopping at 0, so an animation that
        // starts at 1 lasts about ten frames.
        stateAnimProgress = stateAnimProgress - 0.1f > 0 ? stateAnimProgress - 0.1f : 0;
        touchAnimProgress = touchAnimProgress - 0.1f > 0 ? touchAnimProgress - 0.1f : 0;
        float stateProgress = interpolator.getInterpolation(stateAnimProgress);
        float touchProgress = interpolator.getInterpolation(touchAnimProgress);

        //drawing track:
        float scale = thumbScale * (isOn ? stateProgress : 1 - stateProgress);
        // The white inner layer is the track path scaled by thumbScale about a point right of
        // centre. Going on, it shrinks to scale 0 while its pivot moves right, uncovering the
        // coloured track. Going off, it grows back from the right end to full size at the centre.
        float translate = (right - centerX - radius) * (isOn ? 1f - stateProgress : stateProgress);
        canvas.save();
        canvas.scale(scale, scale, centerX + translate, centerY);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        //drawing thumb:
        canvas.save();
        // The thumb is first drawn one shadowOffset lower so that its shadow falls below it; the
        // later translate by -shadowOffset draws the white thumb back in place.
        canvas.translate(getThumbOffset(touchProgress), shadowOffset);
        // The arc stretch passed in follows touchProgress in settled states and 1 - touchProgress
        // in turning states.
        updateThumbPath((state == STATE_TURNING_OFF || state == STATE_TURNING_ON) ? 1 - touchProgress : touchProgress);
        if (hasShadow) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF333333);
            // The gradient fades from opaque black at the thumb's centre to transparent at radius.
            paint.setShader(shadowGradient);
            canvas.drawPath(thumbPath, paint);
            paint.setShader(null);
        }
        canvas.translate(0, -shadowOffset);
        canvas.scale(0.98f, 0.98f, innerLeft + thumbSize / 2, innerTop + thumbSize / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(thumbPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * 0.5f);
        // The thumb's outline uses primaryColorDark when on and grey otherwise.
        paint.setColor(isOn ? primaryColorDark : 0xFFBFBFBF);
        canvas.drawPath(thumbPath, paint);
        canvas.restore();

        // Clears the style, stroke width and colour changes made above, so every frame starts from
        // the same paint.
        paint.reset();
        // This self-scheduling redraw is the only thing that advances the animations.
        if (stateAnimProgress > 0 || touchAnimProgress > 0) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w, h;
        int mw = 56; //size reference dp

        int desiredW, desiredH;

        //measure width
        int def_mw = (int) (0.5f + mw * getResources().getDisplayMetrics().density) + getPaddingLeft() + getPaddingRight();
        desiredW = def_mw;

        w = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        if (wMode != MeasureSpec.EXACTLY) {
            if (wMode == MeasureSpec.AT_MOST) {
                w = Math.min(desiredW, w);
            } else {
                w = desiredW;
            }
        }

        //measure height
        int defmh = (int) (w * 0.68f) + getPaddingTop() + getPaddingBottom();
        desiredH = defmh;

        h = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (hMode != MeasureSpec.EXACTLY) {
            if (hMode == MeasureSpec.AT_MOST) {
                h = Math.min(desiredH, h);
            } else {
                h = desiredH;
            }
        }

        setMeasuredDimension(w, h);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState written below; only on or off is restored, with no animation.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        opened = savedState.opened;
        this.state = opened ? STATE_ON : STATE_OFF;
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.opened = opened;
        return savedState;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // init geometry
        this.viewWidth = w;
        this.viewHeight = h;
        hasValidSize = viewWidth > getPaddingLeft() + getPaddingRight() && viewHeight > getPaddingTop() + getPaddingBottom();

        if (hasValidSize) {
            int contentWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            int contentHeight = viewHeight - getPaddingTop() - getPaddingBottom();
            float wratio = 0.68f; //reference size for height / width

            if (contentWidth * wratio < contentHeight) {
                trackLeft = getPaddingLeft();
                trackRight = viewWidth - getPaddingRight();
                trackTop = getPaddingTop() + (int) (contentHeight - contentWidth * wratio) / 2;
                trackBottom = getHeight() - getPaddingBottom() - (int) (contentHeight - contentWidth * wratio) / 2;
            } else {
                trackLeft = getPaddingLeft() + (int) (contentWidth - contentHeight / wratio) / 2;
                trackRight = getWidth() - getPaddingRight() - (int) (contentWidth - contentHeight / wratio) / 2;
                trackTop = getPaddingTop();
                trackBottom = getHeight() - getPaddingBottom();
            }

            // 9% of the track height is trimmed from the top and the bottom to leave room for the
            // thumb's shadow; for example, a track height of 76 gives 6.
            shadowOffset = (int) ((trackBottom - trackTop) * 0.09f);

            left = trackLeft;
            top = trackTop + shadowOffset;
            right = trackRight;
            bottom = trackBottom - shadowOffset;
            // thumbTravel is the inner height, which serves as the diameter of the track's end
            // arcs; for example, 76 - 12 = 64.
            thumbTravel = bottom - top;

            centerX = (right + left) / 2.0f;
            centerY = (bottom + top) / 2.0f;

            innerLeft = left;
            innerTop = top;
            innerBottom = bottom;
            // The thumb is as tall as the inner height, so as a circle it fills the track.
            thumbSize = (innerBottom - innerTop);

            innerRight = innerLeft + thumbSize;

            // radius is 95% of half the thumb, and strokeWidth is the 5% left over; for example,
            // thumbSize 64 gives radius 30.4, cornerInset 6.08 and strokeWidth 3.2.
            radius = thumbSize / 2.0f * 0.95f;
            cornerInset = radius * 0.2f;
            strokeWidth = (thumbSize / 2.0f - radius) * 2f;

            // offX is the thumb's left edge at the right end of the track, and onX is the left
            // end; the two ThumbX values lie cornerInset further inward.
            offX = right - thumbSize;
            offThumbX = offX - cornerInset;
            onX = left;
            onThumbX = onX + cornerInset;

            // Scales the white inner layer to one strokeWidth less than the track height, for
            // example 1 - 3.2 / 64 = 0.95.
            thumbScale = 1 - strokeWidth / thumbTravel;

            // A stadium shape: a left half-circle from 90° through 270°, then a right half-circle
            // from 270°, each thumbTravel wide, joined by lines and closed.
            trackPath.reset();
            RectF trackRect = new RectF();
            trackRect.top = this.top;
            trackRect.bottom = bottom;
            trackRect.left = this.left;
            trackRect.right = trackRect.left + thumbTravel;
            trackPath.arcTo(trackRect, 90, 180);
            trackRect.left = this.right - thumbTravel;
            trackRect.right = this.right;
            trackPath.arcTo(trackRect, 270, 180);
            trackPath.close();

            // Shared rect for the thumb, inset by half the stroke at top and bottom;
            // updateThumbPath resets its left and right on every draw.
            rect.left = innerLeft;
            rect.right = innerRight;
            rect.top = innerTop + strokeWidth / 2;
            rect.bottom = innerBottom - strokeWidth / 2;

            shadowGradient = new RadialGradient((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2, radius, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }

        // Taps are passed on while the switch is turning, and also while both progress values are
        // nonzero; the product is 0 as soon as either one reaches 0.
        if ((state != STATE_ON && state != STATE_OFF) || stateAnimProgress * touchAnimProgress != 0) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for ACTION_DOWN is what lets the view receive the matching
                // ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                previousState = state;
                // Starts the thumb animation; the listener call below decides where the thumb
                // goes.
                touchAnimProgress = 1f;

                //pending state:
                if (state == STATE_OFF) {
                    setState(STATE_TURNING_ON);
                    stateListener.onTurnedOn(this);
                } else if (state == STATE_ON) {
                    setState(STATE_TURNING_OFF);
                    stateListener.onTurnedOff(this);
                }

                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.clickListener = l;
    }

    /**
     * A replacement listener must move the switch out of the turning state itself, for example
     * through animateToState; otherwise later taps are ignored, because onTouchEvent accepts only
     * ON and OFF.
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        } else {
            this.stateListener = listener;
        }
    }

    /**
     * Jumps straight to the target without restarting either animation; asking for the current
     * state does nothing.
     */
    public void setOpened(boolean turnOn) {
        final int newState = turnOn ? STATE_ON : STATE_OFF;
        if (newState == state) {
            return;
        }

        setState(newState);
    }

    public void setShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
        invalidate();
    }

    /**
     * stateAnimProgress restarts only when coming from the opposite settled state or from the
     * turning state toward the same target; touchAnimProgress restarts on every change.
     */
    public void animateToState(boolean turnOn) {
        final int newState = turnOn ? STATE_ON : STATE_OFF;
        if (newState == state) {
            return;
        }

        if ((newState == STATE_ON && (state == STATE_OFF || state == STATE_TURNING_ON))
                || (newState == STATE_OFF && (state == STATE_ON || state == STATE_TURNING_OFF))) {
            stateAnimProgress = 1f;
        }

        touchAnimProgress = 1f;
        setState(newState);
    }

    /**
     * All state changes pass through here; opened flips only on reaching ON or OFF, and
     * previousState keeps the old value for getThumbOffset. postInvalidate allows calls from any
     * thread.
     */
    private void setState(int newState) {
        if (!opened && newState == STATE_ON) {
            opened = true;
        } else if (opened && newState == STATE_OFF) {
            opened = false;
        }
        previousState = this.state;
        this.state = newState;
        postInvalidate();
    }

    /**
     * The thumb is the left half-circle of rect plus a right half-circle shifted right by
     * cornerInset * progress, joined and closed, so a progress of 1 stretches it into a short
     * pill. Both arcs are inset by half the stroke width.
     */
    private void updateThumbPath(float progress) {
        //arc+rectangle+arc:
        thumbPath.reset();
        rect.left = innerLeft + strokeWidth / 2;
        rect.right = innerRight - strokeWidth / 2;
        thumbPath.arcTo(rect, 90, 180);

        rect.left = innerLeft + cornerInset * progress + strokeWidth / 2;
        rect.right = innerRight + cornerInset * progress - strokeWidth / 2;
        thumbPath.arcTo(rect, 270, 180);

        thumbPath.close();
    }

    /**
     * Saved on/off state of the switch.
     */
    @SuppressLint("ParcelCreator")
    static final class SavedState extends BaseSavedState {

        /**
         * Written as int 1 or 0 after the super state, and read back in the same order by the
         * Parcel constructor.
         */
        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            opened = (1 == in.readInt());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }

        /**
         * Parcelable requires this to rebuild the saved state when it is restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
