/*
 * Connects the room activity's inflated layout to its view fields and click handlers, in the
 * ButterKnife binding style. The constructor runs on the UI thread with the inflated root as
 * source. It resolves each id once, casts the view to the field's declared type and stores it on
 * the target. Clickable views are wired to the target's handler methods through debouncing
 * listeners. Those views are also kept in this object's own fields, so unbind can detach exactly
 * the listeners it added. unbind reverses all of this once: it nulls every target field and every
 * listener, and a second call throws.
 */
package com.veltetro.profilemail.ui.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.EmojiconEditText;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the target plus one reference per view that received a click listener. The constructor
 * fills these and unbind empties them, so each binding object is meant to be used once.
 */
public class ImMessageRoomActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind relies on it being null afterwards to detect a
   * repeated call.
   */
  private ImMessageRoomActivity target;

  /**
   * Kept apart from target.commonToolbarMenu because unbind nulls the target's fields first and
   * still needs this reference to remove the listener.
   */
  private View commonToolbarMenuView;

  private View imMessageTopLayoutVoiceClickView;

  private View imMessageTipsLayoutArrowView;

  private View imMessageFuncLayoutTypeClickView;

  private View imMessageFuncLayoutMoreClickView;

  private View imMessageFuncLayoutEmojiClickView;

  private View mLiveGroupClosedClickView;

  private View mLiveGroupChangedClickView;

  private View mLiveGroupAudioClickView;

  private View mLiveGroupJoinClickView;

  private View mLiveGroupVideoClickView;

  private View imMessageFuncJoinClickView;

  /**
   * The back button has no matching target field, so this reference is the only handle unbind has
   * on it.
   */
  private View commonToolbarBackView;

  /**
   * Every lookup uses a required variant. A layout lacking any of these ids fails right here with
   * an exception whose message carries the quoted field and method text, instead of leaving a null
   * field to crash later. An id that resolves to a different widget class than the field expects
   * fails the same way in the cast.
   */
  @UiThread
  public ImMessageRoomActivity_ViewBinding(ImMessageRoomActivity target, View source) {
    this.target = target;

    // Views with no click handler are found and cast in a single call.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // Reused scratch variable for views that need both a field and a listener. Each such block
    // finds the view once, casts it for the field, stores the uncast view for unbind, then
    // attaches the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu' and method 'initBoxMenu'");
    target.commonToolbarMenu = Utils.castView(view, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", ImageView.class);
    commonToolbarMenuView = view;
    // The anonymous listener captures the constructor's target parameter, not this.target, so it
    // keeps calling into the activity until unbind removes it. The debouncing base class drops a
    // rapid repeat tap, so a handler does not run twice for one quick double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initBoxMenu();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    // This voice icon and the tips arrow below both call initViewStub, so either tap reaches the
    // same handler.
    view = Utils.findRequiredView(source, R.id.im_message_top_layout_voice_view, "field 'imMessageTopLayoutVoiceView' and method 'initViewStub'");
    target.imMessageTopLayoutVoiceView = Utils.castView(view, R.id.im_message_top_layout_voice_view, "field 'imMessageTopLayoutVoiceView'", ImageView.class);
    imMessageTopLayoutVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initViewStub();
      }
    });
    target.imMessageTopLayoutVideoView = Utils.findRequiredViewAsType(source, R.id.im_message_top_layout_video_view, "field 'imMessageTopLayoutVideoView'", ImageView.class);
    target.imMessageTopLayout = Utils.findRequiredViewAsType(source, R.id.im_message_top_layout, "field 'imMessageTopLayout'", LinearLayout.class);
    target.imMessageTipsLayoutHead = Utils.findRequiredViewAsType(source, R.id.im_message_tips_layout_head, "field 'imMessageTipsLayoutHead'", ImageView.class);
    target.imMessageTipsLayoutTitle = Utils.findRequiredViewAsType(source, R.id.im_message_tips_layout_title, "field 'imMessageTipsLayoutTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_message_tips_layout_arrow, "field 'imMessageTipsLayoutArrow' and method 'initViewStub'");
    target.imMessageTipsLayoutArrow = Utils.castView(view, R.id.im_message_tips_layout_arrow, "field 'imMessageTipsLayoutArrow'", ImageView.class);
    imMessageTipsLayoutArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initViewStub();
      }
    });
    target.imMessageTipsLayout = Utils.findRequiredViewAsType(source, R.id.im_message_tips_layout, "field 'imMessageTipsLayout'", RelativeLayout.class);
    target.imMessageRecyclerView = Utils.findRequiredViewAsType(source, R.id.im_message_recycler_view, "field 'imMessageRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.im_message_func_layout_type_view, "field 'imMessageFuncLayoutTypeView' and method 'msgTypeEvent'");
    target.imMessageFuncLayoutTypeView = Utils.castView(view, R.id.im_message_func_layout_type_view, "field 'imMessageFuncLayoutTypeView'", ImageView.class);
    imMessageFuncLayoutTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.msgTypeEvent();
      }
    });
    // The input field must be the emoji library's edit text. A plain EditText under this id would
    // fail the cast.
    target.imMessageFuncLayoutEdittextView = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_edittext_view, "field 'imMessageFuncLayoutEdittextView'", EmojiconEditText.class);
    view = Utils.findRequiredView(source, R.id.im_message_func_layout_more_view, "field 'imMessageFuncLayoutMoreView' and method 'showOrHideFuctionLayoutEvent'");
    target.imMessageFuncLayoutMoreView = Utils.castView(view, R.id.im_message_func_layout_more_view, "field 'imMessageFuncLayoutMoreView'", ImageView.class);
    imMessageFuncLayoutMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showOrHideFuctionLayoutEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_message_func_layout_emoji_view, "field 'imMessageFuncLayoutEmojiView' and method 'startEmojiEvent'");
    target.imMessageFuncLayoutEmojiView = Utils.castView(view, R.id.im_message_func_layout_emoji_view, "field 'imMessageFuncLayoutEmojiView'", ImageView.class);
    imMessageFuncLayoutEmojiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startEmojiEvent();
      }
    });
    target.imMessageFuncLayout = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout, "field 'imMessageFuncLayout'", LinearLayout.class);
    target.imMessageFuncLayoutMoreLayout = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_more_layout, "field 'imMessageFuncLayoutMoreLayout'", LinearLayout.class);
    // Fields from here to msgViewstubBootomLayout use the live and msg_viewstub ids. All of them
    // are required, so these views must already exist in the hierarchy passed as source at bind
    // time.
    target.IMLiveLayout = Utils.findRequiredViewAsType(source, R.id.im_msg_live_root_layout, "field 'IMLiveLayout'", LinearLayout.class);
    // Like the divider line, this is stored uncast as a plain View.
    target.IMMainLiveLayout = Utils.findRequiredView(source, R.id.im_msg_live_main_layout, "field 'IMMainLiveLayout'");
    view = Utils.findRequiredView(source, R.id.msg_viewstub_closed_view, "field 'mLiveGroupClosedView' and method 'liveClosedEvent'");
    target.mLiveGroupClosedView = Utils.castView(view, R.id.msg_viewstub_closed_view, "field 'mLiveGroupClosedView'", ImageView.class);
    mLiveGroupClosedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.liveClosedEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_viewstub_change_view, "field 'mLiveGroupChangedView' and method 'liveChangeCameraEvent'");
    target.mLiveGroupChangedView = Utils.castView(view, R.id.msg_viewstub_change_view, "field 'mLiveGroupChangedView'", ImageView.class);
    mLiveGroupChangedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.liveChangeCameraEvent();
      }
    });
    target.mLiveGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_recyclerview, "field 'mLiveGroupRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.msg_viewstub_mute_view, "field 'mLiveGroupAudioView' and method 'liveMuteEvent'");
    target.mLiveGroupAudioView = Utils.castView(view, R.id.msg_viewstub_mute_view, "field 'mLiveGroupAudioView'", ImageView.class);
    mLiveGroupAudioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.liveMuteEvent();
      }
    });
    target.mLiveGroupMuteLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_mute_layout, "field 'mLiveGroupMuteLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.msg_viewstub_join_view, "field 'mLiveGroupJoinView' and method 'livejoin2quitEvent'");
    target.mLiveGroupJoinView = Utils.castView(view, R.id.msg_viewstub_join_view, "field 'mLiveGroupJoinView'", ImageView.class);
    mLiveGroupJoinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.livejoin2quitEvent();
      }
    });
    target.mLiveGroupJoinText = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_join_text, "field 'mLiveGroupJoinText'", TextView.class);
    target.mLiveGroupCenterLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_center_layout, "field 'mLiveGroupCenterLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.msg_viewstub_camera_view, "field 'mLiveGroupVideoView' and method 'liveVideoEvent'");
    target.mLiveGroupVideoView = Utils.castView(view, R.id.msg_viewstub_camera_view, "field 'mLiveGroupVideoView'", ImageView.class);
    mLiveGroupVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.liveVideoEvent();
      }
    });
    target.mLiveGroupVideoLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_video_layout, "field 'mLiveGroupVideoLayout'", LinearLayout.class);
    target.msgViewstubHeadLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_head_layout, "field 'msgViewstubHeadLayout'", RelativeLayout.class);
    target.msgViewstubBootomLayout = Utils.findRequiredViewAsType(source, R.id.msg_viewstub_bootom_layout, "field 'msgViewstubBootomLayout'", RelativeLayout.class);
    // The refresh container is a third-party pull-to-refresh layout. Like the other fields, it
    // must be present and of exactly this type.
    target.imMessageRefreshLayout = Utils.findRequiredViewAsType(source, R.id.im_message_refreshLayout, "field 'imMessageRefreshLayout'", SmartRefreshLayout.class);
    target.imMessageFuncLayoutVoiceView = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_voice_view, "field 'imMessageFuncLayoutVoiceView'", RelativeLayout.class);
    // The toolbar head must be the picture service's head image view, or the cast throws.
    target.imToolbarHead = Utils.findRequiredViewAsType(source, R.id.im_toolbar_head, "field 'imToolbarHead'", FCHeadImageView.class);
    target.imMessageFuncLayoutVoiceViewTitle = Utils.findRequiredViewAsType(source, R.id.im_message_func_layout_voice_view_title, "field 'imMessageFuncLayoutVoiceViewTitle'", TextView.class);
    // Stored uncast, so the same object serves both as the target field and as the listener
    // handle.
    view = Utils.findRequiredView(source, R.id.im_message_func_join_layout, "field 'imMessageFuncJoinLayout' and method 'joinPartyEvent'");
    target.imMessageFuncJoinLayout = view;
    imMessageFuncJoinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.joinPartyEvent();
      }
    });
    // Only a method appears in the description because no field receives this view. The lookup
    // still fails if the back button is missing.
    view = Utils.findRequiredView(source, R.id.common_toolbar_back, "method 'outEvent'");
    commonToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying into a local lets the check and the clearing work on one value. Clearing this.target
    // before anything else means any later call throws, even one made after a first call that
    // stopped partway.
    ImMessageRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree. Any later use of
    // these fields inside the activity will see null, so code running after unbind must not touch
    // them.
    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.imMessageTopLayoutVoiceView = null;
    target.imMessageTopLayoutVideoView = null;
    target.imMessageTopLayout = null;
    target.imMessageTipsLayoutHead = null;
    target.imMessageTipsLayoutTitle = null;
    target.imMessageTipsLayoutArrow = null;
    target.imMessageTipsLayout = null;
    target.imMessageRecyclerView = null;
    target.imMessageFuncLayoutTypeView = null;
    target.imMessageFuncLayoutEdittextView = null;
    target.imMessageFuncLayoutMoreView = null;
    target.imMessageFuncLayoutEmojiView = null;
    target.imMessageFuncLayout = null;
    target.imMessageFuncLayoutMoreLayout = null;
    target.IMLiveLayout = null;
    target.IMMainLiveLayout = null;
    target.mLiveGroupClosedView = null;
    target.mLiveGroupChangedView = null;
    target.mLiveGroupRecyclerView = null;
    target.mLiveGroupAudioView = null;
    target.mLiveGroupMuteLayout = null;
    target.mLiveGroupJoinView = null;
    target.mLiveGroupJoinText = null;
    target.mLiveGroupCenterLayout = null;
    target.mLiveGroupVideoView = null;
    target.mLiveGroupVideoLayout = null;
    target.msgViewstubHeadLayout = null;
    target.msgViewstubBootomLayout = null;
    target.imMessageRefreshLayout = null;
    target.imMessageFuncLayoutVoiceView = null;
    target.imToolbarHead = null;
    target.imMessageFuncLayoutVoiceViewTitle = null;
    target.imMessageFuncJoinLayout = null;

    // Removing each listener breaks the link from the view to the anonymous class, which holds the
    // activity through its captured target. The handle is then cleared so this binding object no
    // longer references the view either.
    commonToolbarMenuView.setOnClickListener(null);
    commonToolbarMenuView = null;
    imMessageTopLayoutVoiceClickView.setOnClickListener(null);
    imMessageTopLayoutVoiceClickView = null;
    imMessageTipsLayoutArrowView.setOnClickListener(null);
    imMessageTipsLayoutArrowView = null;
    imMessageFuncLayoutTypeClickView.setOnClickListener(null);
    imMessageFuncLayoutTypeClickView = null;
    imMessageFuncLayoutMoreClickView.setOnClickListener(null);
    imMessageFuncLayoutMoreClickView = null;
    imMessageFuncLayoutEmojiClickView.setOnClickListener(null);
    imMessageFuncLayoutEmojiClickView = null;
    mLiveGroupClosedClickView.setOnClickListener(null);
    mLiveGroupClosedClickView = null;
    mLiveGroupChangedClickView.setOnClickListener(null);
    mLiveGroupChangedClickView = null;
    mLiveGroupAudioClickView.setOnClickListener(null);
    mLiveGroupAudioClickView = null;
    mLiveGroupJoinClickView.setOnClickListener(null);
    mLiveGroupJoinClickView = null;
    mLiveGroupVideoClickView.setOnClickListener(null);
    mLiveGroupVideoClickView = null;
    imMessageFuncJoinClickView.setOnClickListener(null);
    imMessageFuncJoinClickView = null;
    // The back button is detached last. It is the one listener whose view is not also a target
    // field.
    commonToolbarBackView.setOnClickListener(null);
    commonToolbarBackView = null;
  }
}
