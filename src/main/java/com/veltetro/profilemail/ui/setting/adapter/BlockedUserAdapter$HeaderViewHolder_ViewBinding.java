/*
 * Puts the header_name text view of a header row into
 * BlockedUserAdapter.HeaderViewHolder.headerName, and unbind nulls that field again.
 */
package com.veltetro.profilemail.ui.setting.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class BlockedUserAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private BlockedUserAdapter.HeaderViewHolder target;

  @UiThread
  public BlockedUserAdapter$HeaderViewHolder_ViewBinding(
      BlockedUserAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.headerName = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'headerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockedUserAdapter.HeaderViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerName = null;
  }
}
