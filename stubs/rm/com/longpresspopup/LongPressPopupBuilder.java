// Stand-in for LongPressPopup (rm.com.longpresspopup): collects the settings of a LongPressPopup.
package rm.com.longpresspopup;

import android.content.Context;
import android.view.View;

public class LongPressPopupBuilder {
    final Context context;
    View target;
    int layoutRes;
    PopupInflaterListener inflaterListener;
    int longPressDuration = 500;
    PopupOnHoverListener hoverListener;
    PopupStateListener stateListener;
    boolean dismissOnLongPressStop = true;
    View.OnClickListener releaseListener;

    public LongPressPopupBuilder(Context context) {
        this.context = context;
    }

    public LongPressPopupBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public LongPressPopupBuilder setPopupView(int layoutRes, PopupInflaterListener listener) {
        this.layoutRes = layoutRes;
        this.inflaterListener = listener;
        return this;
    }

    public LongPressPopupBuilder setLongPressDuration(int millis) {
        this.longPressDuration = millis;
        return this;
    }

    public LongPressPopupBuilder setOnHoverListener(PopupOnHoverListener listener) {
        this.hoverListener = listener;
        return this;
    }

    public LongPressPopupBuilder setPopupListener(PopupStateListener listener) {
        this.stateListener = listener;
        return this;
    }

    public LongPressPopupBuilder setDismissOnLongPressStop(boolean dismiss) {
        this.dismissOnLongPressStop = dismiss;
        return this;
    }

    public LongPressPopupBuilder setLongPressReleaseListener(View.OnClickListener listener) {
        this.releaseListener = listener;
        return this;
    }

    /** Builds the popup and registers it on the target. */
    public LongPressPopup build() {
        LongPressPopup popup = new LongPressPopup(this);
        // Registers at once, unlike the library, where the caller calls register() after build();
        // a later register() here returns early because the popup is already registered.
        popup.register();
        return popup;
    }
}
