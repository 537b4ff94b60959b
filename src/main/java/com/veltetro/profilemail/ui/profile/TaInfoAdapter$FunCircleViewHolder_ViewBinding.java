/*
 * Binds the nine view fields of TaInfoAdapter.FunCircleViewHolder to views found in the row's
 * source view and clears them on unbind. Each lookup is required, so the row layout must contain
 * every listed id.
 */
package com.veltetro.profilemail.ui.profile;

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

public class TaInfoAdapter$FunCircleViewHolder_ViewBinding implements Unbinder {
  private TaInfoAdapter.FunCircleViewHolder target;

  @UiThread
  public TaInfoAdapter$FunCircleViewHolder_ViewBinding(TaInfoAdapter.FunCircleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup casts to the field's declared type and throws if the id is missing or the view
    // has another class.
    target.recommendItemHead = Utils.findRequiredViewAsType(source, R.id.recommend_item_head, "field 'recommendItemHead'", FCHeadImageView.class);
    target.recommendItemTitle = Utils.findRequiredViewAsType(source, R.id.recommend_item_title, "field 'recommendItemTitle'", TextView.class);
    target.classifyItemCountImg = Utils.findRequiredViewAsType(source, R.id.classify_item_count_img, "field 'classifyItemCountImg'", ImageView.class);
    target.classifyItemCount = Utils.findRequiredViewAsType(source, R.id.classify_item_count, "field 'classifyItemCount'", TextView.class);
    // classifyItemDivLine uses findRequiredView without a type because its field is a plain View.
    target.classifyItemDivLine = Utils.findRequiredView(source, R.id.classify_item_div_line, "field 'classifyItemDivLine'");
    target.classifyItemCommentImg = Utils.findRequiredViewAsType(source, R.id.classify_item_comment_img, "field 'classifyItemCommentImg'", ImageView.class);
    target.classifyItemComment = Utils.findRequiredViewAsType(source, R.id.classify_item_comment, "field 'classifyItemComment'", TextView.class);
    target.recommendItemJoin = Utils.findRequiredViewAsType(source, R.id.recommend_item_join, "field 'recommendItemJoin'", RelativeLayout.class);
    target.recommendItemJoinButton = Utils.findRequiredViewAsType(source, R.id.recommend_item_join_button, "field 'recommendItemJoinButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaInfoAdapter.FunCircleViewHolder target = this.target;
    // Calling unbind twice throws, since target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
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
