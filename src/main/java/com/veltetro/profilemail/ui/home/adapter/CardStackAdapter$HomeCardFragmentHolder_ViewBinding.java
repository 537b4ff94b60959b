/*
 * Looks up the fragment_layout view in a holder's item view and stores it in the holder's
 * frameLayout field; unbind later drops that reference. The constructor must run before unbind,
 * and unbind works only once.
 */
package com.veltetro.profilemail.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class CardStackAdapter$HomeCardFragmentHolder_ViewBinding implements Unbinder {
    private CardStackAdapter.HomeCardFragmentHolder target;

    @UiThread
    public CardStackAdapter$HomeCardFragmentHolder_ViewBinding(CardStackAdapter.HomeCardFragmentHolder target, View source) {
        this.target = target;

        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardStackAdapter.HomeCardFragmentHolder target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
    }
}
