/*
 * Binds the recommended-circle row holder's fields to views by resource ID and clears them on
 * unbind. The fields cover the head image, title, member count and feed count with their icons, a
 * divider, and the join area with its button. Construction fills the target's fields; unbind nulls
 * them and drops the target.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CircleRecommendAdapter$FunRecommendViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; held only between construction and unbind.
   */
  private CircleRecommendAdapter.FunRecommendViewHolder target;

  @UiThread
  public CircleRecommendAdapter$FunRecommendViewHolder_ViewBinding(CircleRecommendAdapter.FunRecommendViewHolder target,
      View source) {
    this.target = target;

    // Any missing ID or mismatched class makes the lookup throw, naming the field in the message.
    target.recommendItemHead = Utils.findRequiredViewAsType(source, R.id.recommend_item_head, "field 'recommendItemHead'", FCHeadImageView.class);
    target.recommendItemTitle = Utils.findRequiredViewAsType(source, R.id.recommend_item_title, "field 'recommendItemTitle'", TextView.class);
    target.classifyItemCountImg = Utils.findRequiredViewAsType(source, R.id.classify_item_count_img, "field 'classifyItemCountImg'", ImageView.class);
    target.classifyItemCount = Utils.findRequiredViewAsType(source, R.id.classify_item_count, "field 'classifyItemCount'", TextView.class);
    // The divider is looked up as a plain View, so only its presence is checked, not its class.
    target.classifyItemDivLine = Utils.findRequiredView(source, R.id.classify_item_div_line, "field 'classifyItemDivLine'");
    target.classifyItemCommentImg = Utils.findRequiredViewAsType(source, R.id.classify_item_comment_img, "field 'classifyItemCommentImg'", ImageView.class);
    target.classifyItemComment = Utils.findRequiredViewAsType(source, R.id.classify_item_comment, "field 'classifyItemComment'", TextView.class);
    target.recommendItemJoin = Utils.findRequiredViewAsType(source, R.id.recommend_item_join, "field 'recommendItemJoin'", RelativeLayout.class);
    target.recommendItemJoinButton = Utils.findRequiredViewAsType(source, R.id.recommend_item_join_button, "field 'recommendItemJoinButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleRecommendAdapter.FunRecommendViewHolder target = this.target;
    // The stored target doubles as a flag: once cleared, a further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommendItemHead = null;
    target.recommendItemTitle = null;
    target.classifyItemCountImg = null;
    target.classifyItemCount = null;
    target.classifyItemDivLine = null;
    target.classifyItemCommentImg = null;
    target.classifyItemComment = null;
    target.recommendItemJoin = null;
    target.recommendItemJoinButton = null;
  }
}
