/*
 * Connects an AreaAdapter.CountryCodeViewHolder to its row views: the constructor looks up the
 * text and arrow views in source and stores them on the holder, and unbind clears them again. The
 * text id comes from android.support.v4.R and the arrow id from com.veltetro.lightyear.R.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AreaAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private AreaAdapter.CountryCodeViewHolder target;

  @UiThread
  public AreaAdapter$CountryCodeViewHolder_ViewBinding(AreaAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.arrow = null;
  }
}
