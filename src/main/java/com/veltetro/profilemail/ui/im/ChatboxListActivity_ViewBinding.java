/*
 * Binds ChatboxListActivity's five @BindView fields to views in the inflated layout by resource
 * ID, and fails during construction if any view is missing or has the wrong type. unbind nulls the
 * fields and throws if called a second time. No click listeners are set here; the activity
 * installs its own in initViews.
 */
package com.veltetro.profilemail.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ChatboxListActivity_ViewBinding implements Unbinder {
  private ChatboxListActivity target;

  @UiThread
  public ChatboxListActivity_ViewBinding(ChatboxListActivity target, View source) {
    this.target = target;

    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    // taToolbarDivLine is declared as a plain View, so findRequiredView is used without a type
    // cast.
    target.taToolbarDivLine = Utils.findRequiredView(source, R.id.ta_toolbar_div_line, "field 'taToolbarDivLine'");
    target.taRecyclerView = Utils.findRequiredViewAsType(source, R.id.ta_recycler_view, "field 'taRecyclerView'", SwipeMenuRecyclerView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatboxListActivity target = this.target;
    // this.target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taToolbarTitle = null;
    target.taToolbar = null;
    target.taToolbarDivLine = null;
    target.taRecyclerView = null;
    target.taSmartRefreshLayout = null;
  }
}
