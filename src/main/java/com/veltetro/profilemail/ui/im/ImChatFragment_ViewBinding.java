/*
 * Binds the chat fragment's five views by looking each id up in the given root view and storing it
 * in the matching fragment field. unbind releases them. The constructor runs first, and unbind is
 * allowed once per binding.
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

public class ImChatFragment_ViewBinding implements Unbinder {
  private ImChatFragment target;

  @UiThread
  public ImChatFragment_ViewBinding(ImChatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class. The
    // quoted field name is only used in that error message.
    target.taToolbarTitle = Utils.findRequiredViewAsType(source, R.id.ta_toolbar_title, "field 'taToolbarTitle'", TextView.class);
    target.taToolbar = Utils.findRequiredViewAsType(source, R.id.ta_toolbar, "field 'taToolbar'", Toolbar.class);
    // The divider is stored as a plain View, so no class check is made.
    target.taToolbarDivLine = Utils.findRequiredView(source, R.id.ta_toolbar_div_line, "field 'taToolbarDivLine'");
    target.taRecyclerView = Utils.findRequiredViewAsType(source, R.id.ta_recycler_view, "field 'taRecyclerView'", SwipeMenuRecyclerView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding no longer
    // holds the fragment.
    this.target = null;

    target.taToolbarTitle = null;
    target.taToolbar = null;
    target.taToolbarDivLine = null;
    target.taRecyclerView = null;
    target.taSmartRefreshLayout = null;
  }
}
