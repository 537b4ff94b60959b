/*
 * Binds the time label, head image, send-status icon and content view of a text message row into a
 * ChatRoomTextViewHolder. The content view is an AreTextView, which the adapter fills through
 * fromHtml. unbind clears all four fields and may be called only once.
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
import com.chinalwb.are.render.AreTextView;

public class ImChatContentAdapter$ChatRoomTextViewHolder_ViewBinding implements Unbinder {
  private ImChatContentAdapter.ChatRoomTextViewHolder target;

  @UiThread
  public ImChatContentAdapter$ChatRoomTextViewHolder_ViewBinding(
      ImChatContentAdapter.ChatRoomTextViewHolder target, View source) {
    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_time, "field 'mTimeView'", TextView.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_head, "field 'mHeadView'", FCHeadImageView.class);
    target.mFailSendView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_fail, "field 'mFailSendView'", ImageView.class);
    // The image and video rows use the same id chatroom_item_content. Here, though, the view found
    // must be an AreTextView, so both text layouts must use that class under this id.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.chatroom_item_content, "field 'mContentView'", AreTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImChatContentAdapter.ChatRoomTextViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mHeadView = null;
    target.mFailSendView = null;
    target.mContentView = null;
  }
}
