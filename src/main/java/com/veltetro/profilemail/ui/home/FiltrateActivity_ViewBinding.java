/*
 * Connects FiltrateActivity's fields to the views in its layout and routes five clickable views to
 * its handlers. The constructor looks up each id in `source`, casts it to the field's type,
 * assigns it to the target, and attaches a debounced click listener to close, sure and the three
 * gender buttons. The close id comes from the imported emoji-library R, and all other ids come
 * from the app's R, as in the activity's annotations. unbind() nulls every field and detaches the
 * five listeners, and it may run only once.
 */
package com.veltetro.profilemail.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.jaygoo.widget.RangeSeekBar;

public class FiltrateActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), and used as the marker that bindings are already cleared.
   */
  private FiltrateActivity target;

  /**
   * The five clickable views are kept only so unbind() can remove their listeners.
   */
  private View closeView;

  private View sureView;

  private View maleView;

  private View femaleView;

  private View sexOtherView;

  @UiThread
  public FiltrateActivity_ViewBinding(final FiltrateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from `source`, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'closed'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // For example, a quick double tap on sure runs filtrateEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closed();
      }
    });
    target.homeToolbarTitle = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.home_toolbar_title, "field 'homeToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field is typed as View, so no cast is needed here.
    target.toolbarDivLine = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.positionTitle = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.position_title, "field 'positionTitle'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.location, "field 'location'", TextView.class);
    target.positionArrow = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.position_arrow, "field 'positionArrow'", ImageView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.location_layout, "field 'locationLayout'", RelativeLayout.class);
    target.rangeTitle = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.range_title, "field 'rangeTitle'", TextView.class);
    target.rangeDistance = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.range_distance, "field 'rangeDistance'", TextView.class);
    target.rangeLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.range_layout, "field 'rangeLayout'", RelativeLayout.class);
    target.sexTitle = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.sex_title, "field 'sexTitle'", TextView.class);
    target.sexLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.sex_layout, "field 'sexLayout'", RelativeLayout.class);
    target.ageTitle = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.age_title, "field 'ageTitle'", TextView.class);
    target.ageDesc = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.age_desc, "field 'ageDesc'", TextView.class);
    target.ageLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.age_layout, "field 'ageLayout'", RelativeLayout.class);
    target.rangeSeekbar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.range_seekbar, "field 'rangeSeekbar'", RangeSeekBar.class);
    target.ageSeekbar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.age_seekbar, "field 'ageSeekbar'", RangeSeekBar.class);
    // The confirm button runs filtrateEvent, which sends the update request.
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.sure, "field 'sure' and method 'filtrateEvent'");
    target.sure = Utils.castView(view, com.veltetro.lightyear.R.id.sure, "field 'sure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filtrateEvent();
      }
    });
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.filter_male, "field 'filterMale' and method 'maleEvent'");
    target.filterMale = Utils.castView(view, com.veltetro.lightyear.R.id.filter_male, "field 'filterMale'", IconTextBtn.class);
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.maleEvent();
      }
    });
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.filter_female, "field 'filterFemale' and method 'femaleEvent'");
    target.filterFemale = Utils.castView(view, com.veltetro.lightyear.R.id.filter_female, "field 'filterFemale'", IconTextBtn.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.femaleEvent();
      }
    });
    view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.filter_sex_other, "field 'filterSexOther' and method 'sexotherEvent'");
    target.filterSexOther = Utils.castView(view, com.veltetro.lightyear.R.id.filter_sex_other, "field 'filterSexOther'", IconTextBtn.class);
    sexOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexotherEvent();
      }
    });
    target.rootBackground = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.root_background, "field 'rootBackground'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltrateActivity target = this.target;
    // A second unbind() call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the clear state is already recorded.
    this.target = null;

    target.close = null;
    target.homeToolbarTitle = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.positionTitle = null;
    target.location = null;
    target.positionArrow = null;
    target.locationLayout = null;
    target.rangeTitle = null;
    target.rangeDistance = null;
    target.rangeLayout = null;
    target.sexTitle = null;
    target.sexLayout = null;
    target.ageTitle = null;
    target.ageDesc = null;
    target.ageLayout = null;
    target.rangeSeekbar = null;
    target.ageSeekbar = null;
    target.sure = null;
    target.filterMale = null;
    target.filterFemale = null;
    target.filterSexOther = null;
    target.rootBackground = null;
    target.rootLayout = null;

    // Removing the listeners drops the anonymous listener objects, and with them their reference
    // to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    sexOtherView.setOnClickListener(null);
    sexOtherView = null;
  }
}
