/*
 * Binds the place holder's name, address and selection icon to views found by id in the item, and
 * clears them on unbind. Any missing id, or a view of the wrong type, fails at construction.
 * Calling unbind a second time throws, because the target is already null.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class PoiSelectAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private PoiSelectAdapter.CountryCodeViewHolder target;

  @UiThread
  public PoiSelectAdapter$CountryCodeViewHolder_ViewBinding(PoiSelectAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    // selectedImg is bound as an ImageView because the adapter only toggles its visibility per
    // row.
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiSelectAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.address = null;
    target.selectedImg = null;
  }
}
