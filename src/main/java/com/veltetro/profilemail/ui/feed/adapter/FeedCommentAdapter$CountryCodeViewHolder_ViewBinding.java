/*
 * Connects a FeedCommentAdapter.CountryCodeViewHolder to the views of one comment row, and later
 * disconnects it. The constructor finds each view by its id in the row's view, checks its type and
 * stores it in the matching holder field. unbind() sets all those fields back to null and can run
 * only once.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;

public class FeedCommentAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It stays non-null until unbind() runs, and unbind() uses it to
   * detect a second call.
   */
  private FeedCommentAdapter.CountryCodeViewHolder target;

  /**
   * Each required lookup throws if the id is missing from source or the view has another type. The
   * quoted field name is used in that error message.
   */
  @UiThread
  public FeedCommentAdapter$CountryCodeViewHolder_ViewBinding(
      FeedCommentAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", SpaceMemberHeadView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.starIcon = Utils.findRequiredViewAsType(source, R.id.star_icon, "field 'starIcon'", ImageView.class);
    target.starCount = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'starCount'", TextView.class);
    target.commentTitleLay = Utils.findRequiredViewAsType(source, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.subCommentsText = Utils.findRequiredViewAsType(source, R.id.sub_comments_text, "field 'subCommentsText'", RecyclerView.class);
    target.subCommentImg = Utils.findRequiredViewAsType(source, R.id.sub_comment_img, "field 'subCommentImg'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedCommentAdapter.CountryCodeViewHolder target = this.target;
    // A second unbind() fails here instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding cannot be used again even if
    // clearing a field throws.
    this.target = null;

    target.userIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.starIcon = null;
    target.starCount = null;
    target.commentTitleLay = null;
    target.commentText = null;
    target.subCommentsText = null;
    target.subCommentImg = null;
  }
}
