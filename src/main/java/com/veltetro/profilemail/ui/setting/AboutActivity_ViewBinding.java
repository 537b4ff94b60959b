/*
 * When constructed, connects each view field of AboutActivity to the view with the same id in its
 * layout, and sets them all back to null in unbind. Each lookup throws if its view is missing or
 * of the wrong type, so the layout must hold every one of these ids. The target is cleared before
 * the fields, so a second unbind throws IllegalStateException.
 */
package com.veltetro.profilemail.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.view.SettingItemView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Lookups run in field order; the first missing id throws and leaves every later field unset.
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    // The divider is fetched as a plain View, so no type check or cast is needed.
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.kuaishanLogo = Utils.findRequiredViewAsType(source, R.id.kuaishan_logo, "field 'kuaishanLogo'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", ImageView.class);
    target.userPrivacy = Utils.findRequiredViewAsType(source, R.id.user_privacy, "field 'userPrivacy'", SettingItemView.class);
    target.userPrivacy2 = Utils.findRequiredViewAsType(source, R.id.user_privacy2, "field 'userPrivacy2'", SettingItemView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", SettingItemView.class);
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes any later unbind hit the guard above.
    this.target = null;

    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.kuaishanLogo = null;
    target.appName = null;
    target.userPrivacy = null;
    target.userPrivacy2 = null;
    target.version = null;
    target.setting1 = null;
  }
}
