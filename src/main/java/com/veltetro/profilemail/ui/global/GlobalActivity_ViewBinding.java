/*
 * Connects a GlobalActivity's view fields to the views inside a source view, looked up by resource
 * id, and routes click and text-change events from some of those views to the activity's handler
 * methods. The constructor does every lookup in one pass. A required view that is missing, or one
 * of the wrong type, makes the binding fail at once. Views that carry a listener are also kept in
 * this object's own fields, so unbind can detach the listeners after it has nulled the activity's
 * fields. Create the binding once and call unbind at most once, because a second call throws.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.GreedySwipeMenuRecyclerView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class GlobalActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It stays set from construction until unbind, and a null value is how
   * unbind tells that the bindings are already cleared.
   */
  private GlobalActivity target;

  /**
   * Kept apart from target.commonToolbarLeft so that unbind can still reach the view to remove its
   * click listener after the activity field is nulled. The other view fields below exist for the
   * same reason.
   */
  private View viewCommonToolbarLeft;

  private View viewLeftmenuUser;

  private View viewLeftmenuSetting;

  private View viewLeftmenuInvited;

  private View viewFiltrateLayout;

  private View viewLeftmenuFootlayoutMore;

  private View viewMembersEdittext;

  /**
   * The same watcher instance must be kept, because removing a TextWatcher only works with the
   * object that was added.
   */
  private TextWatcher viewMembersEdittextTextWatcher;

  private View viewLeftmenuFootlayoutArrow;

  private View viewLeftmenuNotifications;

  @UiThread
  public GlobalActivity_ViewBinding(GlobalActivity target, View source) {
    this.target = target;

    // Reusable local for views that need both a field assignment and a listener. It is found once,
    // cast for the field, and then given the listener.
    View view;
    target.leftMenu = Utils.findRequiredViewAsType(source, R.id.left_menu, "field 'leftMenu'", RelativeLayout.class);
    target.rightMenu = Utils.findRequiredViewAsType(source, R.id.right_menu, "field 'rightMenu'", RelativeLayout.class);
    // This id comes from another library's R class rather than the app's, so the layout must use
    // that library's content id.
    target.content = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.content, "field 'content'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.bidirsliding_layout, "field 'drawerLayout'", DrawerLayout.class);
    // The description names both the field and the handler method, so a lookup failure reports
    // everything that depended on this view.
    view = Utils.findRequiredView(source, R.id.common_toolbar_left_main, "field 'commonToolbarLeft' and method 'showLeftEvent'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left_main, "field 'commonToolbarLeft'", ImageView.class);
    viewCommonToolbarLeft = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, which stops a quick double tap from opening the left menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLeftEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title_main, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarMenu = Utils.findRequiredViewAsType(source, R.id.common_toolbar_menu_main, "field 'commonToolbarMenu'", ImageView.class);
    target.commonToolbarMenu2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_menu2, "field 'commonToolbarMenu2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar_main, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.hostContent = Utils.findRequiredViewAsType(source, R.id.host_content, "field 'hostContent'", RelativeLayout.class);
    target.hostContainer = Utils.findRequiredViewAsType(source, R.id.host_container, "field 'hostContainer'", FrameLayout.class);
    target.leftmenuBackground = Utils.findRequiredViewAsType(source, R.id.leftmenu_background, "field 'leftmenuBackground'", FCImageView.class);
    // The user avatar in the left menu is bound as FCHeadImageView and opens onLeftMenuUserClick.
    view = Utils.findRequiredView(source, R.id.leftmenu_user, "field 'leftmenuUser' and method 'onLeftMenuUserClick'");
    target.leftmenuUser = Utils.castView(view, R.id.leftmenu_user, "field 'leftmenuUser'", FCHeadImageView.class);
    viewLeftmenuUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftMenuUserClick();
      }
    });
    target.leftmenuMsg = Utils.findRequiredViewAsType(source, R.id.leftmenu_msg, "field 'leftmenuMsg'", ImageView.class);
    target.leftmenuTips = Utils.findRequiredViewAsType(source, R.id.leftmenu_tips, "field 'leftmenuTips'", TextView.class);
    target.leftmenuHeadimg = Utils.findRequiredViewAsType(source, R.id.leftmenu_headimg, "field 'leftmenuHeadimg'", FCHeadImageView.class);
    target.leftmenuTitle = Utils.findRequiredViewAsType(source, R.id.leftmenu_title, "field 'leftmenuTitle'", TextView.class);
    // Settings and invite entries are IconTextBtn views, and each one forwards to its own global
    // event handler.
    view = Utils.findRequiredView(source, R.id.leftmenu_setting, "field 'leftmenuSetting' and method 'globalSettingEvent'");
    target.leftmenuSetting = Utils.castView(view, R.id.leftmenu_setting, "field 'leftmenuSetting'", IconTextBtn.class);
    viewLeftmenuSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.globalSettingEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.leftmenu_invited, "field 'leftmenuInvited' and method 'globalInvitedEvent'");
    target.leftmenuInvited = Utils.castView(view, R.id.leftmenu_invited, "field 'leftmenuInvited'", IconTextBtn.class);
    viewLeftmenuInvited = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.globalInvitedEvent();
      }
    });
    target.leftmenuHeadlayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_headlayout, "field 'leftmenuHeadlayout'", RelativeLayout.class);
    target.leftmenuRecyclerview = Utils.findRequiredViewAsType(source, R.id.leftmenu_recyclerview, "field 'leftmenuRecyclerview'", RecyclerView.class);
    target.leftmenuFootlayoutRecyclerview = Utils.findRequiredViewAsType(source, R.id.leftmenu_footlayout_recyclerview, "field 'leftmenuFootlayoutRecyclerview'", SwipeMenuRecyclerView.class);
    target.leftmenuFootlayoutRecyclerview2 = Utils.findRequiredViewAsType(source, R.id.leftmenu_footlayout_recyclerview2, "field 'leftmenuFootlayoutRecyclerview2'", GreedySwipeMenuRecyclerView.class);
    // One view is bound to two methods, and both run on each click.
    view = Utils.findRequiredView(source, R.id.leftmenu_footlayout_more, "field 'leftmenuFootlayoutMore', method 'showMoreLayout', and method 'showAddGlobalEvent'");
    target.leftmenuFootlayoutMore = Utils.castView(view, R.id.leftmenu_footlayout_more, "field 'leftmenuFootlayoutMore'", ImageView.class);
    viewLeftmenuFootlayoutMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Order matters to callers: showMoreLayout runs first, then showAddGlobalEvent on the same
        // click.
        target.showMoreLayout();
        target.showAddGlobalEvent();
      }
    });
    target.leftmenuFootlayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_footlayout, "field 'leftmenuFootlayout'", RelativeLayout.class);
    // No castView here, because the field takes a plain View. The arrow shares the showMoreLayout
    // handler with the "more" button but does not trigger showAddGlobalEvent.
    view = Utils.findRequiredView(source, R.id.leftmenu_footlayout_arrow, "field 'leftmenuFootlayoutArrow' and method 'showMoreLayout'");
    target.leftmenuFootlayoutArrow = view;
    viewLeftmenuFootlayoutArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMoreLayout();
      }
    });
    target.leftmenuFootlayoutConstraintlayout = Utils.findRequiredViewAsType(source, R.id.leftmenu_footlayout_constraintlayout, "field 'leftmenuFootlayoutConstraintlayout'", LinearLayout.class);
    target.commonToolbarLeftText = Utils.findRequiredViewAsType(source, R.id.common_toolbar_left_text_main, "field 'commonToolbarLeftText'", TextView.class);
    target.commonToolbarRightText = Utils.findRequiredViewAsType(source, R.id.common_toolbar_right_text_main, "field 'commonToolbarRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.members_edittext, "field 'membersEdittext' and method 'searchEditEvent'");
    target.membersEdittext = Utils.castView(view, R.id.members_edittext, "field 'membersEdittext'", XEditText.class);
    viewMembersEdittext = view;
    // Only afterTextChanged does anything. searchEditEvent runs once per edit, including text
    // changes made in code.
    viewMembersEdittextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.searchEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(viewMembersEdittextTextWatcher);
    target.membersDivLine = Utils.findRequiredView(source, R.id.members_div_line, "field 'membersDivLine'");
    target.memberAll = Utils.findRequiredViewAsType(source, R.id.member_all, "field 'memberAll'", TextView.class);
    target.memberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'memberCount'", TextView.class);
    // The handler name filtrateEvnet is used exactly as the activity declares it.
    view = Utils.findRequiredView(source, R.id.filtrate_layout, "field 'filtrateLayout' and method 'filtrateEvnet'");
    target.filtrateLayout = Utils.castView(view, R.id.filtrate_layout, "field 'filtrateLayout'", LinearLayout.class);
    viewFiltrateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filtrateEvnet();
      }
    });
    target.memberHeadLayout = Utils.findRequiredViewAsType(source, R.id.member_head_layout, "field 'memberHeadLayout'", ConstraintLayout.class);
    target.membersRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_recyclerview, "field 'membersRecyclerview'", SwipeMenuRecyclerView.class);
    target.membersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_refresh_layout, "field 'membersRefreshLayout'", SmartRefreshLayout.class);
    // Despite its field name, the notifications button is routed to globalMembersEvent.
    view = Utils.findRequiredView(source, R.id.leftmenu_notifications, "field 'leftmenuNotifications' and method 'globalMembersEvent'");
    target.leftmenuNotifications = Utils.castView(view, R.id.leftmenu_notifications, "field 'leftmenuNotifications'", IconTextBtn.class);
    viewLeftmenuNotifications = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.globalMembersEvent();
      }
    });
    target.leftmenuNotificationsUnread = Utils.findRequiredViewAsType(source, R.id.leftmenu_notifications_unread, "field 'leftmenuNotificationsUnread'", TextView.class);
    target.leftmenuNotificationsUnread2 = Utils.findRequiredViewAsType(source, R.id.leftmenu_notifications_unread2, "field 'leftmenuNotificationsUnread2'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version so the activity fields and listeners
   * are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    GlobalActivity target = this.target;
    // Reading the target into a local first means one check catches both a double unbind and the
    // rest of the method runs against a stable reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, a repeat call is still
    // rejected.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, so they can be
    // released along with the layout.
    target.leftMenu = null;
    target.rightMenu = null;
    target.content = null;
    target.drawerLayout = null;
    target.commonToolbarLeft = null;
    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.commonToolbarMenu2 = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.hostContent = null;
    target.hostContainer = null;
    target.leftmenuBackground = null;
    target.leftmenuUser = null;
    target.leftmenuMsg = null;
    target.leftmenuTips = null;
    target.leftmenuHeadimg = null;
    target.leftmenuTitle = null;
    target.leftmenuSetting = null;
    target.leftmenuInvited = null;
    target.leftmenuHeadlayout = null;
    target.leftmenuRecyclerview = null;
    target.leftmenuFootlayoutRecyclerview = null;
    target.leftmenuFootlayoutRecyclerview2 = null;
    target.leftmenuFootlayoutMore = null;
    target.leftmenuFootlayout = null;
    target.leftmenuFootlayoutArrow = null;
    target.leftmenuFootlayoutConstraintlayout = null;
    target.commonToolbarLeftText = null;
    target.commonToolbarRightText = null;
    target.membersEdittext = null;
    target.membersDivLine = null;
    target.memberAll = null;
    target.memberCount = null;
    target.filtrateLayout = null;
    target.memberHeadLayout = null;
    target.membersRecyclerview = null;
    target.membersRefreshLayout = null;
    target.leftmenuNotifications = null;
    target.leftmenuNotificationsUnread = null;
    target.leftmenuNotificationsUnread2 = null;

    // Listeners are detached so these views cannot call back into the activity once the bindings
    // are gone.
    viewCommonToolbarLeft.setOnClickListener(null);
    viewCommonToolbarLeft = null;
    viewLeftmenuUser.setOnClickListener(null);
    viewLeftmenuUser = null;
    viewLeftmenuSetting.setOnClickListener(null);
    viewLeftmenuSetting = null;
    viewLeftmenuInvited.setOnClickListener(null);
    viewLeftmenuInvited = null;
    viewLeftmenuFootlayoutMore.setOnClickListener(null);
    viewLeftmenuFootlayoutMore = null;
    viewLeftmenuFootlayoutArrow.setOnClickListener(null);
    viewLeftmenuFootlayoutArrow = null;
    ((TextView) viewMembersEdittext).removeTextChangedListener(viewMembersEdittextTextWatcher);
    // The watcher was removed just above using the stored instance, and only then are both
    // references dropped.
    viewMembersEdittextTextWatcher = null;
    viewMembersEdittext = null;
    viewFiltrateLayout.setOnClickListener(null);
    viewFiltrateLayout = null;
    viewLeftmenuNotifications.setOnClickListener(null);
    viewLeftmenuNotifications = null;
  }
}
