/*
 * Connects a shared-feed chat row's views to its ChatRoomFeedViewHolder. The constructor finds
 * seven child views of the row by id, casts each one to the type of the matching holder field and
 * stores it there. unbind releases those references again. The constructor must run first, and
 * unbind may run only once, because clearing target makes a second call throw.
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
import com.veltetro.pictureservice.view.FCImageView;

public class ImChatContentAdapter$ChatRoomFeedViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, so it also serves as the
   * marker that unbinding has already happened.
   */
  private ImChatContentAdapter.ChatRoomFeedViewHolder target;

  @UiThread
  public ImChatContentAdapter$ChatRoomFeedViewHolder_ViewBinding(
      ImChatContentAdapter.ChatRoomFeedViewHolder target, View source) {
    this.target = target;

    // Each lookup requires a view under that id with a compatible type. The quoted field name goes
    // into the error raised when the view is missing or has another type. A layout without any of
    // these ids therefore fails as soon as this constructor runs.
    target.chatroomItemTime = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'chatroomItemTime'", TextView.class);
    target.chatroomItemHead = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'chatroomItemHead'", FCHeadImageView.class);
    target.chatroomItemFail = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'chatroomItemFail'", ImageView.class);
    target.chatroomItemContent = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content, "field 'chatroomItemContent'", FCImageView.class);
    target.chatroomItemContentPlay = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content_play, "field 'chatroomItemContentPlay'", ImageView.class);
    target.chatroomItemTitle = Utils.findRequiredViewAsType(source, R.id.chatroom_item_title, "field 'chatroomItemTitle'", TextView.class);
    target.chatroomItemContentLayout = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content_layout, "field 'chatroomItemContentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatContentAdapter.ChatRoomFeedViewHolder target = this.target;
    // A second unbind reaches this throw, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatroomItemTime = null;
    target.chatroomItemHead = null;
    target.chatroomItemFail = null;
    target.chatroomItemContent = null;
    target.chatroomItemContentPlay = null;
    target.chatroomItemTitle = null;
    target.chatroomItemContentLayout = null;
  }
}
