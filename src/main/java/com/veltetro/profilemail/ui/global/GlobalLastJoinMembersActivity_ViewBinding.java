/*
 * Connects GlobalLastJoinMembersActivity's view fields and back-button handler to views found
 * under a source view. The constructor looks up each required view by id, casts it to the field's
 * type, and gives the back button a debounced listener that calls outEvent. unbind undoes this by
 * nulling the fields and removing that listener, and may run only once per binding.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GlobalLastJoinMembersActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private GlobalLastJoinMembersActivity target;

  /**
   * Kept so unbind can remove the click listener installed here.
   */
  private View backView;

  @UiThread
  public GlobalLastJoinMembersActivity_ViewBinding(final GlobalLastJoinMembersActivity target,
      View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing view reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.common_toolbar_back, "field 'commonToolbarBack' and method 'outEvent'");
    target.commonToolbarBack = Utils.castView(view, R.id.common_toolbar_back, "field 'commonToolbarBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap calls outEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.outEvent();
      }
    });
    // These views get no listeners, only lookup and cast in one step.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.lastMembersRcv = Utils.findRequiredViewAsType(source, R.id.last_members_rcv, "field 'lastMembersRcv'", RecyclerView.class);
    target.lastMembersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.last_members_refresh_layout, "field 'lastMembersRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalLastJoinMembersActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarBack = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.lastMembersRcv = null;
    target.lastMembersRefreshLayout = null;

    // Removing the listener means the back view no longer points to the activity through the
    // anonymous click handler.
    backView.setOnClickListener(null);
    backView = null;
  }
}
