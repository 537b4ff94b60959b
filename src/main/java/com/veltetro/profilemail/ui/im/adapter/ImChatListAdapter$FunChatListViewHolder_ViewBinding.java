/*
 * Connects the widgets of one chat-list row to its holder's fields, and later disconnects them.
 * The constructor finds eight required ids in the row view and checks each one's type. These are
 * the user's head image and its enclosing layout, a numbered and a small unread marker, the name,
 * the latest message as rich text, the update time and the mute icon. unbind clears all eight
 * fields and then forgets the holder. A second unbind on the same binding throws instead of doing
 * nothing.
 */
package com.veltetro.profilemail.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.chinalwb.are.render.AreTextView;

public class ImChatListAdapter$FunChatListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null once unbind has run.
   */
  private ImChatListAdapter.FunChatListViewHolder target;

  @UiThread
  public ImChatListAdapter$FunChatListViewHolder_ViewBinding(
      ImChatListAdapter.FunChatListViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, naming the field in the message.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.redPoint = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'redPoint'", TextView.class);
    target.redPointSmall = Utils.findRequiredViewAsType(source, R.id.red_point_small, "field 'redPointSmall'", ImageView.class);
    target.userHeadLay = Utils.findRequiredViewAsType(source, R.id.user_head_lay, "field 'userHeadLay'", FrameLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The latest message is bound as an AreTextView rather than a plain TextView, and the type
    // check enforces this.
    target.latestMsg = Utils.findRequiredViewAsType(source, R.id.latest_msg, "field 'latestMsg'", AreTextView.class);
    target.updateTime = Utils.findRequiredViewAsType(source, R.id.update_time, "field 'updateTime'", TextView.class);
    target.muteView = Utils.findRequiredViewAsType(source, R.id.chatbox_message_mute, "field 'muteView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatListAdapter.FunChatListViewHolder target = this.target;
    // Stops a second unbind from clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.redPoint = null;
    target.redPointSmall = null;
    target.userHeadLay = null;
    target.name = null;
    target.latestMsg = null;
    target.updateTime = null;
    target.muteView = null;
  }
}
