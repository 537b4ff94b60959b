/*
 * Wires ChannelSettingActivity's view fields and click handlers to an inflated layout. The
 * constructor finds each view in the source hierarchy by resource ID, casts it to the field's type
 * and assigns it into the activity. For seven tappable views it also attaches a listener that
 * calls an activity method. Those seven views are kept in this object's own fields: the activity
 * fields are cleared separately, and unbind still needs the views to detach their listeners.
 * Construction runs on the UI thread once the layout exists, and unbind may run only once; a
 * second call throws.
 */
package com.veltetro.profilemail.ui.im;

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

import com.ralnovo.fun.emojilibs.EmojiconTextView;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;

public class ChannelSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; unbind sets it to null, and that null is what marks the
   * bindings as already cleared.
   */
  private ChannelSettingActivity target;

  /**
   * One field per view given a click listener in the constructor, held only so unbind can remove
   * that listener later.
   */
  private View commonToolbarCancleView;

  private View commonToolbarMenuView;

  private View nameLayoutView;

  private View channelVisibleLayoutView;

  private View permissionMsgLayoutView;

  private View permissionLayoutView;

  private View noticeLayoutView;

  /**
   * Lookups run one after another. findRequiredView throws an IllegalStateException that quotes
   * the description string when an ID is absent, so a layout missing any of these views fails here
   * rather than leaving a null field behind.
   */
  @UiThread
  public ChannelSettingActivity_ViewBinding(final ChannelSettingActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a field and a listener, so each such
    // view is looked up once, then cast and stored.
    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvnet'");
    // castView checks the found view against ImageView and fails with the same field description
    // if the type does not match.
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
    commonToolbarCancleView = view;
    // Butterknife's DebouncingOnClickListener ignores a click that arrives before the main thread
    // has run the re-enable posted after the previous click. The flag is shared by all such
    // listeners, so a fast double tap on the cancel icon calls outEvnet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvnet();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // The toolbar menu icon follows the same find, cast, store and listen steps as the cancel
    // icon, routing taps to deleteChannelEvnet.
    view = Utils.findRequiredView(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu' and method 'deleteChannelEvnet'");
    target.commonToolbarMenu = Utils.castView(view, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", ImageView.class);
    commonToolbarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteChannelEvnet();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.channelTitle = Utils.findRequiredViewAsType(source, R.id.channel_title, "field 'channelTitle'", TextView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", TextView.class);
    target.nameArrow = Utils.findRequiredViewAsType(source, R.id.name_arrow, "field 'nameArrow'", ImageView.class);
    // The whole ConstraintLayout row is the tap target, so a tap anywhere on the name row, not
    // just on its text or arrow, calls showEditName.
    view = Utils.findRequiredView(source, R.id.name_layout, "field 'nameLayout' and method 'showEditName'");
    target.nameLayout = Utils.castView(view, R.id.name_layout, "field 'nameLayout'", ConstraintLayout.class);
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEditName();
      }
    });
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'msgTitle'", TextView.class);
    target.msgLayout = Utils.findRequiredViewAsType(source, R.id.msg_layout, "field 'msgLayout'", ConstraintLayout.class);
    target.channelManagerTitle = Utils.findRequiredViewAsType(source, R.id.channel_manager_title, "field 'channelManagerTitle'", TextView.class);
    target.channelManagerTips = Utils.findRequiredViewAsType(source, R.id.channel_manager_tips, "field 'channelManagerTips'", ImageView.class);
    target.channelManagerRcv = Utils.findRequiredViewAsType(source, R.id.channel_manager_rcv, "field 'channelManagerRcv'", RecyclerView.class);
    target.channelManagerLayout = Utils.findRequiredViewAsType(source, R.id.channel_manager_layout, "field 'channelManagerLayout'", ConstraintLayout.class);
    target.privateTitle = Utils.findRequiredViewAsType(source, R.id.private_title, "field 'privateTitle'", TextView.class);
    target.privateSetlayout = Utils.findRequiredViewAsType(source, R.id.private_setlayout, "field 'privateSetlayout'", RelativeLayout.class);
    target.channelVisibleTitle = Utils.findRequiredViewAsType(source, R.id.channel_visible_title, "field 'channelVisibleTitle'", TextView.class);
    target.channelVisibleArrow = Utils.findRequiredViewAsType(source, R.id.channel_visible_arrow, "field 'channelVisibleArrow'", ImageView.class);
    // The visibility row is bound as a field and also routes taps to permissionInEvnet; its title
    // and arrow above are plain fields with no listener.
    view = Utils.findRequiredView(source, R.id.channel_visible_layout, "field 'channelVisibleLayout' and method 'permissionInEvnet'");
    target.channelVisibleLayout = Utils.castView(view, R.id.channel_visible_layout, "field 'channelVisibleLayout'", ConstraintLayout.class);
    channelVisibleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.permissionInEvnet();
      }
    });
    target.privateLayout = Utils.findRequiredViewAsType(source, R.id.private_layout, "field 'privateLayout'", ConstraintLayout.class);
    target.permissionTitle = Utils.findRequiredViewAsType(source, R.id.permission_title, "field 'permissionTitle'", TextView.class);
    target.permissionMsgTitle = Utils.findRequiredViewAsType(source, R.id.permission_msg_title, "field 'permissionMsgTitle'", TextView.class);
    target.permissionMsgArrow = Utils.findRequiredViewAsType(source, R.id.permission_msg_arrow, "field 'permissionMsgArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.permission_msg_layout, "field 'permissionMsgLayout' and method 'permissionMsgEvnet'");
    target.permissionMsgLayout = Utils.castView(view, R.id.permission_msg_layout, "field 'permissionMsgLayout'", ConstraintLayout.class);
    permissionMsgLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.permissionMsgEvnet();
      }
    });
    target.permissionAllTitle = Utils.findRequiredViewAsType(source, R.id.permission_all_title, "field 'permissionAllTitle'", TextView.class);
    target.permissionAllArrow = Utils.findRequiredViewAsType(source, R.id.permission_all_arrow, "field 'permissionAllArrow'", ImageView.class);
    // permission_layout calls permissionAtAllEvnet, while permission_msg_layout above calls
    // permissionMsgEvnet; the two rows have separate IDs and separate handlers.
    view = Utils.findRequiredView(source, R.id.permission_layout, "field 'permissionLayout' and method 'permissionAtAllEvnet'");
    target.permissionLayout = Utils.castView(view, R.id.permission_layout, "field 'permissionLayout'", ConstraintLayout.class);
    permissionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.permissionAtAllEvnet();
      }
    });
    target.quitChannel = Utils.findRequiredViewAsType(source, R.id.quit_channel, "field 'quitChannel'", TextView.class);
    target.channelSetttingTips = Utils.findRequiredViewAsType(source, R.id.channel_settting_tips, "field 'channelSetttingTips'", TextView.class);
    // The IosSwitchView fields get no listener here, so any toggle handling is attached by the
    // activity itself.
    target.channelSwith = Utils.findRequiredViewAsType(source, R.id.channel_swith, "field 'channelSwith'", IosSwitchView.class);
    target.channelPrivateSwith = Utils.findRequiredViewAsType(source, R.id.channel_private_swith, "field 'channelPrivateSwith'", IosSwitchView.class);
    target.channelInGroup = Utils.findRequiredViewAsType(source, R.id.channel_in_group, "field 'channelInGroup'", AutoNextLineLinearlayout.class);
    target.permissionMsgGroup = Utils.findRequiredViewAsType(source, R.id.permission_msg_group, "field 'permissionMsgGroup'", AutoNextLineLinearlayout.class);
    target.permissionAllGroup = Utils.findRequiredViewAsType(source, R.id.permission_all_group, "field 'permissionAllGroup'", AutoNextLineLinearlayout.class);
    target.privateName = Utils.findRequiredViewAsType(source, R.id.private_name, "field 'privateName'", TextView.class);
    target.channelManagerCount = Utils.findRequiredViewAsType(source, R.id.channel_manager_count, "field 'channelManagerCount'", TextView.class);
    target.channelNoticeUnset = Utils.findRequiredViewAsType(source, R.id.channel_notice_unset, "field 'channelNoticeUnset'", TextView.class);
    target.channelNotice = Utils.findRequiredViewAsType(source, R.id.channel_notice, "field 'channelNotice'", EmojiconTextView.class);
    // The field name channelNoticeArrow is paired with R.id.notice_arrow, so ID and field name
    // differ; renaming either side must keep this pairing.
    target.channelNoticeArrow = Utils.findRequiredViewAsType(source, R.id.notice_arrow, "field 'channelNoticeArrow'", ImageView.class);
    // notice_layout has no activity field. It is found only to attach setChannelNotice, and
    // noticeLayoutView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.notice_layout, "method 'setChannelNotice'");
    noticeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setChannelNotice();
      }
    });
  }

  /**
   * Copies target into a local and nulls this.target before any clearing, so a repeated call hits
   * the null check and throws instead of clearing a second time.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChannelSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field assigned in the constructor, so the activity stops holding these
    // views after unbinding.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.commonToolbar = null;
    target.channelTitle = null;
    target.channelName = null;
    target.nameArrow = null;
    target.nameLayout = null;
    target.msgTitle = null;
    target.msgLayout = null;
    target.channelManagerTitle = null;
    target.channelManagerTips = null;
    target.channelManagerRcv = null;
    target.channelManagerLayout = null;
    target.privateTitle = null;
    target.privateSetlayout = null;
    target.channelVisibleTitle = null;
    target.channelVisibleArrow = null;
    target.channelVisibleLayout = null;
    target.privateLayout = null;
    target.permissionTitle = null;
    target.permissionMsgTitle = null;
    target.permissionMsgArrow = null;
    target.permissionMsgLayout = null;
    target.permissionAllTitle = null;
    target.permissionAllArrow = null;
    target.permissionLayout = null;
    target.quitChannel = null;
    target.channelSetttingTips = null;
    target.channelSwith = null;
    target.channelPrivateSwith = null;
    target.channelInGroup = null;
    target.permissionMsgGroup = null;
    target.permissionAllGroup = null;
    target.privateName = null;
    target.channelManagerCount = null;
    target.channelNoticeUnset = null;
    target.channelNotice = null;
    target.channelNoticeArrow = null;

    // Each anonymous listener captures the final target parameter, so removing it drops the view's
    // path back to the activity. The stored view field is then nulled as well.
    commonToolbarCancleView.setOnClickListener(null);
    commonToolbarCancleView = null;
    commonToolbarMenuView.setOnClickListener(null);
    commonToolbarMenuView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    channelVisibleLayoutView.setOnClickListener(null);
    channelVisibleLayoutView = null;
    permissionMsgLayoutView.setOnClickListener(null);
    permissionMsgLayoutView = null;
    permissionLayoutView.setOnClickListener(null);
    permissionLayoutView = null;
    noticeLayoutView.setOnClickListener(null);
    noticeLayoutView = null;
  }
}
