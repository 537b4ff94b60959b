/*
 * Binds a country row holder's two TextViews, the name and the number, from its item view, and
 * clears them again on unbind. findRequiredViewAsType throws if a view is missing or has another
 * type, so a mismatched layout fails as soon as the row is created.
 */
package com.veltetro.profilemail.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class CountryCodeAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private CountryCodeAdapter.CountryCodeViewHolder target;

  @UiThread
  public CountryCodeAdapter$CountryCodeViewHolder_ViewBinding(CountryCodeAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.countryName = Utils.findRequiredViewAsType(source, R.id.country_name, "field 'countryName'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeAdapter.CountryCodeViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryName = null;
    target.number = null;
  }
}
