/*
 * Finds the single amount TextView in the row and assigns it to the holder, throwing if the row
 * lacks that id. Unbind clears the field and throws if called a second time.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class RedEnvAmountAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private RedEnvAmountAdapter.CountryCodeViewHolder target;

  @UiThread
  public RedEnvAmountAdapter$CountryCodeViewHolder_ViewBinding(RedEnvAmountAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedEnvAmountAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
  }
}
