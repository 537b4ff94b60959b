/*
 * Binds the activity's view fields to the views inside the given root by id, and attaches
 * debounced click listeners that forward taps on the star icon, the comment image button, the
 * origin-feed view and the remove-image button to the activity's handler methods. The constructor
 * does all the wiring, and unbind undoes it: it nulls every bound field and detaches the four
 * listeners. The views that carry listeners are also kept in this object's own fields, so unbind
 * can still reach them after the activity's fields are cleared. The activity reference is cleared
 * before anything else, so a second unbind call throws IllegalStateException instead of running
 * again.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null at the start of unbind, and that null value is how a
   * repeated unbind is detected.
   */
  private CommentDetailActivity activity;

  /**
   * Kept here as well as in activity.starIcon because unbind nulls the activity fields before it
   * removes the click listeners.
   */
  private View starIconView;

  private View commentImgView;

  private View viewOriginFeedView;

  /**
   * The remove-image view is bound only for its click handler and has no activity field, so this
   * field is the only reference unbind can use to detach the listener.
   */
  private View removeImgView;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity activity, View view) {
    this.activity = activity;

    // findRequiredViewAsType fails if the id is missing from the root or the view has a different
    // type. The quoted description names the field in that error.
    activity.rightBtn = Utils.findRequiredViewAsType(view, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.toolbarDivLine = Utils.findRequiredView(view, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    activity.userIcon = Utils.findRequiredViewAsType(view, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    activity.circleName = Utils.findRequiredViewAsType(view, R.id.circle_name, "field 'circleName'", TextView.class);
    activity.feedCreateTime = Utils.findRequiredViewAsType(view, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    activity.commentTitleLay = Utils.findRequiredViewAsType(view, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    // One lookup serves both the field and the click binding, so the description names both.
    // castView then checks the type separately.
    View starIconTarget = Utils.findRequiredView(view, R.id.star_icon, "field 'starIcon' and method 'handleStarComment'");
    activity.starIcon = Utils.castView(starIconTarget, R.id.star_icon, "field 'starIcon'", ImageView.class);
    starIconView = starIconTarget;
    // The debouncing listener keeps rapid repeated taps from calling handleStarComment more than
    // once per tap.
    starIconTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.handleStarComment();
      }
    });
    activity.starCount = Utils.findRequiredViewAsType(view, R.id.star_count, "field 'starCount'", TextView.class);
    activity.commentText = Utils.findRequiredViewAsType(view, R.id.comment_text, "field 'commentText'", TextView.class);
    activity.subCommentImg = Utils.findRequiredViewAsType(view, R.id.sub_comment_img, "field 'subCommentImg'", FCImageView.class);
    activity.commentList = Utils.findRequiredViewAsType(view, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    activity.commentEdit = Utils.findRequiredViewAsType(view, R.id.comment_edit, "field 'commentEdit'", EditText.class);
    View commentImgTarget = Utils.findRequiredView(view, R.id.comment_img, "field 'commentImg' and method 'onTouxiangLayClicked'");
    activity.commentImg = Utils.castView(commentImgTarget, R.id.comment_img, "field 'commentImg'", ImageView.class);
    commentImgView = commentImgTarget;
    commentImgTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onTouxiangLayClicked();
      }
    });
    activity.selectedImg = Utils.findRequiredViewAsType(view, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    activity.selectedImgLay = Utils.findRequiredView(view, R.id.selected_img_lay, "field 'selectedImgLay'");
    activity.smartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    View viewOriginFeedTarget = Utils.findRequiredView(view, R.id.view_origin_feed, "field 'viewOriginFeed' and method 'viewOriginFeed'");
    // This view is stored as a plain View with no type cast, because only its click and its
    // presence are needed.
    activity.viewOriginFeed = viewOriginFeedTarget;
    viewOriginFeedView = viewOriginFeedTarget;
    viewOriginFeedTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.viewOriginFeed();
      }
    });
    removeImgView = Utils.findRequiredView(view, R.id.remove_img, "method 'onSelectImgDel'");
    removeImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onSelectImgDel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local variable so that it can be cleared before the activity's
    // fields are reset.
    CommentDetailActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first means any later unbind call fails the null check above.
    this.activity = null;

    activity.rightBtn = null;
    activity.toolbar = null;
    activity.toolbarDivLine = null;
    activity.userIcon = null;
    activity.circleName = null;
    activity.feedCreateTime = null;
    activity.commentTitleLay = null;
    activity.starIcon = null;
    activity.starCount = null;
    activity.commentText = null;
    activity.subCommentImg = null;
    activity.commentList = null;
    activity.commentEdit = null;
    activity.commentImg = null;
    activity.selectedImg = null;
    activity.selectedImgLay = null;
    activity.smartRefreshLayout = null;
    activity.viewOriginFeed = null;

    // The anonymous listeners capture the activity, so removing them stops the kept views from
    // holding the activity through their click handlers.
    starIconView.setOnClickListener(null);
    starIconView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
    viewOriginFeedView.setOnClickListener(null);
    viewOriginFeedView = null;
    removeImgView.setOnClickListener(null);
    removeImgView = null;
  }
}
