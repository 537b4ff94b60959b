/*
 * Binds TaInfoActivity's four view fields to their layout views and clears them again;
 * ButterKnife.bind(this) in the activity locates this class by its name.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TaInfoActivity_ViewBinding implements Unbinder {
  private TaInfoActivity target;

  @UiThread
  public TaInfoActivity_ViewBinding(TaInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a layout change that drops these ids fails at bind time.
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    target.taRecyclerView = Utils.findRequiredViewAsType(source, R.id.ta_recycler_view, "field 'taRecyclerView'", RecyclerView.class);
    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaInfoActivity target = this.target;
    // A second unbind throws, because the first clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taToolbar = null;
    target.taRecyclerView = null;
    target.taToolbarTitle = null;
    target.taSmartRefreshLayout = null;
  }
}
