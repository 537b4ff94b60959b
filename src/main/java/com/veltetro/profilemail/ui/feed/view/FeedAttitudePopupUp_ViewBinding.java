/*
 * Connects a FeedAttitudePopupUp to the views inside its inflated popup layout and later lets go
 * of them. The constructor finds thirteen views by id in source: five shadow views, five stamp
 * views, the stamp row, its shadow row and the background. unbind sets the same thirteen fields
 * back to null.
 */
package com.veltetro.profilemail.ui.feed.view;

import android.view.View;
import android.widget.LinearLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.lightyear.R;

public class FeedAttitudePopupUp_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the bindings are already
   * released.
   */
  private FeedAttitudePopupUp target;

  @UiThread
  public FeedAttitudePopupUp_ViewBinding(FeedAttitudePopupUp target, View source) {
    this.target = target;

    // The shadow views and the background are only used as plain View, so an untyped lookup is
    // enough, and it still fails when the id is missing.
    target.approveItem1Shadow = Utils.findRequiredView(source, R.id.approve_item1_shadow, "field 'approveItem1Shadow'");
    target.approveItem2Shadow = Utils.findRequiredView(source, R.id.approve_item2_shadow, "field 'approveItem2Shadow'");
    target.approveItem3Shadow = Utils.findRequiredView(source, R.id.approve_item3_shadow, "field 'approveItem3Shadow'");
    target.approveItem4Shadow = Utils.findRequiredView(source, R.id.approve_item4_shadow, "field 'approveItem4Shadow'");
    target.approveItem5Shadow = Utils.findRequiredView(source, R.id.approve_item5_shadow, "field 'approveItem5Shadow'");
    // Typed lookups also fail when the view under the id has another class. For example, each
    // stamp must be a FrameAnimationDrawableImageView.
    target.mainLayoutShadow = Utils.findRequiredViewAsType(source, R.id.main_layout_shadow, "field 'mainLayoutShadow'", LinearLayout.class);
    target.approveItem1 = Utils.findRequiredViewAsType(source, R.id.approve_item1, "field 'approveItem1'", FrameAnimationDrawableImageView.class);
    target.approveItem2 = Utils.findRequiredViewAsType(source, R.id.approve_item2, "field 'approveItem2'", FrameAnimationDrawableImageView.class);
    target.approveItem3 = Utils.findRequiredViewAsType(source, R.id.approve_item3, "field 'approveItem3'", FrameAnimationDrawableImageView.class);
    target.approveItem4 = Utils.findRequiredViewAsType(source, R.id.approve_item4, "field 'approveItem4'", FrameAnimationDrawableImageView.class);
    target.approveItem5 = Utils.findRequiredViewAsType(source, R.id.approve_item5, "field 'approveItem5'", FrameAnimationDrawableImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.wholeBack = Utils.findRequiredView(source, R.id.whole_back, "field 'wholeBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAttitudePopupUp target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.approveItem1Shadow = null;
    target.approveItem2Shadow = null;
    target.approveItem3Shadow = null;
    target.approveItem4Shadow = null;
    target.approveItem5Shadow = null;
    target.mainLayoutShadow = null;
    target.approveItem1 = null;
    target.approveItem2 = null;
    target.approveItem3 = null;
    target.approveItem4 = null;
    target.approveItem5 = null;
    target.mainLayout = null;
    target.wholeBack = null;
  }
}
