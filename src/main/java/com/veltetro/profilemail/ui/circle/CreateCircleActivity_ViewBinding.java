/*
 * Binds CreateCircleActivity's views by id and routes three clicks to its handlers: Next to
 * nextStep, the notice icon to setNoticeFlag and the notice text to startH5. The constructor fills
 * every field before initView uses any of them, and unbind reverses this by clearing the fields
 * and the listeners.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.FunViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CreateCircleActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds null and throws.
   */
  private CreateCircleActivity target;

  /**
   * The three clickable views are kept separately so unbind can still remove their listeners after
   * the activity's fields are nulled.
   */
  private View viewCreateCircleNext;

  private View viewCreateCircleNoticeImg;

  private View viewCreateCircleNotice;

  @UiThread
  public CreateCircleActivity_ViewBinding(final CreateCircleActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a layout missing any of these ids fails at bind time instead of
    // leaving a null field for later code to hit.
    target.mShowViewPager = Utils.findRequiredViewAsType(source, R.id.create_circle_viewpager, "field 'mShowViewPager'", FunViewPager.class);
    target.mShowIndicator = Utils.findRequiredViewAsType(source, R.id.create_circle_indicator, "field 'mShowIndicator'", MagicIndicator.class);
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    view = Utils.findRequiredView(source, R.id.create_circle_next, "field 'createCircleNext' and method 'nextStep'");
    // The view is fetched once and then cast, so the field and the click listener refer to the
    // same instance.
    target.createCircleNext = Utils.castView(view, R.id.create_circle_next, "field 'createCircleNext'", TextView.class);
    viewCreateCircleNext = view;
    // The debouncing listener drops a repeat tap that arrives before it has re-armed. This keeps a
    // fast double tap on Next from skipping a page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.createCircleTitle = Utils.findRequiredViewAsType(source, R.id.create_circle_title, "field 'createCircleTitle'", TextView.class);
    target.createCircleDesc = Utils.findRequiredViewAsType(source, R.id.create_circle_desc, "field 'createCircleDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_circle_notice_img, "field 'createCircleNoticeImg' and method 'setNoticeFlag'");
    target.createCircleNoticeImg = Utils.castView(view, R.id.create_circle_notice_img, "field 'createCircleNoticeImg'", ImageView.class);
    viewCreateCircleNoticeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoticeFlag();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_circle_notice, "field 'createCircleNotice' and method 'startH5'");
    target.createCircleNotice = Utils.castView(view, R.id.create_circle_notice, "field 'createCircleNotice'", TextView.class);
    viewCreateCircleNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startH5();
      }
    });
    target.createCircleNoticeLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_notice_layout, "field 'createCircleNoticeLayout'", LinearLayout.class);
    target.createCircleFragmentLayout = Utils.findRequiredViewAsType(source, R.id.create_circle_fragment_layout, "field 'createCircleFragmentLayout'", LinearLayout.class);
    target.createCircleLine1 = Utils.findRequiredView(source, R.id.create_circle_line1, "field 'createCircleLine1'");
    target.createCircleLine2 = Utils.findRequiredView(source, R.id.create_circle_line2, "field 'createCircleLine2'");
    target.createCircleLine3 = Utils.findRequiredView(source, R.id.create_circle_line3, "field 'createCircleLine3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowViewPager = null;
    target.mShowIndicator = null;
    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.createCircleNext = null;
    target.createCircleTitle = null;
    target.createCircleDesc = null;
    target.createCircleNoticeImg = null;
    target.createCircleNotice = null;
    target.createCircleNoticeLayout = null;
    target.createCircleFragmentLayout = null;
    target.createCircleLine1 = null;
    target.createCircleLine2 = null;
    target.createCircleLine3 = null;

    viewCreateCircleNext.setOnClickListener(null);
    viewCreateCircleNext = null;
    viewCreateCircleNoticeImg.setOnClickListener(null);
    viewCreateCircleNoticeImg = null;
    viewCreateCircleNotice.setOnClickListener(null);
    viewCreateCircleNotice = null;
  }
}
