/*
 * Binds the three views of a channel sort row holder by id, and clears those references again when
 * unbound. The constructor must run with the row's inflated view so the ids can be found there,
 * and unbind can be called once.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class ChannelSortAdapter$FunChannelSortViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled; set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private ChannelSortAdapter.FunChannelSortViewHolder target;

  @UiThread
  public ChannelSortAdapter$FunChannelSortViewHolder_ViewBinding(
      ChannelSortAdapter.FunChannelSortViewHolder target,
      View source) {
    this.target = target;

    // The library lookup fails with an error naming this field if the layout has no view with this
    // id, or if the view has another type.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelSortAdapter.FunChannelSortViewHolder target = this.target;
    // A second unbind throws here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.edit = null;
    target.name = null;
  }
}
