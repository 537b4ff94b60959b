/*
 * Binds the six image slots, img1 through img6, of a StarGallaryAdapter.CountryCodeViewHolder from
 * a row view and clears them in unbind. StarGallaryAdapter builds this holder from two row
 * layouts, so both layouts must contain all six ids as FCImageView views, or the lookup fails.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class StarGallaryAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private StarGallaryAdapter.CountryCodeViewHolder target;

  @UiThread
  public StarGallaryAdapter$CountryCodeViewHolder_ViewBinding(StarGallaryAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", FCImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", FCImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", FCImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", FCImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", FCImageView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img6, "field 'img6'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarGallaryAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind throws at the check above.
    // Afterwards the holder keeps no references to the six views.
    this.target = null;

    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
  }
}
