/*
 * Implements ButterKnife's Unbinder for CircleHighSettingActivity. The constructor looks up the
 * toolbar and both switches by id in the given root view and assigns them to the activity's
 * fields. unbind clears those fields again.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;

public class CircleHighSettingActivity_ViewBinding implements Unbinder {
  private CircleHighSettingActivity target;

  @UiThread
  public CircleHighSettingActivity_ViewBinding(CircleHighSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or the view has the wrong type, so the
    // layout must keep these ids and view classes.
    target.highSettingsCircleToolbar = Utils.findRequiredViewAsType(source, R.id.high_settings_circle_toolbar, "field 'highSettingsCircleToolbar'", Toolbar.class);
    target.highSettingsCirclePrivateSwitch = Utils.findRequiredViewAsType(source, R.id.high_settings_circle_private_switch, "field 'highSettingsCirclePrivateSwitch'", IosSwitchView.class);
    target.highSettingsCircleAnonymitySwitch = Utils.findRequiredViewAsType(source, R.id.high_settings_circle_anonymity_switch, "field 'highSettingsCircleAnonymitySwitch'", IosSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleHighSettingActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.highSettingsCircleToolbar = null;
    target.highSettingsCirclePrivateSwitch = null;
    target.highSettingsCircleAnonymitySwitch = null;
  }
}
