/*
 * Butter Knife binding for the theme grid's view holder. The constructor finds each required child
 * of the inflated row by id and stores it in the holder's fields. unbind clears them again, so a
 * second unbind is rejected.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class ThemePublishAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private ThemePublishAdapter.CountryCodeViewHolder target;

  @UiThread
  public ThemePublishAdapter$CountryCodeViewHolder_ViewBinding(
      ThemePublishAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // Looked up as a plain View with no cast. The quoted text names the field in the error raised
    // when the id is missing.
    target.selectedBg = Utils.findRequiredView(source, R.id.selected_bg, "field 'selectedBg'");
    target.themeIcon = Utils.findRequiredViewAsType(source, R.id.theme_icon, "field 'themeIcon'", FCImageView.class);
    target.iconArea = Utils.findRequiredViewAsType(source, R.id.icon_area, "field 'iconArea'", ConstraintLayout.class);
    target.themeName = Utils.findRequiredViewAsType(source, R.id.theme_name, "field 'themeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemePublishAdapter.CountryCodeViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedBg = null;
    target.themeIcon = null;
    target.iconArea = null;
    target.themeName = null;
  }
}
