/*
 * Binds the search fragment's list and refresh layout fields to views in its inflated layout,
 * failing if either id is missing or has the wrong type. Unbind nulls both fields and throws if it
 * is called a second time.
 */
package com.veltetro.profilemail.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleSearchFragment_ViewBinding implements Unbinder {
  private CircleSearchFragment target;

  @UiThread
  public CircleSearchFragment_ViewBinding(CircleSearchFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.smartRefreshLayout = null;
  }
}
