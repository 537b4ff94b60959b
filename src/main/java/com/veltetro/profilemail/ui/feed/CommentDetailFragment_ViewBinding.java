/*
 * Connects a CommentDetailFragment to the views of its layout and to their click handlers, and
 * undoes both on unbind. The constructor looks up each view in source by id, casts it to the type
 * the fragment expects and assigns it to the matching target field. Four views also get a
 * debounced click listener that calls a method on the fragment, and those views are kept here so
 * their listeners can be removed later. unbind clears the fragment's fields and those listeners,
 * and it may run only once per binding.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private CommentDetailFragment target;

  /**
   * These four views are kept only so unbind can take their click listeners off again; the other
   * bound views need no cleanup beyond clearing the target's fields.
   */
  private View starIconView;

  private View removeImgView;

  private View commentImgView;

  private View closeView;

  @UiThread
  public CommentDetailFragment_ViewBinding(final CommentDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not found under source or the view has another
    // type; the quoted text names the field in that error.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.commentTitleLay = Utils.findRequiredViewAsType(source, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    // Views that also get a click handler are looked up first and cast separately, because the
    // same View is the listener's host and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.star_icon, "field 'starIcon' and method 'handleStarComment'");
    target.starIcon = Utils.castView(view, R.id.star_icon, "field 'starIcon'", ImageView.class);
    starIconView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again, so a
    // fast double tap calls handleStarComment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleStarComment();
      }
    });
    target.starCount = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'starCount'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.subCommentImg = Utils.findRequiredViewAsType(source, R.id.sub_comment_img, "field 'subCommentImg'", FCImageView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", EditText.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.remove_img, "field 'removeImg' and method 'onSelectImgDel'");
    target.removeImg = Utils.castView(view, R.id.remove_img, "field 'removeImg'", ImageView.class);
    removeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
      public void doClick(View v) {
        target.onTouxiangLayClicked();
      }
    });
    // The close button's id comes from another module's R class, and only its click is bound; the
    // fragment has no field for it.
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.close, "method 'onPageClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling the field before clearing anything makes a second unbind fail at once
    // with IllegalStateException instead of clearing twice.
    CommentDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment outlive its views without holding on to them.
    target.userIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.commentTitleLay = null;
    target.starIcon = null;
    target.starCount = null;
    target.commentText = null;
    target.subCommentImg = null;
    target.commentList = null;
    target.smartRefreshLayout = null;
    target.commentEdit = null;
    target.selectedImg = null;
    target.removeImg = null;
    target.selectedImgLay = null;
    target.postContentLay = null;
    target.commentImg = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    starIconView.setOnClickListener(null);
    starIconView = null;
    removeImgView.setOnClickListener(null);
    removeImgView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
