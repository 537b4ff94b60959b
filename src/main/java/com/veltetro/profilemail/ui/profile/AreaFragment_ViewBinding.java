/*
 * Binds AreaFragment's list, current-city text and header fields to their views in the given
 * source view, each as a required view of the expected type. unbind nulls all three fields. A
 * second unbind throws IllegalStateException because the first one clears the target reference.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class AreaFragment_ViewBinding implements Unbinder {
  private AreaFragment target;

  @UiThread
  public AreaFragment_ViewBinding(AreaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.currLocCity = Utils.findRequiredViewAsType(source, R.id.curr_loc_city, "field 'currLocCity'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.currLocCity = null;
    target.header = null;
  }
}
