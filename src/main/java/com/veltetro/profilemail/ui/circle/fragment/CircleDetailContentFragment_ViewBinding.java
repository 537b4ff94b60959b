/*
 * Binds the single RecyclerView field of CircleDetailContentFragment by id and clears it again in
 * unbind.
 */
package com.veltetro.profilemail.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class CircleDetailContentFragment_ViewBinding implements Unbinder {
  private CircleDetailContentFragment target;

  @UiThread
  public CircleDetailContentFragment_ViewBinding(CircleDetailContentFragment target,
      View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not a RecyclerView.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.detail_content_notice_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailContentFragment target = this.target;
    // A second unbind throws because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
  }
}
