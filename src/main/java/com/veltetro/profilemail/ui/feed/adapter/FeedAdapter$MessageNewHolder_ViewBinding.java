/*
 * Binds the five views of FeedAdapter.MessageNewHolder from a row view: a head image, a text, a go
 * image, the ConstraintLayout named messageUnread, and the FrameLayout root. unbind nulls them and
 * may succeed only once.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class FeedAdapter$MessageNewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.MessageNewHolder target;

  @UiThread
  public FeedAdapter$MessageNewHolder_ViewBinding(FeedAdapter.MessageNewHolder target, View source) {
    this.target = target;

    // messageUnreadHead must be an FCHeadImageView or a subclass, or this lookup throws before any
    // later field is bound.
    target.messageUnreadHead = Utils.findRequiredViewAsType(source, R.id.message_unread_head, "field 'messageUnreadHead'", FCHeadImageView.class);
    target.messageUnreadText = Utils.findRequiredViewAsType(source, R.id.message_unread_text, "field 'messageUnreadText'", TextView.class);
    target.messageUnreadGo = Utils.findRequiredViewAsType(source, R.id.message_unread_go, "field 'messageUnreadGo'", ImageView.class);
    target.messageUnread = Utils.findRequiredViewAsType(source, R.id.message_unread, "field 'messageUnread'", ConstraintLayout.class);
    // root is found by id inside source, so source need not itself be the FrameLayout. The lookup
    // only requires a FrameLayout somewhere under it with this id.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.MessageNewHolder target = this.target;
    // A null target means unbind already ran; this second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageUnreadHead = null;
    target.messageUnreadText = null;
    target.messageUnreadGo = null;
    target.messageUnread = null;
    target.root = null;
  }
}
