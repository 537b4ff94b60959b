/*
 * Binds the four views of a topic tile used when creating a circle: cover image, selection mark,
 * top overlay and title. unbind clears them again. A missing id or a wrong view type throws while
 * the holder is being built.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class CircleCreateFristAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
  private CircleCreateFristAdapter.FunClassifyViewHolder target;

  @UiThread
  public CircleCreateFristAdapter$FunClassifyViewHolder_ViewBinding(
      CircleCreateFristAdapter.FunClassifyViewHolder target, View source) {
    this.target = target;

    target.createCircleItemHead = Utils.findRequiredViewAsType(source, R.id.create_circle_item_head, "field 'createCircleItemHead'", FCImageView.class);
    // The selection mark and the top overlay are found as plain Views, so any widget type in the
    // layout satisfies them.
    target.createCircleItemSelected = Utils.findRequiredView(source, R.id.create_circle_item_selected, "field 'createCircleItemSelected'");
    target.createCircleItemTopView = Utils.findRequiredView(source, R.id.create_circle_item_topview, "field 'createCircleItemTopView'");
    target.createCircleItemTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_item_title, "field 'createCircleItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCreateFristAdapter.FunClassifyViewHolder target = this.target;
    // The null check makes unbind one-shot: a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleItemHead = null;
    target.createCircleItemSelected = null;
    target.createCircleItemTopView = null;
    target.createCircleItemTitle = null;
  }
}
