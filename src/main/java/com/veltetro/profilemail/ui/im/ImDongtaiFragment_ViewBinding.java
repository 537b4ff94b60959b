/*
 * Binds the activity-list fragment's five views, found by id under the source view, into its
 * fields. unbind clears them all. The constructor fills the fields, and a single unbind call
 * releases them.
 */
package com.veltetro.profilemail.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImDongtaiFragment_ViewBinding implements Unbinder {
  private ImDongtaiFragment target;

  @UiThread
  public ImDongtaiFragment_ViewBinding(ImDongtaiFragment target, View source) {
    this.target = target;

    // If an id is missing or its view has another class, this throws. The error names the quoted
    // field.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.adminMessageUnreadCount = Utils.findRequiredViewAsType(source, R.id.admin_message_unread_count, "field 'adminMessageUnreadCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImDongtaiFragment target = this.target;
    // The binding may be released only once; a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means this binding no longer references the fragment, even while its
    // fields are being nulled below.
    this.target = null;

    // After this point the fragment must not touch these views until they are bound again.
    target.list = null;
    target.smartRefreshLayout = null;
    target.emptyContainer = null;
    target.fragmentContainer = null;
    target.adminMessageUnreadCount = null;
  }
}
