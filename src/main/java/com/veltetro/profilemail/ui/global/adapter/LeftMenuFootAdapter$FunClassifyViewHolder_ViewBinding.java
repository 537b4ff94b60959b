/*
 * Connects the edit-mode space holder in the left menu footer to six views found by id in its row.
 * unbind() drops those six references once and throws on a repeat call.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

// Generated code from Butter Knife. Do not modify!
public class LeftMenuFootAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
  /**
   * This is non-null only between construction and the first unbind().
   */
  private LeftMenuFootAdapter.FunClassifyViewHolder target;

  @UiThread
  public LeftMenuFootAdapter$FunClassifyViewHolder_ViewBinding(
      LeftMenuFootAdapter.FunClassifyViewHolder target, View source) {
    this.target = target;

    // The head field is typed as FCHeadImageView, so the view at this id must be that class or the
    // lookup throws.
    target.classifyItemHead = Utils.findRequiredViewAsType(source, R.id.classify_item_head, "field 'classifyItemHead'", FCHeadImageView.class);
    target.classifyItemTitle = Utils.findRequiredViewAsType(source, R.id.classify_item_title, "field 'classifyItemTitle'", TextView.class);
    target.classifyItemStatusText = Utils.findRequiredViewAsType(source, R.id.classify_item_status_text, "field 'classifyItemStatusText'", TextView.class);
    // The id name differs from the field name. The lookup uses only the id, and the quoted text
    // serves only to label the error.
    target.classifyItemFeedcountLayout = Utils.findRequiredViewAsType(source, R.id.classify_item_feedcount_layuout, "field 'classifyItemFeedcountLayout'", LinearLayout.class);
    target.classifyItemTipsView = Utils.findRequiredViewAsType(source, R.id.classify_item_tips, "field 'classifyItemTipsView'", ImageView.class);
    // The footer's other holder also looks up item_user_tips, so both footer row layouts carry
    // this id.
    target.itemUserTips = Utils.findRequiredViewAsType(source, R.id.item_user_tips, "field 'itemUserTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuFootAdapter.FunClassifyViewHolder target = this.target;
    // Clearing target first makes any later unbind() fail fast on the null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classifyItemHead = null;
    target.classifyItemTitle = null;
    target.classifyItemStatusText = null;
    target.classifyItemFeedcountLayout = null;
    target.classifyItemTipsView = null;
    target.itemUserTips = null;
  }
}
