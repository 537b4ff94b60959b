/*
 * Looks up the cover FCImageView in a row view, stores it on a
 * SpaceCoverAdapter$CountryCodeViewHolder and clears it in unbind. The lookup fails if source has
 * no cover view of that type.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class SpaceCoverAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private SpaceCoverAdapter$CountryCodeViewHolder target;

  @UiThread
  public SpaceCoverAdapter$CountryCodeViewHolder_ViewBinding(SpaceCoverAdapter$CountryCodeViewHolder target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceCoverAdapter$CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the field means unbind can run only once; a second call
    // throws at the check above.
    this.target = null;

    target.cover = null;
  }
}
