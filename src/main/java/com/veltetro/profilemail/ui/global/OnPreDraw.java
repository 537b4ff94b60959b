package com.veltetro.profilemail.ui.global;

import android.view.Gravity;
import android.view.ViewTreeObserver;

/**
 * Closes the channel drawer once the newly opened channel is about to draw, then removes itself.
 */
class OnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    private final GlobalActivity activity;

    OnPreDraw(GlobalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.drawerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.drawerLayout.closeDrawer(Gravity.START);
        return true;
    }
}
