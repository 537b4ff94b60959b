/*
 * Connects a CommentListFragment to the views under a root view. Each bound field is found by
 * resource id and checked against its expected type. Three views get click listeners that forward
 * to the fragment's handlers. The constructor does all the binding in one pass. unbind reverses it
 * by clearing the fragment's fields and detaching the listeners, and it can run only once, because
 * a second call finds target already null and throws IllegalStateException.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentListFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment later; it is set to null at the start of unbind,
   * and that null is what makes a repeated unbind fail.
   */
  private CommentListFragment target;

  /**
   * The clickable views are kept here because unbind has to remove their listeners; the close view
   * has no field on the fragment, so this class is the only place that refers to it.
   */
  private View removeImgView;

  private View commentImgView;

  private View closeView;

  @UiThread
  public CommentListFragment_ViewBinding(final CommentListFragment target, View source) {
    this.target = target;

    View view;
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", EditText.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    // findRequiredView throws if the id is missing under source, and the quoted text names the
    // member that needed it; castView then checks the type, so one lookup serves both the field
    // and the click handler.
    view = Utils.findRequiredView(source, R.id.remove_img, "field 'removeImg' and method 'onSelectImgDel'");
    target.removeImg = Utils.castView(view, R.id.remove_img, "field 'removeImg'", ImageView.class);
    removeImgView = view;
    // ButterKnife's DebouncingOnClickListener uses one enabled flag shared by all bound views and
    // re-enables it with a post to the main thread, so a second tap before that post runs is
    // dropped.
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
    target.newCommentLay = Utils.findRequiredViewAsType(source, R.id.new_comment_lay, "field 'newCommentLay'", ViewGroup.class);
    // The close id comes from a different module's R class, and only a handler is bound to it, so
    // the fragment gets no field for this view.
    view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.close, "method 'onPageClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListFragment target = this.target;
    // A missing target means unbind has already run; failing here stops a second pass from calling
    // setOnClickListener on the now-null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentList = null;
    target.smartRefreshLayout = null;
    target.commentEdit = null;
    target.selectedImg = null;
    target.removeImg = null;
    target.selectedImgLay = null;
    target.postContentLay = null;
    target.commentImg = null;
    target.newCommentLay = null;

    // The anonymous listeners capture the fragment, so they are detached before the view
    // references are dropped, and the views stop pointing back at it.
    removeImgView.setOnClickListener(null);
    removeImgView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
