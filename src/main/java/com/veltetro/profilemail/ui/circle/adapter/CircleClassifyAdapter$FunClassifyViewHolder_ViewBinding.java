/*
 * Attaches the five views of a circle category tile to the holder's fields and releases them on
 * unbind. The fields cover the cover image, title, new-post status text, its surrounding layout
 * and a tips icon. Each lookup throws at construction if its id is missing from the layout or has
 * another view type.
 */
package com.veltetro.profilemail.ui.circle.adapter;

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

public class CircleClassifyAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
  private CircleClassifyAdapter.FunClassifyViewHolder target;

  @UiThread
  public CircleClassifyAdapter$FunClassifyViewHolder_ViewBinding(
      CircleClassifyAdapter.FunClassifyViewHolder target, View source) {
    this.target = target;

    target.classifyItemHead = Utils.findRequiredViewAsType(source, R.id.classify_item_head, "field 'classifyItemHead'", FCHeadImageView.class);
    target.classifyItemTitle = Utils.findRequiredViewAsType(source, R.id.classify_item_title, "field 'classifyItemTitle'", TextView.class);
    target.classifyItemStatusText = Utils.findRequiredViewAsType(source, R.id.classify_item_status_text, "field 'classifyItemStatusText'", TextView.class);
    // The resource id spelling classify_item_feedcount_layuout must match the layout file exactly,
    // or this lookup throws.
    target.classifyItemFeedcountLayout = Utils.findRequiredViewAsType(source, R.id.classify_item_feedcount_layuout, "field 'classifyItemFeedcountLayout'", LinearLayout.class);
    target.classifyItemTipsView = Utils.findRequiredViewAsType(source, R.id.classify_item_tips, "field 'classifyItemTipsView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleClassifyAdapter.FunClassifyViewHolder target = this.target;
    // Throws on a second unbind; target is nulled before the fields, so the check only passes
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classifyItemHead = null;
    target.classifyItemTitle = null;
    target.classifyItemStatusText = null;
    target.classifyItemFeedcountLayout = null;
    target.classifyItemTipsView = null;
  }
}
