/*
 * Binds the pager card holder's ec_pager_element field to the ECPagerView with the matching id in
 * the item view, and unbind releases it so the holder no longer points at that view.
 */
package com.veltetro.profilemail.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.ramotion.expandingcollection.ECPagerView;

public class CardStackAdapter$HomeCardRecyViewHolder_ViewBinding implements Unbinder {
    private CardStackAdapter.HomeCardRecyViewHolder target;

    @UiThread
    public CardStackAdapter$HomeCardRecyViewHolder_ViewBinding(CardStackAdapter.HomeCardRecyViewHolder target, View source) {
        this.target = target;

        // The holder's bind later calls setPagerViewAdapter on this field, so this lookup must
        // succeed before any user data is bound.
        target.ec_pager_element = Utils.findRequiredViewAsType(source, R.id.ec_pager_element, "field 'ec_pager_element'", ECPagerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardStackAdapter.HomeCardRecyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ec_pager_element = null;
    }
}
