/*
 * Binds the label holder's single TextView, found by the text id from the support library's R
 * class, and clears that field on unbind.
 */
package com.veltetro.profilemail.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CountryCodeAdapter$LabelViewHolder_ViewBinding implements Unbinder {
  private CountryCodeAdapter.LabelViewHolder target;

  @UiThread
  public CountryCodeAdapter$LabelViewHolder_ViewBinding(CountryCodeAdapter.LabelViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeAdapter.LabelViewHolder target = this.target;
    // A second call throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
