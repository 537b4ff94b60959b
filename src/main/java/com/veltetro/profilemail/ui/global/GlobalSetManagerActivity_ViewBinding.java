/*
 * Binds GlobalSetManagerActivity's fields to views in its layout using ButterKnife and routes
 * clicks on the common_toolbar_cancle view to outEvent. unbind clears those fields and detaches
 * that click listener. That view is the only one with a listener, so it is the only view the
 * binding keeps for itself. ButterKnife.bind in the activity's onCreate builds this object after
 * setContentView, on the UI thread, so every required id can be found.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GlobalSetManagerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private GlobalSetManagerActivity target;

  private View viewCommonToolbarCancle;

  @UiThread
  public GlobalSetManagerActivity_ViewBinding(final GlobalSetManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException quoting this description, so removing the cancel
    // view from the layout breaks both the field and the outEvent handler.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    // The layout must declare this id as an ImageView, while GlobalRoleMemberAcitivity's binding
    // casts a view with the same id to TextView. The two screens' toolbars are therefore not
    // interchangeable.
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
    viewCommonToolbarCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarSave = Utils.findRequiredViewAsType(source, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.managerHosterTitle = Utils.findRequiredViewAsType(source, R.id.manager_hoster_title, "field 'managerHosterTitle'", TextView.class);
    target.managerHead = Utils.findRequiredViewAsType(source, R.id.manager_head, "field 'managerHead'", FCHeadImageView.class);
    target.managerHeadTip = Utils.findRequiredViewAsType(source, R.id.manager_head_tip, "field 'managerHeadTip'", ImageView.class);
    target.headlayout = Utils.findRequiredViewAsType(source, R.id.headlayout, "field 'headlayout'", RelativeLayout.class);
    target.managerName = Utils.findRequiredViewAsType(source, R.id.manager_name, "field 'managerName'", TextView.class);
    // Bound as a plain View because the activity only changes its visibility.
    target.managerRoleDivLine = Utils.findRequiredView(source, R.id.manager_role_div_line, "field 'managerRoleDivLine'");
    target.managerLayout = Utils.findRequiredViewAsType(source, R.id.manager_layout, "field 'managerLayout'", ConstraintLayout.class);
    // The activity hides this layout together with managerRoleDivLine when a page leaves no other
    // managers and canManage is false.
    target.roleMemberHeaderLayout = Utils.findRequiredViewAsType(source, R.id.role_member_header_layout, "field 'roleMemberHeaderLayout'", RelativeLayout.class);
    target.managerMembersRcv = Utils.findRequiredViewAsType(source, R.id.manager_members_rcv, "field 'managerMembersRcv'", RecyclerView.class);
    target.lastMembersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.last_members_refresh_layout, "field 'lastMembersRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalSetManagerActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.managerHosterTitle = null;
    target.managerHead = null;
    target.managerHeadTip = null;
    target.headlayout = null;
    target.managerName = null;
    target.managerRoleDivLine = null;
    target.managerLayout = null;
    target.roleMemberHeaderLayout = null;
    target.managerMembersRcv = null;
    target.lastMembersRefreshLayout = null;

    // Detaching the listener keeps a late click from calling outEvent on an activity whose view
    // fields are now null.
    viewCommonToolbarCancle.setOnClickListener(null);
    viewCommonToolbarCancle = null;
  }
}
