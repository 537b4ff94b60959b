/*
 * Connects a CommentPanel to the views under its inflated layout. Each bound field is looked up by
 * id and checked against its type. The remove-image, pick-image and send views get click listeners
 * that forward to the panel's handlers. unbind clears the panel's fields and detaches those three
 * listeners, and it can run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.MaxLengthAlertEditText;

public class CommentPanel_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the panel; it is set to null first in unbind, which is how a repeated
   * call is detected.
   */
  private CommentPanel target;

  private View removeImgView;

  private View commentImgView;

  /**
   * Kept only so unbind can remove the send listener; the panel holds its own reference through
   * its sendComment field.
   */
  private View sendCommentView;

  @UiThread
  public CommentPanel_ViewBinding(final CommentPanel target, View source) {
    this.target = target;

    View view;
    // The lookup fails at bind time if comment_edit is not a MaxLengthAlertEditText, rather than
    // failing later when the panel uses it.
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", MaxLengthAlertEditText.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.remove_img, "field 'removeImg' and method 'onSelectImgDel'");
    target.removeImg = Utils.castView(view, R.id.remove_img, "field 'removeImg'", ImageView.class);
    removeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectImgDel();
      }
    });
    target.selectedImgLay = Utils.findRequiredViewAsType(source, R.id.selected_img_lay, "field 'selectedImgLay'", FrameLayout.class);
    target.postContentLay = Utils.findRequiredViewAsType(source, R.id.post_content_lay, "field 'postContentLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_img, "field 'commentImg' and method 'onTouxiangLayClicked'");
    target.commentImg = Utils.castView(view, R.id.comment_img, "field 'commentImg'", ImageView.class);
    commentImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouxiangLayClicked();
      }
    });
    // Checked as a ConstraintLayout here. CommentPanel sets a RelativeLayout.LayoutParams on this
    // view, so the view's parent in the layout also matters.
    target.newCommentLay = Utils.findRequiredViewAsType(source, R.id.new_comment_lay, "field 'newCommentLay'", ConstraintLayout.class);
    // This id comes from a different module's R class, so the layout has to contain a view with
    // that module's id.
    target.outmostContainer = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.outmost_container, "field 'outmostContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.send_comment, "field 'sendComment' and method 'sendComment'");
    target.sendComment = Utils.castView(view, R.id.send_comment, "field 'sendComment'", TextView.class);
    sendCommentView = view;
    // Sending goes through the debouncing listener, so a second tap that arrives before the
    // main-thread re-enable runs is dropped and sendComment runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentPanel target = this.target;
    // A missing target means unbind has already run; throwing here stops a second pass from
    // calling setOnClickListener on the now-null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentEdit = null;
    target.selectedImg = null;
    target.removeImg = null;
    target.selectedImgLay = null;
    target.postContentLay = null;
    target.commentImg = null;
    target.newCommentLay = null;
    target.outmostContainer = null;
    target.sendComment = null;

    // The listeners capture the panel, so each one is detached before its view reference is
    // dropped, and the views stop pointing back at the panel.
    removeImgView.setOnClickListener(null);
    removeImgView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
    sendCommentView.setOnClickListener(null);
    sendCommentView = null;
  }
}
