// Stand-in for LongPressPopup (rm.com.longpresspopup): a long press on the target shows the popup over the screen; while the finger
// stays down, moving it over the popup's views reports hover, and lifting it over a view hands that
// view to the release listener.
package rm.com.longpresspopup;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.HashSet;
import java.util.Set;

public class LongPressPopup {
    private final LongPressPopupBuilder settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<View> hovered = new HashSet<>();
    private PopupWindow window;
    private View root;
    private Runnable readyCallback;
    private boolean hoverEnabled = true;
    private boolean registered;
    private final Runnable show = this::showNow;

    LongPressPopup(LongPressPopupBuilder settings) {
        this.settings = settings;
    }

    /** Runs each time the popup has been shown and laid out. */
    public void setOnPopupReadyListener(Runnable callback) {
        readyCallback = callback;
    }

    public boolean isHoverEnabled() {
        return hoverEnabled;
    }

    public void setHoverEnabled(boolean enabled) {
        hoverEnabled = enabled;
    }

    public boolean isHovered(View view) {
        return hovered.contains(view);
    }

    public void startHover(View view) {
        if (hovered.add(view) && settings.hoverListener != null) {
            settings.hoverListener.onHoverChanged(view, true);
        }
    }

    public void endHover(View view) {
        if (hovered.remove(view) && settings.hoverListener != null) {
            settings.hoverListener.onHoverChanged(view, false);
        }
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void register() {
        if (registered || settings.target == null) {
            return;
        }
        registered = true;
        settings.target.setOnTouchListener((v, event) -> onTargetTouch(event));
    }

    public void unregister() {
        if (registered) {
            registered = false;
            settings.target.setOnTouchListener(null);
            handler.removeCallbacks(show);
        }
    }

    public void showNow() {
        if (isShowing()) {
            return;
        }
        root = LayoutInflater.from(settings.context).inflate(settings.layoutRes, null);
        if (settings.inflaterListener != null) {
            // The popup tag passed here and to the state listener below is always null in this
            // stub, whereas the library passes the tag set on its builder.
            settings.inflaterListener.onViewInflated(null, root);
        }
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOnDismissListener(() -> {
            for (View view : new HashSet<>(hovered)) {
                endHover(view);
            }
            if (settings.stateListener != null) {
                settings.stateListener.onPopupDismiss(null);
            }
        });
        if (settings.stateListener != null) {
            settings.stateListener.onPopupShow(null);
        }
        window.showAtLocation(settings.target, Gravity.NO_GRAVITY, 0, 0);
        if (readyCallback != null) {
            root.post(readyCallback);
        }
    }

    /** Fades the popup out, then closes it. */
    public void dismiss() {
        if (root != null && isShowing()) {
            root.animate().alpha(0f).setDuration(150).withEndAction(this::dismissNow).start();
        }
    }

    public void dismissNow() {
        if (isShowing()) {
            window.dismiss();
        }
    }

    private boolean onTargetTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(show, settings.longPressDuration);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isShowing() && hoverEnabled) {
                    View under = viewUnder(root, event);
                    for (View view : new HashSet<>(hovered)) {
                        if (view != under) {
                            endHover(view);
                        }
                    }
                    if (under != null) {
                        startHover(under);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(show);
                if (isShowing()) {
                    View under = viewUnder(root, event);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && under != null && settings.releaseListener != null) {
                        settings.releaseListener.onClick(under);
                    }
                    if (settings.dismissOnLongPressStop) {
                        dismissNow();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** The deepest view with an id under the finger. */
    private static View viewUnder(View view, MotionEvent event) {
        if (view == null || view.getVisibility() != View.VISIBLE || !TouchViewUtils.isTouchInsideView(view, event)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = viewUnder(group.getChildAt(i), event);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.getId() != View.NO_ID ? view : null;
    }
}
