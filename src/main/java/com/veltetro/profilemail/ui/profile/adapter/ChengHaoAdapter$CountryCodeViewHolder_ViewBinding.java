/*
 * Fills the text and itemRoot fields of a ChengHaoAdapter$CountryCodeViewHolder from a row view
 * and clears them in unbind. Utils.findRequiredViewAsType fails when a view is missing or has
 * another type, and the description string names the field in that error.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;

public class ChengHaoAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private ChengHaoAdapter$CountryCodeViewHolder target;

  @UiThread
  public ChengHaoAdapter$CountryCodeViewHolder_ViewBinding(ChengHaoAdapter$CountryCodeViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", FrecsoIconTextBtn.class);
    target.itemRoot = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.item_root, "field 'itemRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChengHaoAdapter$CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the exception above instead of clearing
    // the fields a second time.
    this.target = null;

    target.text = null;
    target.itemRoot = null;
  }
}
