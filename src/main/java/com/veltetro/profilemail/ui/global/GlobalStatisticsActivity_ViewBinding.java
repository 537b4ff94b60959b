/*
 * Connects the statistics screen's layout to GlobalStatisticsActivity. The constructor looks up
 * each required view in source by its id, checks its class and stores it in the matching field of
 * target, and it wires the toolbar cancel image so that a click calls target.outEvent(). The
 * binding keeps the target and the one view that has a listener, so that unbind() can later null
 * every field and detach that listener. The constructor needs the activity's layout to be present
 * in source already, and unbind() may run only once for each binding.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.global.view.BarChartView;
import com.veltetro.profilemail.ui.global.view.CircleBarView;

/**
 * Holds the only state that is shared between construction and unbinding: the target activity and
 * the clickable view whose listener has to be removed again.
 */
public class GlobalStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats a null value as already cleared,
   * which is how a second unbind() is detected and rejected.
   */
  private GlobalStatisticsActivity target;

  /**
   * Kept only so that unbind() can remove the click listener set below. The matching field on
   * target is nulled separately, so this reference is needed as well.
   */
  private View commonToolbarCancleView;

  /**
   * Runs on the UI thread. Each lookup throws if the id is missing from source or the view is not
   * of the requested class, and the quoted description names the field in the error. A layout that
   * drops or retypes one of these views therefore fails here, at bind time, and not later as a
   * null field.
   */
  @UiThread
  public GlobalStatisticsActivity_ViewBinding(final GlobalStatisticsActivity target, View source) {
    this.target = target;

    // Reused as a scratch variable only for the view that also gets a listener; all the other
    // views are found and cast in one call.
    View view;
    // The description names both the field and the method 'outEvent' because this one view serves
    // both purposes.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
    commonToolbarCancleView = view;
    // The debouncing listener folds clicks that arrive in quick succession into a single doClick,
    // so outEvent() is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    // From here on the views are only stored, with no listeners. The lookups are independent of
    // each other, so their order does not matter.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarSave = Utils.findRequiredViewAsType(source, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.statisticsIncreaseImg = Utils.findRequiredViewAsType(source, R.id.statistics_increase_img, "field 'statisticsIncreaseImg'", ImageView.class);
    target.statisticsIncreaseTitle = Utils.findRequiredViewAsType(source, R.id.statistics_increase_title, "field 'statisticsIncreaseTitle'", TextView.class);
    target.statisticsIncreaseContent = Utils.findRequiredViewAsType(source, R.id.statistics_increase_content, "field 'statisticsIncreaseContent'", LinearLayout.class);
    target.memberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'memberCount'", TextView.class);
    target.msgCount = Utils.findRequiredViewAsType(source, R.id.msg_count, "field 'msgCount'", TextView.class);
    target.specialCount = Utils.findRequiredViewAsType(source, R.id.special_count, "field 'specialCount'", TextView.class);
    target.statisticsIncreaseLayout = Utils.findRequiredViewAsType(source, R.id.statistics_increase_layout, "field 'statisticsIncreaseLayout'", ConstraintLayout.class);
    target.statisticsGenderImg = Utils.findRequiredViewAsType(source, R.id.statistics_gender_img, "field 'statisticsGenderImg'", ImageView.class);
    target.statisticsGenderTitle = Utils.findRequiredViewAsType(source, R.id.statistics_gender_title, "field 'statisticsGenderTitle'", TextView.class);
    target.statisticsGenderContent = Utils.findRequiredViewAsType(source, R.id.statistics_gender_content, "field 'statisticsGenderContent'", LinearLayout.class);
    // The three gender bars must be CircleBarView instances; any other class under these ids makes
    // the lookup throw.
    target.genderBarMan = Utils.findRequiredViewAsType(source, R.id.gender_bar_man, "field 'genderBarMan'", CircleBarView.class);
    target.genderBarWoman = Utils.findRequiredViewAsType(source, R.id.gender_bar_woman, "field 'genderBarWoman'", CircleBarView.class);
    target.genderBarOther = Utils.findRequiredViewAsType(source, R.id.gender_bar_other, "field 'genderBarOther'", CircleBarView.class);
    target.statisticsGenderLayout = Utils.findRequiredViewAsType(source, R.id.statistics_gender_layout, "field 'statisticsGenderLayout'", ConstraintLayout.class);
    target.genderBarManPercent = Utils.findRequiredViewAsType(source, R.id.gender_bar_man_percent, "field 'genderBarManPercent'", TextView.class);
    target.genderBarManContent = Utils.findRequiredViewAsType(source, R.id.gender_bar_man_content, "field 'genderBarManContent'", RelativeLayout.class);
    target.genderBarWomanPercent = Utils.findRequiredViewAsType(source, R.id.gender_bar_woman_percent, "field 'genderBarWomanPercent'", TextView.class);
    target.genderBarWomanContent = Utils.findRequiredViewAsType(source, R.id.gender_bar_woman_content, "field 'genderBarWomanContent'", RelativeLayout.class);
    target.genderBarOtherPercent = Utils.findRequiredViewAsType(source, R.id.gender_bar_other_percent, "field 'genderBarOtherPercent'", TextView.class);
    target.genderBarOtherContent = Utils.findRequiredViewAsType(source, R.id.gender_bar_other_content, "field 'genderBarOtherContent'", RelativeLayout.class);
    target.statisticsAgeImg = Utils.findRequiredViewAsType(source, R.id.statistics_age_img, "field 'statisticsAgeImg'", ImageView.class);
    target.statisticsAgeTitle = Utils.findRequiredViewAsType(source, R.id.statistics_age_title, "field 'statisticsAgeTitle'", TextView.class);
    target.statisticsAgeContent = Utils.findRequiredViewAsType(source, R.id.statistics_age_content, "field 'statisticsAgeContent'", LinearLayout.class);
    // The age charts are BarChartView instances; statisticsAgeLayout is looked up between them,
    // which is harmless because no lookup depends on another.
    target.genderBarAge80 = Utils.findRequiredViewAsType(source, R.id.gender_bar_age_80, "field 'genderBarAge80'", BarChartView.class);
    target.statisticsAgeLayout = Utils.findRequiredViewAsType(source, R.id.statistics_age_layout, "field 'statisticsAgeLayout'", ConstraintLayout.class);
    target.genderBarAgeOther = Utils.findRequiredViewAsType(source, R.id.gender_bar_age_other, "field 'genderBarAgeOther'", BarChartView.class);
    target.genderBarAge85 = Utils.findRequiredViewAsType(source, R.id.gender_bar_age_85, "field 'genderBarAge85'", BarChartView.class);
    target.genderBarAge90 = Utils.findRequiredViewAsType(source, R.id.gender_bar_age_90, "field 'genderBarAge90'", BarChartView.class);
    target.genderBarAge95 = Utils.findRequiredViewAsType(source, R.id.gender_bar_age_95, "field 'genderBarAge95'", BarChartView.class);
    target.statisticsMainLayout = Utils.findRequiredViewAsType(source, R.id.statistics_main_layout, "field 'statisticsMainLayout'", ConstraintLayout.class);
    target.maleCount = Utils.findRequiredViewAsType(source, R.id.male_count, "field 'maleCount'", TextView.class);
    target.femaleCount = Utils.findRequiredViewAsType(source, R.id.female_count, "field 'femaleCount'", TextView.class);
    target.otherCount = Utils.findRequiredViewAsType(source, R.id.other_count, "field 'otherCount'", TextView.class);
  }

  /**
   * Reads target and clears it first, so a repeated call throws IllegalStateException instead of
   * clearing everything again. It then nulls every view field, so the activity holds no view
   * references after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    GlobalStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.statisticsIncreaseImg = null;
    target.statisticsIncreaseTitle = null;
    target.statisticsIncreaseContent = null;
    target.memberCount = null;
    target.msgCount = null;
    target.specialCount = null;
    target.statisticsIncreaseLayout = null;
    target.statisticsGenderImg = null;
    target.statisticsGenderTitle = null;
    target.statisticsGenderContent = null;
    target.genderBarMan = null;
    target.genderBarWoman = null;
    target.genderBarOther = null;
    target.statisticsGenderLayout = null;
    target.genderBarManPercent = null;
    target.genderBarManContent = null;
    target.genderBarWomanPercent = null;
    target.genderBarWomanContent = null;
    target.genderBarOtherPercent = null;
    target.genderBarOtherContent = null;
    target.statisticsAgeImg = null;
    target.statisticsAgeTitle = null;
    target.statisticsAgeContent = null;
    target.genderBarAge80 = null;
    target.statisticsAgeLayout = null;
    target.genderBarAgeOther = null;
    target.genderBarAge85 = null;
    target.genderBarAge90 = null;
    target.genderBarAge95 = null;
    target.statisticsMainLayout = null;
    target.maleCount = null;
    target.femaleCount = null;
    target.otherCount = null;

    // The anonymous listener captures target; removing it stops the view from holding a reference
    // back to the activity through that listener.
    commonToolbarCancleView.setOnClickListener(null);
    commonToolbarCancleView = null;
  }
}
