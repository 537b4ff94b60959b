/*
 * Connects GlobalRoleInfoActivity's annotated fields and click methods to the views of its layout.
 * The constructor looks up every required view in source, checks its type and writes it into the
 * activity. For each of the six clickable views, it also keeps the view in a private field and
 * attaches a listener that calls the matching handler. unbind undoes all of this: it clears the
 * activity's fields and removes the six listeners, and it may be called only once.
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

public class GlobalRoleInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, which uses it to detect a second call.
   */
  private GlobalRoleInfoActivity target;

  /**
   * Each clickable view is kept in its own field only so unbind can detach its listener after the
   * activity's fields are cleared.
   */
  private View cacelV;

  private View nameEditEV;

  private View roleIconEditEV;

  private View memberListEV;

  private View deleteEV;

  private View managerHeadV;

  @UiThread
  public GlobalRoleInfoActivity_ViewBinding(GlobalRoleInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'cancleEvnet'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
    cacelV = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleEvnet();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarSave = Utils.findRequiredViewAsType(source, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.roleName = Utils.findRequiredViewAsType(source, R.id.role_name, "field 'roleName'", TextView.class);
    target.roleNameArrow = Utils.findRequiredViewAsType(source, R.id.role_name_arrow, "field 'roleNameArrow'", ImageView.class);
    // The name row backs both a field and the roleNameEditEvent handler, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.role_name_layout, "field 'roleNameLayout' and method 'roleNameEditEvent'");
    target.roleNameLayout = Utils.castView(view, R.id.role_name_layout, "field 'roleNameLayout'", ConstraintLayout.class);
    nameEditEV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleNameEditEvent();
      }
    });
    target.roleIcon = Utils.findRequiredViewAsType(source, R.id.role_icon, "field 'roleIcon'", FCHeadImageView.class);
    target.roleIconArrow = Utils.findRequiredViewAsType(source, R.id.role_icon_arrow, "field 'roleIconArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.role_icon_layout, "field 'roleIconLayout' and method 'roleIconEditEvent'");
    target.roleIconLayout = Utils.castView(view, R.id.role_icon_layout, "field 'roleIconLayout'", ConstraintLayout.class);
    roleIconEditEV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleIconEditEvent();
      }
    });
    target.settingsCircleMembersArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_arrow, "field 'settingsCircleMembersArrow'", ImageView.class);
    target.roleMembersCount = Utils.findRequiredViewAsType(source, R.id.role_members_count, "field 'roleMembersCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.role_member_header_layout, "field 'roleMemberHeaderLayout' and method 'memberEvent'");
    target.roleMemberHeaderLayout = Utils.castView(view, R.id.role_member_header_layout, "field 'roleMemberHeaderLayout'", RelativeLayout.class);
    memberListEV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberEvent();
      }
    });
    target.roleRcv = Utils.findRequiredViewAsType(source, R.id.role_rcv, "field 'roleRcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.role_delete, "field 'roleDelete' and method 'deleteEvent'");
    target.roleDelete = Utils.castView(view, R.id.role_delete, "field 'roleDelete'", TextView.class);
    deleteEV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteEvent();
      }
    });
    // The creator avatar is clickable and forwards taps to showManagerInfoEvent.
    view = Utils.findRequiredView(source, R.id.manager_head, "field 'managerHead' and method 'showManagerInfoEvent'");
    target.managerHead = Utils.castView(view, R.id.manager_head, "field 'managerHead'", FCHeadImageView.class);
    managerHeadV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showManagerInfoEvent();
      }
    });
    target.managerName = Utils.findRequiredViewAsType(source, R.id.manager_name, "field 'managerName'", TextView.class);
    target.managerRoleLevel = Utils.findRequiredViewAsType(source, R.id.manager_role_level, "field 'managerRoleLevel'", TextView.class);
    // Assigned without a cast because the activity declares this field as a plain View.
    target.managerRoleDivLine = Utils.findRequiredView(source, R.id.manager_role_div_line, "field 'managerRoleDivLine'");
    target.managerLayout = Utils.findRequiredViewAsType(source, R.id.manager_layout, "field 'managerLayout'", ConstraintLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    GlobalRoleInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.roleName = null;
    target.roleNameArrow = null;
    target.roleNameLayout = null;
    target.roleIcon = null;
    target.roleIconArrow = null;
    target.roleIconLayout = null;
    target.settingsCircleMembersArrow = null;
    target.roleMembersCount = null;
    target.roleMemberHeaderLayout = null;
    target.roleRcv = null;
    target.roleDelete = null;
    target.managerHead = null;
    target.managerName = null;
    target.managerRoleLevel = null;
    target.managerRoleDivLine = null;
    target.managerLayout = null;

    // The listeners are removed through the saved views rather than the activity's fields, which
    // are already null at this point.
    cacelV.setOnClickListener(null);
    cacelV = null;
    nameEditEV.setOnClickListener(null);
    nameEditEV = null;
    roleIconEditEV.setOnClickListener(null);
    roleIconEditEV = null;
    memberListEV.setOnClickListener(null);
    memberListEV = null;
    deleteEV.setOnClickListener(null);
    deleteEV = null;
    managerHeadV.setOnClickListener(null);
    managerHeadV = null;
  }
}
