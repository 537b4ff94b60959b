/*
 * Binds the eight view fields of SubCommentAdapter.SubCommentViewHodler to their ids in the
 * comment row layout, and unbind clears all of them along with the stored holder.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;

public class SubCommentAdapter$SubCommentViewHodler_ViewBinding implements Unbinder {
  private SubCommentAdapter.SubCommentViewHodler target;

  @UiThread
  public SubCommentAdapter$SubCommentViewHodler_ViewBinding(
      SubCommentAdapter.SubCommentViewHodler target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent from the source view or the view is of
    // another class, so the layout must contain all eight with these types.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", SpaceMemberHeadView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.starIcon = Utils.findRequiredViewAsType(source, R.id.star_icon, "field 'starIcon'", ImageView.class);
    target.starCount = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'starCount'", TextView.class);
    // The title row is cast to ConstraintLayout, so changing its view type in the layout means
    // changing this line and the holder's field type too.
    target.commentTitleLay = Utils.findRequiredViewAsType(source, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.subCommentImg = Utils.findRequiredViewAsType(source, R.id.sub_comment_img, "field 'subCommentImg'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCommentAdapter.SubCommentViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the holder first makes a second unbind throw. The field nulling after it drops the
    // holder's references to the row's views.
    this.target = null;

    target.userIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.starIcon = null;
    target.starCount = null;
    target.commentTitleLay = null;
    target.commentText = null;
    target.subCommentImg = null;
  }
}
