/*
 * Binds the time label, head image, send-status icon and cover image of a video message row into a
 * ChatRoomVideoViewHolder. unbind nulls the same four fields. The constructor has to run before
 * unbind, and unbind throws on a second call.
 */
package com.veltetro.profilemail.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

public class ImChatContentAdapter$ChatRoomVideoViewHolder_ViewBinding implements Unbinder {
  private ImChatContentAdapter.ChatRoomVideoViewHolder target;

  @UiThread
  public ImChatContentAdapter$ChatRoomVideoViewHolder_ViewBinding(
      ImChatContentAdapter.ChatRoomVideoViewHolder target, View source) {
    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'mHeadView'", FCHeadImageView.class);
    target.mFailSendView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'mFailSendView'", ImageView.class);
    // The content view must be an FCImageView. The adapter loads the video's cover URL into it and
    // opens the image browser from it on tap.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content, "field 'mContentView'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatContentAdapter.ChatRoomVideoViewHolder target = this.target;
    // target is cleared on the first unbind, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mHeadView = null;
    target.mFailSendView = null;
    target.mContentView = null;
  }
}
