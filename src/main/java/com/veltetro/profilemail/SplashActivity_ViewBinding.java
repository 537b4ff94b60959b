/*
 * Binds the splash layout's pager, splash view, four page indicators and indicator row into
 * SplashActivity's fields, with no click listeners attached. Each lookup throws if its id is
 * missing or the view has the wrong type. unbind nulls the same fields; the target is cleared
 * first, so a second call throws.
 */
package com.veltetro.profilemail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.guidePager = Utils.findRequiredViewAsType(source, R.id.guide_pager, "field 'guidePager'", ViewPager.class);
    // Only the base View type is needed here, so no cast step is used.
    target.splash = Utils.findRequiredView(source, R.id.splash, "field 'splash'");
    target.guidePagerIndicator1 = Utils.findRequiredViewAsType(source, R.id.guide_pager_indicator1, "field 'guidePagerIndicator1'", ImageView.class);
    target.guidePagerIndicator2 = Utils.findRequiredViewAsType(source, R.id.guide_pager_indicator2, "field 'guidePagerIndicator2'", ImageView.class);
    target.guidePagerIndicator3 = Utils.findRequiredViewAsType(source, R.id.guide_pager_indicator3, "field 'guidePagerIndicator3'", ImageView.class);
    target.guidePagerIndicator4 = Utils.findRequiredViewAsType(source, R.id.guide_pager_indicator4, "field 'guidePagerIndicator4'", ImageView.class);
    target.guidePagerIndicatorLay = Utils.findRequiredViewAsType(source, R.id.guide_pager_indicator_lay, "field 'guidePagerIndicatorLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guidePager = null;
    target.splash = null;
    target.guidePagerIndicator1 = null;
    target.guidePagerIndicator2 = null;
    target.guidePagerIndicator3 = null;
    target.guidePagerIndicator4 = null;
    target.guidePagerIndicatorLay = null;
  }
}
