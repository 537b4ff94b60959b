/*
 * Fills the eight view fields of a stack card holder from one item view and clears them again on
 * unbind. Each lookup throws, with a message built from its quoted field description, when the id
 * is missing or the view is not of the stated type, so a layout lacking any of these ids fails at
 * construction.
 */
package com.veltetro.profilemail.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CardStackContentAdapter$HomeCardStackViewHolder_ViewBinding implements Unbinder {
    private CardStackContentAdapter$HomeCardStackViewHolder target;

    @UiThread
    public CardStackContentAdapter$HomeCardStackViewHolder_ViewBinding(CardStackContentAdapter$HomeCardStackViewHolder target, View source) {
        // Keeping the target lets unbind reach the holder later; the fields are assigned straight
        // into it, which needs them to be non-private.
        this.target = target;

        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", FCHeadImageView.class);
        target.indexLayout = Utils.findRequiredViewAsType(source, R.id.index_layout, "field 'indexLayout'", LinearLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.constellation = Utils.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
        target.multiLayout = Utils.findRequiredViewAsType(source, R.id.multi_layout, "field 'multiLayout'", LinearLayout.class);
        target.profession = Utils.findRequiredViewAsType(source, R.id.profession, "field 'profession'", TextView.class);
        target.school = Utils.findRequiredViewAsType(source, R.id.school, "field 'school'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardStackContentAdapter$HomeCardStackViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first turns any second unbind into the IllegalStateException above.
        this.target = null;

        // Releasing every field lets the holder drop its views after unbind.
        target.head = null;
        target.indexLayout = null;
        target.name = null;
        target.constellation = null;
        target.multiLayout = null;
        target.profession = null;
        target.school = null;
        target.distance = null;
    }
}
