/*
 * Wires the five view fields of a wallet record row holder to views in the inflated row and clears
 * them again on unbind. The constructor looks up each view by id and fails if one is missing or
 * has the wrong type. Unbind nulls the holder's fields and may run only once per binding.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.pictureservice.view.FCImageView;

public class WalletRecordAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private WalletRecordAdapter.CountryCodeViewHolder target;

  @UiThread
  public WalletRecordAdapter$CountryCodeViewHolder_ViewBinding(
      WalletRecordAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name goes into that error message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", FCImageView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.change = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.change, "field 'change'", TextView.class);
    target.itemRoot = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.item_root, "field 'itemRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletRecordAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call fail at the check above.
    this.target = null;

    target.icon = null;
    target.info = null;
    target.time = null;
    target.change = null;
    target.itemRoot = null;
  }
}
