/*
 * Fills the header holder's card_image and guideLayout fields from views in its item view, and
 * unbind sets both back to null. Each lookup fails with an error built from the quoted field
 * description when the id is absent or the view has another type.
 */
package com.veltetro.profilemail.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CardStackAdapter$HomeCardHeaderHolder_ViewBinding implements Unbinder {
    private CardStackAdapter.HomeCardHeaderHolder target;

    @UiThread
    public CardStackAdapter$HomeCardHeaderHolder_ViewBinding(CardStackAdapter.HomeCardHeaderHolder target, View source) {
        this.target = target;

        target.card_image = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'card_image'", FCHeadImageView.class);
        target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardStackAdapter.HomeCardHeaderHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a later unbind throws rather than clearing
        // twice.
        this.target = null;

        target.card_image = null;
        target.guideLayout = null;
    }
}
