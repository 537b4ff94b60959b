/*
 * Connects a MailMainFragment to the views of its inflated layout through ButterKnife's Unbinder.
 * The constructor looks up each view by resource id, casts it to the field's type and stores it on
 * the fragment. It also attaches debounced click listeners that forward taps on five views to the
 * fragment's event methods. Those five clickable views are also kept in this object's own fields
 * so that unbind() can detach their listeners. unbind() nulls every view field on the fragment and
 * every stored view, so each binding is released once, and a second unbind() throws.
 */
package com.veltetro.profilemail.ui.mail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.lightyear.R;
import com.veltetro.ui.CountDownTextView;

public class MailMainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind() sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MailMainFragment target;

  /**
   * Kept only so unbind() can remove the click listener installed on this view after the
   * fragment's own field is cleared; the four fields below serve the same purpose.
   */
  private View mailboxLayoutView;

  private View writeLetterLayoutView;

  private View nextLetterLayoutView;

  private View receiveLetterLayoutView;

  private View newLetterEmptyView;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is absent from source or the
   * view is not of the requested class. A layout change that drops or retypes one of these ids
   * therefore fails when the binding is constructed, not later when the field is used.
   */
  @UiThread
  public MailMainFragment_ViewBinding(final MailMainFragment target, View source) {
    this.target = target;

    View view;
    target.commonToolbarLeft = Utils.findRequiredViewAsType(source, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // For views that are both a field and a click target, the view is fetched once as a plain View
    // and then cast for the field. The same reference gets the listener and is saved for unbind().
    view = Utils.findRequiredView(source, R.id.mailbox_layout, "field 'mailboxLayout' and method 'LetterListEvent'");
    target.mailboxLayout = Utils.castView(view, R.id.mailbox_layout, "field 'mailboxLayout'", LinearLayout.class);
    mailboxLayoutView = view;
    // The debouncing listener suppresses clicks that follow an accepted click in quick succession,
    // so a double tap does not call LetterListEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LetterListEvent();
      }
    });
    target.mailboxTips = Utils.findRequiredViewAsType(source, R.id.mailbox_tips, "field 'mailboxTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.write_letter_layout, "field 'writeLetterLayout' and method 'writeLetterEvent'");
    target.writeLetterLayout = Utils.castView(view, R.id.write_letter_layout, "field 'writeLetterLayout'", LinearLayout.class);
    writeLetterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeLetterEvent();
      }
    });
    target.mailboxMailLayout = Utils.findRequiredViewAsType(source, R.id.mailbox_mail_layout, "field 'mailboxMailLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.next_letter_layout, "field 'nextLetterLayout' and method 'nextLetterEvent'");
    target.nextLetterLayout = Utils.castView(view, R.id.next_letter_layout, "field 'nextLetterLayout'", LinearLayout.class);
    nextLetterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextLetterEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.receive_letter_layout, "field 'receiveLetterLayout' and method 'replyLetterEvent'");
    target.receiveLetterLayout = Utils.castView(view, R.id.receive_letter_layout, "field 'receiveLetterLayout'", LinearLayout.class);
    receiveLetterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replyLetterEvent();
      }
    });
    target.mailboxToolLayout = Utils.findRequiredViewAsType(source, R.id.mailbox_tool_layout, "field 'mailboxToolLayout'", LinearLayout.class);
    target.writeLetterView = Utils.findRequiredViewAsType(source, R.id.write_letter_view, "field 'writeLetterView'", TextView.class);
    target.letterGroup = Utils.findRequiredViewAsType(source, R.id.letter_group, "field 'letterGroup'", FrameLayout.class);
    target.letterGroup1 = Utils.findRequiredViewAsType(source, R.id.letter_group1, "field 'letterGroup1'", FrameLayout.class);
    target.mailboxFrags = Utils.findRequiredViewAsType(source, R.id.mailbox_frags, "field 'mailboxFrags'", ConstraintLayout.class);
    target.boxTop = Utils.findRequiredViewAsType(source, R.id.box_top, "field 'boxTop'", ImageView.class);
    target.mailboxEmptyTitle = Utils.findRequiredViewAsType(source, R.id.mailbox_empty_title, "field 'mailboxEmptyTitle'", TextView.class);
    target.mailboxEmptyTips = Utils.findRequiredViewAsType(source, R.id.mailbox_empty_tips, "field 'mailboxEmptyTips'", CountDownTextView.class);
    target.mailboxEmpty = Utils.findRequiredViewAsType(source, R.id.mailbox_empty, "field 'mailboxEmpty'", FrameLayout.class);
    target.nextIcon = Utils.findRequiredViewAsType(source, R.id.next_icon, "field 'nextIcon'", FrameAnimationDrawableImageView.class);
    target.nextTitle = Utils.findRequiredViewAsType(source, R.id.next_title, "field 'nextTitle'", TextView.class);
    // Tapping this view calls the same writeLetterEvent as writeLetterLayout, so both views share
    // one handler. The field is a plain View, so no cast is done.
    view = Utils.findRequiredView(source, R.id.new_letter_empty, "field 'newLetterEmpty' and method 'writeLetterEvent'");
    target.newLetterEmpty = view;
    newLetterEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeLetterEvent();
      }
    });
    // Bound as a plain View with no class check, like nextIconLay below.
    target.newLetterEmptyBg = Utils.findRequiredView(source, R.id.new_letter_empty_bg, "field 'newLetterEmptyBg'");
    target.newLetterTips = Utils.findRequiredViewAsType(source, R.id.new_letter_tips, "field 'newLetterTips'", TextView.class);
    target.mailboxToolEmptyLayout = Utils.findRequiredViewAsType(source, R.id.mailbox_tool_empty_layout, "field 'mailboxToolEmptyLayout'", LinearLayout.class);
    target.nextTip = Utils.findRequiredViewAsType(source, R.id.next_tip, "field 'nextTip'", TextView.class);
    target.receiveLetter = Utils.findRequiredViewAsType(source, R.id.receive_letter, "field 'receiveLetter'", ImageView.class);
    target.receiveLetterTip = Utils.findRequiredViewAsType(source, R.id.receive_letter_tip, "field 'receiveLetterTip'", TextView.class);
    target.nextIconLay = Utils.findRequiredView(source, R.id.next_icon_lay, "field 'nextIconLay'");
    target.receiveLetterParent = Utils.findRequiredViewAsType(source, R.id.receive_letter_parent, "field 'receiveLetterParent'", RelativeLayout.class);
    target.writeLetterStatus = Utils.findRequiredViewAsType(source, R.id.write_letter_status, "field 'writeLetterStatus'", ImageView.class);
  }

  /**
   * Clears this.target first so a second call throws. It then nulls every fragment field set in
   * the constructor, so the fragment holds no views after its layout is gone. Last, it removes the
   * five click listeners, whose anonymous classes capture the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    MailMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarLeft = null;
    target.commonToolbar = null;
    target.mailboxLayout = null;
    target.mailboxTips = null;
    target.writeLetterLayout = null;
    target.mailboxMailLayout = null;
    target.nextLetterLayout = null;
    target.receiveLetterLayout = null;
    target.mailboxToolLayout = null;
    target.writeLetterView = null;
    target.letterGroup = null;
    target.letterGroup1 = null;
    target.mailboxFrags = null;
    target.boxTop = null;
    target.mailboxEmptyTitle = null;
    target.mailboxEmptyTips = null;
    target.mailboxEmpty = null;
    target.nextIcon = null;
    target.nextTitle = null;
    target.newLetterEmpty = null;
    target.newLetterEmptyBg = null;
    target.newLetterTips = null;
    target.mailboxToolEmptyLayout = null;
    target.nextTip = null;
    target.receiveLetter = null;
    target.receiveLetterTip = null;
    target.nextIconLay = null;
    target.receiveLetterParent = null;
    target.writeLetterStatus = null;

    // Listeners are detached through the saved references because the matching fragment fields
    // were nulled just above.
    mailboxLayoutView.setOnClickListener(null);
    mailboxLayoutView = null;
    writeLetterLayoutView.setOnClickListener(null);
    writeLetterLayoutView = null;
    nextLetterLayoutView.setOnClickListener(null);
    nextLetterLayoutView = null;
    receiveLetterLayoutView.setOnClickListener(null);
    receiveLetterLayoutView = null;
    newLetterEmptyView.setOnClickListener(null);
    newLetterEmptyView = null;
  }
}
