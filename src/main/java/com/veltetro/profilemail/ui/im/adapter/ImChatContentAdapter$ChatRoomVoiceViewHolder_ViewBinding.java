/*
 * Binds the seven views of a voice message row into a ChatRoomVoiceViewHolder: time label, head
 * image, duration text, voice icon, bubble layout, send-status icon and unread marker. The adapter
 * later resizes the bubble, animates the icon and toggles the marker through these fields. unbind
 * nulls all seven and may run only once.
 */
package com.veltetro.profilemail.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class ImChatContentAdapter$ChatRoomVoiceViewHolder_ViewBinding implements Unbinder {
  private ImChatContentAdapter.ChatRoomVoiceViewHolder target;

  @UiThread
  public ImChatContentAdapter$ChatRoomVoiceViewHolder_ViewBinding(
      ImChatContentAdapter.ChatRoomVoiceViewHolder target, View source) {
    this.target = target;

    target.chatroomItemTime = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'chatroomItemTime'", TextView.class);
    target.chatroomItemHead = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'chatroomItemHead'", FCHeadImageView.class);
    target.imVoiceTimeLength = Utils.findRequiredViewAsType(source, R.id.im_voice_time_length, "field 'imVoiceTimeLength'", TextView.class);
    target.imVoiceTimeView = Utils.findRequiredViewAsType(source, R.id.im_voice_time_view, "field 'imVoiceTimeView'", ImageView.class);
    // The bubble layout must be a RelativeLayout. The adapter changes its width for each message
    // according to the clip's duration.
    target.chatroomItemContentLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content_layout, "field 'chatroomItemContentLayout'", RelativeLayout.class);
    target.chatroomItemFail = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'chatroomItemFail'", ImageView.class);
    // The field name and the id differ here: chatroomItemUnReadTips is looked up under
    // im_voice_tips, so a layout change must keep that id.
    target.chatroomItemUnReadTips = Utils.findRequiredViewAsType(source, R.id.im_voice_tips, "field 'chatroomItemUnReadTips'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatContentAdapter.ChatRoomVoiceViewHolder target = this.target;
    // A null target shows unbind already ran, so the call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatroomItemTime = null;
    target.chatroomItemHead = null;
    target.imVoiceTimeLength = null;
    target.imVoiceTimeView = null;
    target.chatroomItemContentLayout = null;
    target.chatroomItemFail = null;
    target.chatroomItemUnReadTips = null;
  }
}
