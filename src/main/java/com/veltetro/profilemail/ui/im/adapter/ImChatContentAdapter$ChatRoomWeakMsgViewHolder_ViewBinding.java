/*
 * Binds the two text views of a notice row, the time label and the message text, into a
 * ChatRoomWeakMsgViewHolder. unbind nulls both fields and throws if it is called a second time.
 */
package com.veltetro.profilemail.ui.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class ImChatContentAdapter$ChatRoomWeakMsgViewHolder_ViewBinding implements Unbinder {
  private ImChatContentAdapter.ChatRoomWeakMsgViewHolder target;

  @UiThread
  public ImChatContentAdapter$ChatRoomWeakMsgViewHolder_ViewBinding(
      ImChatContentAdapter.ChatRoomWeakMsgViewHolder target, View source) {
    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
    target.mWeakMsg = Utils.findRequiredViewAsType(source, R.id.chatroom_item_weakmsg, "field 'mWeakMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatContentAdapter.ChatRoomWeakMsgViewHolder target = this.target;
    // target is null only after an earlier unbind, which makes this call an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mWeakMsg = null;
  }
}
