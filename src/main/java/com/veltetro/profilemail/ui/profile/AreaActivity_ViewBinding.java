/*
 * Binds AreaActivity's toolbar field to the R.id.area_toolbar view found in the given source view,
 * and nulls that field again on unbind; unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class AreaActivity_ViewBinding implements Unbinder {
  private AreaActivity target;

  @UiThread
  public AreaActivity_ViewBinding(AreaActivity target, View source) {
    this.target = target;

    target.areaToolbar = Utils.findRequiredViewAsType(source, R.id.area_toolbar, "field 'areaToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before touching the fields makes any later unbind fail fast at the null
    // check above.
    this.target = null;

    target.areaToolbar = null;
  }
}
