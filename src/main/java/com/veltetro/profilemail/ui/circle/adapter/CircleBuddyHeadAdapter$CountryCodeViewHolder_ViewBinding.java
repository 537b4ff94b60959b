/*
 * Binds the single avatar image of a buddy-head row to its view holder field and clears that field
 * on unbind. Lookup fails at construction if the row layout has no user_icon view of the expected
 * image type.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CircleBuddyHeadAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private CircleBuddyHeadAdapter.CountryCodeViewHolder target;

  @UiThread
  public CircleBuddyHeadAdapter$CountryCodeViewHolder_ViewBinding(
      CircleBuddyHeadAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleBuddyHeadAdapter.CountryCodeViewHolder target = this.target;
    // The null check makes unbind one-shot: a repeated call throws rather than nulling an
    // already-cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
  }
}
