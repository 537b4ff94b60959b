/*
 * Connects a GlobalSettingActivity to its inflated layout. The constructor looks up every required
 * view under source by id, assigns each one to the matching field on the activity, and attaches
 * click listeners that forward taps to the activity's handler methods. unbind reverses this: it
 * nulls the activity's view fields and detaches every listener, and it may be called only once per
 * binding. The private View fields keep the clickable views so unbind can still reach them,
 * including the member arrow and title, for which the activity has no field. The constructor must
 * run after the layout is inflated, because a missing id makes the lookup throw.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.ui.circle.widget.view.ExpandTextView;

public class GlobalSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and click callbacks; unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  private GlobalSettingActivity target;

  /**
   * Clickable views kept only so unbind can clear their listeners; each pairs with one
   * setOnClickListener call in the constructor.
   */
  private View nicknameContentView;

  private View statisticsContentView;

  private View managerRoleContentView;

  private View dissolveLayoutView;

  private View outView;

  private View createView;

  private View roleContentView;

  private View memberLayoutView;

  private View welcomeContentView;

  /**
   * The member arrow and member title have no field on the activity, so these references are the
   * only handle unbind has for detaching their listeners.
   */
  private View memberArrowView;

  private View memberTitleView;

  /**
   * Binds in layout order and every lookup is required. If source lacks any listed id, Butter
   * Knife throws with the quoted field or method description in the message, and fields already
   * assigned on target before that point stay set.
   */
  @UiThread
  public GlobalSettingActivity_ViewBinding(GlobalSettingActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view, between its lookup, its cast into the target field
    // and its listener registration.
    View view;
    target.leftmenuSettingHeadlayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_headlayout, "field 'leftmenuSettingHeadlayout'", RelativeLayout.class);
    target.globalSettingHead = Utils.findRequiredViewAsType(source, R.id.global_setting_head, "field 'globalSettingHead'", FCHeadImageView.class);
    target.globalSettingName = Utils.findRequiredViewAsType(source, R.id.global_setting_name, "field 'globalSettingName'", TextView.class);
    target.leftmenuSettingDescTitle = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_desc_title, "field 'leftmenuSettingDescTitle'", TextView.class);
    target.leftmenuSettingDescContent = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_desc_content, "field 'leftmenuSettingDescContent'", ExpandTextView.class);
    target.leftmenuSettingDescLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_desc_layout, "field 'leftmenuSettingDescLayout'", ConstraintLayout.class);
    target.leftmenuSettingSetTitle = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_set_title, "field 'leftmenuSettingSetTitle'", TextView.class);
    target.leftmenuSettingNicknameContentArrow = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_nickname_content_arrow, "field 'leftmenuSettingNicknameContentArrow'", ImageView.class);
    // Clickable views are fetched untyped first, so one reference can be kept for unbind and given
    // a listener, and then cast separately; a wrong widget type in the layout fails at castView.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_nickname_content, "field 'leftmenuSettingNicknameContent' and method 'fixNicknameEvent'");
    target.leftmenuSettingNicknameContent = Utils.castView(view, R.id.leftmenu_setting_nickname_content, "field 'leftmenuSettingNicknameContent'", RelativeLayout.class);
    nicknameContentView = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a quick double tap on the nickname
    // row triggers fixNicknameEvent once. The anonymous listener captures target, which ties the
    // view to the activity until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fixNicknameEvent();
      }
    });
    target.leftmenuSettingNoticeContent = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_notice_content, "field 'leftmenuSettingNoticeContent'", RelativeLayout.class);
    target.leftmenuSettingSetContentlayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_set_contentlayout, "field 'leftmenuSettingSetContentlayout'", ConstraintLayout.class);
    target.leftmenuSettingSetLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_set_layout, "field 'leftmenuSettingSetLayout'", ConstraintLayout.class);
    target.leftmenuSettingManagerTitle = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_manager_title, "field 'leftmenuSettingManagerTitle'", TextView.class);
    target.leftmenuSettingStatisticsArrow = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_statistics_arrow, "field 'leftmenuSettingStatisticsArrow'", ImageView.class);
    // The layout id is statistics_content while the activity field is
    // leftmenuSettingStatisticsManagerContent; both this line and the field must change together
    // if either is renamed. Taps go to statisticsEvent.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_statistics_content, "field 'leftmenuSettingStatisticsManagerContent' and method 'statisticsEvent'");
    target.leftmenuSettingStatisticsManagerContent = Utils.castView(view, R.id.leftmenu_setting_statistics_content, "field 'leftmenuSettingStatisticsManagerContent'", RelativeLayout.class);
    statisticsContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.statisticsEvent();
      }
    });
    // Divider lines are bound as plain View because no widget-specific API is needed on them.
    target.leftmenuSettingManagerContentDivline = Utils.findRequiredView(source, R.id.leftmenu_setting_manager_content_divline, "field 'leftmenuSettingManagerContentDivline'");
    target.leftmenuSettingManagerMemberArrow = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_manager_member_arrow, "field 'leftmenuSettingManagerMemberArrow'", ImageView.class);
    target.leftmenuSettingManagerRoleContentDivline = Utils.findRequiredView(source, R.id.leftmenu_setting_manager_role_content_divline, "field 'leftmenuSettingManagerRoleContentDivline'");
    target.leftmenuSettingRoleArrow = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_role_arrow, "field 'leftmenuSettingRoleArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_manager_role_content, "field 'leftmenuSettingManagerRoleContent' and method 'roleEvent'");
    target.leftmenuSettingManagerRoleContent = Utils.castView(view, R.id.leftmenu_setting_manager_role_content, "field 'leftmenuSettingManagerRoleContent'", RelativeLayout.class);
    managerRoleContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.roleEvent();
      }
    });
    target.leftmenuSettingManagerLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_manager_layout, "field 'leftmenuSettingManagerLayout'", ConstraintLayout.class);
    target.leftmenuSettingManageLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_manage_layout, "field 'leftmenuSettingManageLayout'", ConstraintLayout.class);
    // The dissolve row routes its taps to showQuitDialog; this listener is the only link, so
    // changing which handler runs means editing this call.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_dissolve_layout, "field 'leftmenuSettingDissolveLayout' and method 'showQuitDialog'");
    target.leftmenuSettingDissolveLayout = Utils.castView(view, R.id.leftmenu_setting_dissolve_layout, "field 'leftmenuSettingDissolveLayout'", ConstraintLayout.class);
    dissolveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showQuitDialog();
      }
    });
    target.leftmenuSettingMainLayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_main_layout, "field 'leftmenuSettingMainLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_out, "field 'leftmenuSettingOut' and method 'outEvent'");
    target.leftmenuSettingOut = Utils.castView(view, R.id.leftmenu_setting_out, "field 'leftmenuSettingOut'", ImageView.class);
    outView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    // The create button must be an IconTextBtn in the layout, or castView fails at bind time; its
    // taps call editEvent.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_create, "field 'leftmenuSettingCreate' and method 'editEvent'");
    target.leftmenuSettingCreate = Utils.castView(view, R.id.leftmenu_setting_create, "field 'leftmenuSettingCreate'", IconTextBtn.class);
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editEvent();
      }
    });
    target.leftmenuSettingNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_notice_switch, "field 'leftmenuSettingNoticeSwitch'", IosSwitchView.class);
    target.settingNicknameView = Utils.findRequiredViewAsType(source, R.id.setting_nickname_view, "field 'settingNicknameView'", TextView.class);
    target.settingRoleGroup = Utils.findRequiredViewAsType(source, R.id.setting_role_group, "field 'settingRoleGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_role_content, "field 'leftmenuSettingRoleContent' and method 'myRoleShowEvent'");
    target.leftmenuSettingRoleContent = Utils.castView(view, R.id.leftmenu_setting_role_content, "field 'leftmenuSettingRoleContent'", RelativeLayout.class);
    roleContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myRoleShowEvent();
      }
    });
    target.leftmenuSettingRoleContentDivline = Utils.findRequiredView(source, R.id.leftmenu_setting_role_content_divline, "field 'leftmenuSettingRoleContentDivline'");
    target.leftmenuSettingRoleContentArrow = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_role_content_arrow, "field 'leftmenuSettingRoleContentArrow'", ImageView.class);
    target.leftmenuSettingQuit = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_quit, "field 'leftmenuSettingQuit'", TextView.class);
    target.settingManagerRoleGroup = Utils.findRequiredViewAsType(source, R.id.setting_manager_role_group, "field 'settingManagerRoleGroup'", LinearLayout.class);
    target.leftmenuSettingMemberCount = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_member_count, "field 'leftmenuSettingMemberCount'", TextView.class);
    target.leftmenuSettingMemberGroup = Utils.findRequiredViewAsType(source, R.id.leftmenu_setting_member_group, "field 'leftmenuSettingMemberGroup'", RecyclerView.class);
    // memberEvent can be reached from three views: this layout and the member arrow and member
    // title bound below. Any change to that handler affects all three taps.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_member_layout, "field 'leftmenuSettingMemberLayout' and method 'memberEvent'");
    target.leftmenuSettingMemberLayout = Utils.castView(view, R.id.leftmenu_setting_member_layout, "field 'leftmenuSettingMemberLayout'", ConstraintLayout.class);
    memberLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.memberEvent();
      }
    });
    target.welcomeDesc = Utils.findRequiredViewAsType(source, R.id.welcome_desc, "field 'welcomeDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_welcome_content, "field 'leftmenuSettingWelcomeContent' and method 'welcomeEditEvent'");
    target.leftmenuSettingWelcomeContent = Utils.castView(view, R.id.leftmenu_setting_welcome_content, "field 'leftmenuSettingWelcomeContent'", RelativeLayout.class);
    welcomeContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.welcomeEditEvent();
      }
    });
    // Bound only for its click. The description passed to findRequiredView names just the method,
    // and no activity field receives this view; note that this id differs from
    // leftmenu_setting_manager_member_arrow bound earlier.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_member_arrow, "method 'memberEvent'");
    memberArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.memberEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftmenu_setting_member_title, "method 'memberEvent'");
    memberTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.memberEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases the hierarchy even if the activity object lives
    // on; code that reads these fields after unbind will see null.
    target.leftmenuSettingHeadlayout = null;
    target.globalSettingHead = null;
    target.globalSettingName = null;
    target.leftmenuSettingDescTitle = null;
    target.leftmenuSettingDescContent = null;
    target.leftmenuSettingDescLayout = null;
    target.leftmenuSettingSetTitle = null;
    target.leftmenuSettingNicknameContentArrow = null;
    target.leftmenuSettingNicknameContent = null;
    target.leftmenuSettingNoticeContent = null;
    target.leftmenuSettingSetContentlayout = null;
    target.leftmenuSettingSetLayout = null;
    target.leftmenuSettingManagerTitle = null;
    target.leftmenuSettingStatisticsArrow = null;
    target.leftmenuSettingStatisticsManagerContent = null;
    target.leftmenuSettingManagerContentDivline = null;
    target.leftmenuSettingManagerMemberArrow = null;
    target.leftmenuSettingManagerRoleContentDivline = null;
    target.leftmenuSettingRoleArrow = null;
    target.leftmenuSettingManagerRoleContent = null;
    target.leftmenuSettingManagerLayout = null;
    target.leftmenuSettingManageLayout = null;
    target.leftmenuSettingDissolveLayout = null;
    target.leftmenuSettingMainLayout = null;
    target.leftmenuSettingOut = null;
    target.leftmenuSettingCreate = null;
    target.leftmenuSettingNoticeSwitch = null;
    target.settingNicknameView = null;
    target.settingRoleGroup = null;
    target.leftmenuSettingRoleContent = null;
    target.leftmenuSettingRoleContentDivline = null;
    target.leftmenuSettingRoleContentArrow = null;
    target.leftmenuSettingQuit = null;
    target.settingManagerRoleGroup = null;
    target.leftmenuSettingMemberCount = null;
    target.leftmenuSettingMemberGroup = null;
    target.leftmenuSettingMemberLayout = null;
    target.welcomeDesc = null;
    target.leftmenuSettingWelcomeContent = null;

    // Removing each listener drops the reference from the view to the activity, which the
    // anonymous listener holds through its captured target. The retained View field is then
    // cleared.
    nicknameContentView.setOnClickListener(null);
    nicknameContentView = null;
    statisticsContentView.setOnClickListener(null);
    statisticsContentView = null;
    managerRoleContentView.setOnClickListener(null);
    managerRoleContentView = null;
    dissolveLayoutView.setOnClickListener(null);
    dissolveLayoutView = null;
    outView.setOnClickListener(null);
    outView = null;
    createView.setOnClickListener(null);
    createView = null;
    roleContentView.setOnClickListener(null);
    roleContentView = null;
    memberLayoutView.setOnClickListener(null);
    memberLayoutView = null;
    welcomeContentView.setOnClickListener(null);
    welcomeContentView = null;
    // The arrow and title listeners are cleared here even though no activity field was nulled for
    // them above.
    memberArrowView.setOnClickListener(null);
    memberArrowView = null;
    memberTitleView.setOnClickListener(null);
    memberTitleView = null;
  }
}
