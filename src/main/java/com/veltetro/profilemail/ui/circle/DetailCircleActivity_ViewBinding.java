/*
 * Binds the views of a circle detail layout onto fields of a DetailCircleActivity and wires eight
 * of those views to click handlers on the activity. The constructor looks up each id beneath the
 * source view, checks it against the field's declared type and assigns it to the activity. Unbind
 * reverses this: it nulls those fields, detaches the click listeners and drops the activity
 * reference. The constructor must run on the UI thread after the layout exists, and unbind may run
 * only once per instance, because a second call throws. The eight private View fields are read
 * only by unbind, which uses them to reach the clickable views after the activity's fields are
 * cleared.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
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
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.base.view.PullRefreshNestedScrollView;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DetailCircleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind, which sets it to null and treats a null
   * value as proof that the bindings were already cleared.
   */
  private DetailCircleActivity target;

  /**
   * Each private View field keeps one view that got a click listener in the constructor. The
   * reference is separate from the activity's own field, so unbind can still detach the listener
   * after it has nulled the activity's fields.
   */
  private View appbarHeadMaskView;

  private View editView;

  private View toolbarBackView;

  private View toolbarMenuView;

  private View allView;

  private View floatButtonView;

  private View onlineLayoutView;

  private View shareView;

  @UiThread
  public DetailCircleActivity_ViewBinding(final DetailCircleActivity target, View source) {
    this.target = target;

    // The local view is reused for every clickable view in the same order: found once, cast into
    // the activity field, stored in its private field, then given a listener.
    View view;
    target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.detail_circle_appbar_head_mask, "field 'detailCircleAppbarHeadMask' and method 'updateCoverEvent'");
    target.detailCircleAppbarHeadMask = Utils.castView(view, R.id.detail_circle_appbar_head_mask, "field 'detailCircleAppbarHeadMask'", FCImageView.class);
    appbarHeadMaskView = view;
    // DebouncingOnClickListener drops further clicks that arrive before its re-enable step runs on
    // the main thread. A quick double tap on the cover mask therefore calls updateCoverEvent once,
    // not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateCoverEvent();
      }
    });
    target.detailCircleName = Utils.findRequiredViewAsType(source, R.id.detail_circle_name, "field 'detailCircleName'", TextView.class);
    target.detailCirclePersonImg = Utils.findRequiredViewAsType(source, R.id.detail_circle_person_img, "field 'detailCirclePersonImg'", ImageView.class);
    target.detailCirclePersonCount = Utils.findRequiredViewAsType(source, R.id.detail_circle_person_count, "field 'detailCirclePersonCount'", TextView.class);
    // The divider is taken as a plain View with no cast, so the layout may give this id to a view
    // of any class.
    target.detailCircleItemDivLine = Utils.findRequiredView(source, R.id.detail_circle_item_div_line, "field 'detailCircleItemDivLine'");
    target.detailCircleCommentImg = Utils.findRequiredViewAsType(source, R.id.detail_circle_comment_img, "field 'detailCircleCommentImg'", ImageView.class);
    target.detailCircleCommentCount = Utils.findRequiredViewAsType(source, R.id.detail_circle_comment_count, "field 'detailCircleCommentCount'", TextView.class);
    target.detailCircleSubtitleImg = Utils.findRequiredViewAsType(source, R.id.detail_circle_subtitle_img, "field 'detailCircleSubtitleImg'", ImageView.class);
    target.detailCircleSubtitleText = Utils.findRequiredViewAsType(source, R.id.detail_circle_subtitle_text, "field 'detailCircleSubtitleText'", TextView.class);
    target.detailCircleDesc = Utils.findRequiredViewAsType(source, R.id.detail_circle_desc, "field 'detailCircleDesc'", TextView.class);
    // The edit icon must be an ImageView, and a tap on it runs startEditActivity on the activity
    // through the same debounced listener pattern.
    view = Utils.findRequiredView(source, R.id.detail_circle_functioin_edit_view, "field 'detailCircleFunctioinEditView' and method 'startEditActivity'");
    target.detailCircleFunctioinEditView = Utils.castView(view, R.id.detail_circle_functioin_edit_view, "field 'detailCircleFunctioinEditView'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startEditActivity();
      }
    });
    // The three rows for group messages, sound and video, and player follow one shape: an icon, a
    // container, a count text and a tips container. The activity receives each part as a separate
    // field.
    target.groupMsgImg = Utils.findRequiredViewAsType(source, R.id.group_msg_img, "field 'groupMsgImg'", ImageView.class);
    target.groupMsgLayout = Utils.findRequiredViewAsType(source, R.id.group_msg_layout, "field 'groupMsgLayout'", LinearLayout.class);
    target.groupMsgTipsCount = Utils.findRequiredViewAsType(source, R.id.group_msg_tips_count, "field 'groupMsgTipsCount'", TextView.class);
    target.groupMsgTipsLayout = Utils.findRequiredViewAsType(source, R.id.group_msg_tips_layout, "field 'groupMsgTipsLayout'", LinearLayout.class);
    target.soundVideoImg = Utils.findRequiredViewAsType(source, R.id.sound_video_img, "field 'soundVideoImg'", ImageView.class);
    target.soundVideoLayout = Utils.findRequiredViewAsType(source, R.id.sound_video_layout, "field 'soundVideoLayout'", LinearLayout.class);
    target.soundVideoTipsCount = Utils.findRequiredViewAsType(source, R.id.sound_video_tips_count, "field 'soundVideoTipsCount'", TextView.class);
    target.soundVideoTipsLayout = Utils.findRequiredViewAsType(source, R.id.sound_video_tips_layout, "field 'soundVideoTipsLayout'", LinearLayout.class);
    target.playerImg = Utils.findRequiredViewAsType(source, R.id.player_img, "field 'playerImg'", ImageView.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", LinearLayout.class);
    target.playerTipsCount = Utils.findRequiredViewAsType(source, R.id.player_tips_count, "field 'playerTipsCount'", TextView.class);
    target.playerTipsLayout = Utils.findRequiredViewAsType(source, R.id.player_tips_layout, "field 'playerTipsLayout'", LinearLayout.class);
    target.detailCircleAppbarHeadLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_layout, "field 'detailCircleAppbarHeadLayout'", LinearLayout.class);
    target.detailCircleAppbarHeadview = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_headview, "field 'detailCircleAppbarHeadview'", FCHeadImageView.class);
    target.collapse = Utils.findRequiredViewAsType(source, R.id.collapse, "field 'collapse'", CollapsingToolbarLayout.class);
    target.topContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'topContent'", LinearLayout.class);
    target.detailCircleIndicator = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator, "field 'detailCircleIndicator'", MagicIndicator.class);
    target.detailCircleIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_layout, "field 'detailCircleIndicatorLayout'", RelativeLayout.class);
    target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
    // Unlike every other id here, this one comes from the R class of com.ralnovo.fun.emojilibs. A
    // layout that only defines the id in the app's own R will not satisfy this lookup.
    target.scrollView = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.scrollView, "field 'scrollView'", PullRefreshNestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
    // Tapping the toolbar back arrow calls outEvent. The view is typed as ImageView, so a layout
    // that turns it into another widget fails here.
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack' and method 'outEvent'");
    target.detailCircleToolbarBack = Utils.castView(view, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
    // Tapping the toolbar menu icon calls startCircleSettingActivity.
    view = Utils.findRequiredView(source, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu' and method 'startCircleSettingActivity'");
    target.detailCircleToolbarMenu = Utils.castView(view, R.id.detail_circle_toolbar_menu, "field 'detailCircleToolbarMenu'", ImageView.class);
    toolbarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCircleSettingActivity();
      }
    });
    target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
    target.detailCircleIndicatorTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_title, "field 'detailCircleIndicatorTitle'", MagicIndicator.class);
    // The floating button must be a FloatingActionButton from the design support library, and a
    // tap on it calls onNewFeedClick.
    view = Utils.findRequiredView(source, R.id.detail_circle_float_button, "field 'detailCircleFloatButton' and method 'onNewFeedClick'");
    target.detailCircleFloatButton = Utils.castView(view, R.id.detail_circle_float_button, "field 'detailCircleFloatButton'", FloatingActionButton.class);
    floatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewFeedClick();
      }
    });
    // The field name and the id differ: detailCircleOnlinePile receives the view with id
    // detail_circle_online_head, and that view must be a PileLayout.
    target.detailCircleOnlinePile = Utils.findRequiredViewAsType(source, R.id.detail_circle_online_head, "field 'detailCircleOnlinePile'", PileLayout.class);
    target.detailCircleOnlinePoint = Utils.findRequiredViewAsType(source, R.id.detail_circle_online_point, "field 'detailCircleOnlinePoint'", ImageView.class);
    target.detailCircleOnlinePerson = Utils.findRequiredViewAsType(source, R.id.detail_circle_online_person, "field 'detailCircleOnlinePerson'", TextView.class);
    // The field detailCircleOnlineFloatButton holds a RelativeLayout, the container with id
    // detail_circle_online_layout. A tap anywhere inside it calls startCirclePartyActivity.
    view = Utils.findRequiredView(source, R.id.detail_circle_online_layout, "field 'detailCircleOnlineFloatButton' and method 'startCirclePartyActivity'");
    target.detailCircleOnlineFloatButton = Utils.castView(view, R.id.detail_circle_online_layout, "field 'detailCircleOnlineFloatButton'", RelativeLayout.class);
    onlineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCirclePartyActivity();
      }
    });
    target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
    target.circleRecommendTitle = Utils.findRequiredViewAsType(source, R.id.circle_recommend_title, "field 'circleRecommendTitle'", TextView.class);
    target.recommendViewpager = Utils.findRequiredViewAsType(source, R.id.recommend_viewpager, "field 'recommendViewpager'", FunViewPager.class);
    target.circleRecommendGroup = Utils.findRequiredViewAsType(source, R.id.circle_recommend_group, "field 'circleRecommendGroup'", LinearLayout.class);
    // Tapping the share icon calls shareCircleEvent.
    view = Utils.findRequiredView(source, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare' and method 'shareCircleEvent'");
    target.detailCircleFunctioinShare = Utils.castView(view, R.id.detail_circle_functioin_share, "field 'detailCircleFunctioinShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareCircleEvent();
      }
    });
    target.circleRecommendCount = Utils.findRequiredViewAsType(source, R.id.circle_recommend_count, "field 'circleRecommendCount'", TextView.class);
    // The last binding is a TextView that calls subjuctAllEvent when tapped. If any earlier lookup
    // throws, the constructor stops there and this view and any later listener are never set.
    view = Utils.findRequiredView(source, R.id.detail_circle_all, "field 'detailCircleAll' and method 'subjuctAllEvent'");
    target.detailCircleAll = Utils.castView(view, R.id.detail_circle_all, "field 'detailCircleAll'", TextView.class);
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subjuctAllEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and the field is nulled before any other work. A second call
    // then throws IllegalStateException instead of clearing the activity again or touching
    // listener fields that are already null.
    DetailCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This drops the activity's references to every bound view. Activity code that reads any of
    // these fields after unbind sees null, so such reads must be guarded or must not happen after
    // unbind.
    target.detailCircleAppbarHead = null;
    target.detailCircleAppbarHeadMask = null;
    target.detailCircleName = null;
    target.detailCirclePersonImg = null;
    target.detailCirclePersonCount = null;
    target.detailCircleItemDivLine = null;
    target.detailCircleCommentImg = null;
    target.detailCircleCommentCount = null;
    target.detailCircleSubtitleImg = null;
    target.detailCircleSubtitleText = null;
    target.detailCircleDesc = null;
    target.detailCircleFunctioinEditView = null;
    target.groupMsgImg = null;
    target.groupMsgLayout = null;
    target.groupMsgTipsCount = null;
    target.groupMsgTipsLayout = null;
    target.soundVideoImg = null;
    target.soundVideoLayout = null;
    target.soundVideoTipsCount = null;
    target.soundVideoTipsLayout = null;
    target.playerImg = null;
    target.playerLayout = null;
    target.playerTipsCount = null;
    target.playerTipsLayout = null;
    target.detailCircleAppbarHeadLayout = null;
    target.detailCircleAppbarHeadview = null;
    target.collapse = null;
    target.topContent = null;
    target.detailCircleIndicator = null;
    target.detailCircleIndicatorLayout = null;
    target.detailCircleIndicatorViewpager = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.detailCircleAppbarHeadBg = null;
    target.detailCircleToolbarBack = null;
    target.detailCircleToolbarTitle = null;
    target.detailCircleToolbarMenu = null;
    target.detailCircleToolbar = null;
    target.detailCircleIndicatorTitle = null;
    target.detailCircleFloatButton = null;
    target.detailCircleOnlinePile = null;
    target.detailCircleOnlinePoint = null;
    target.detailCircleOnlinePerson = null;
    target.detailCircleOnlineFloatButton = null;
    target.flActivity = null;
    target.circleRecommendTitle = null;
    target.recommendViewpager = null;
    target.circleRecommendGroup = null;
    target.detailCircleFunctioinShare = null;
    target.circleRecommendCount = null;
    target.detailCircleAll = null;

    // Listeners are removed last, through the private fields, because the activity's matching
    // fields are already null. Each listener holds the activity through its captured target, so
    // clearing it removes that path from the view back to the activity. All eight fields were
    // assigned before the constructor returned, and the target check above stops a second pass, so
    // none is null here.
    appbarHeadMaskView.setOnClickListener(null);
    appbarHeadMaskView = null;
    editView.setOnClickListener(null);
    editView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;
    floatButtonView.setOnClickListener(null);
    floatButtonView = null;
    onlineLayoutView.setOnClickListener(null);
    onlineLayoutView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    allView.setOnClickListener(null);
    allView = null;
  }
}
