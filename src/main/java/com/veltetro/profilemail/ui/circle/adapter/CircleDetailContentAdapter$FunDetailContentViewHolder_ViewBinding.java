/*
 * Wires the view fields of the detail-content view holder to the views in an inflated item layout,
 * and releases them again. The constructor looks up each view by its resource ID in the given
 * source view and assigns it to the holder. unbind reverses this by nulling the same fields, and
 * the two calls pair: construct once per holder, unbind at most once.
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

public class CircleDetailContentAdapter$FunDetailContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private CircleDetailContentAdapter.FunDetailContentViewHolder target;

  @UiThread
  public CircleDetailContentAdapter$FunDetailContentViewHolder_ViewBinding(CircleDetailContentAdapter.FunDetailContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the ID is absent from the source view, or the view is not of the
    // given class, ButterKnife throws an exception whose message includes the quoted field
    // description.
    target.detailContentCarviewStickImg = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_stick_img, "field 'detailContentCarviewStickImg'", ImageView.class);
    target.detailContentCarviewStickText = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_stick_text, "field 'detailContentCarviewStickText'", TextView.class);
    target.detailContentCarviewStickLayout = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_stick_layout, "field 'detailContentCarviewStickLayout'", RelativeLayout.class);
    target.detailContentCarviewHeadview = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_headview, "field 'detailContentCarviewHeadview'", FCHeadImageView.class);
    target.detailContentCarviewName = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_name, "field 'detailContentCarviewName'", TextView.class);
    target.detailContentCarviewTime = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_time, "field 'detailContentCarviewTime'", TextView.class);
    target.detailContentCarviewFunction = Utils.findRequiredViewAsType(source, R.id.detail_content_carview_function, "field 'detailContentCarviewFunction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailContentAdapter.FunDetailContentViewHolder target = this.target;
    // A second unbind finds the target already cleared and fails rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailContentCarviewStickImg = null;
    target.detailContentCarviewStickText = null;
    target.detailContentCarviewStickLayout = null;
    target.detailContentCarviewHeadview = null;
    target.detailContentCarviewName = null;
    target.detailContentCarviewTime = null;
    target.detailContentCarviewFunction = null;
  }
}
