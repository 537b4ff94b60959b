/*
 * Shows space statistics for the default space. onCreate inflates the layout, binds the fields
 * with ButterKnife and then requests the stats; the response fills the yesterday counts, the
 * gender counts and rings, and the age bars. The request goes through the profile service, and its
 * callback is also handed to subscribe. All UI writes happen in showStatistics, and only once a
 * response arrives that has no error and carries data. When no default space is set, nothing is
 * requested and the layout stays as inflated.
 */
package com.veltetro.profilemail.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.SpaceStats;
import com.veltetro.profilemail.data.rsp.SpaceStatsParams;
import com.veltetro.profilemail.ui.global.view.BarChartView;
import com.veltetro.profilemail.ui.global.view.CircleBarView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 这个是全球社区统计页
 */
public class GlobalStatisticsActivity extends CCActivity {

  /**
   * Assigned by ButterKnife.bind in onCreate and null until then, so no code may touch them
   * earlier.
   */
  @BindView(R.id.common_toolbar) Toolbar commonToolbar;
  @BindView(R.id.common_toolbar_cancle) ImageView commonToolbarCancle;
  @BindView(R.id.common_toolbar_save) TextView commonToolbarSave;
  @BindView(R.id.common_toolbar_title) TextView commonToolbarTitle;
  @BindView(R.id.statistics_increase_layout) ConstraintLayout statisticsIncreaseLayout;
  @BindView(R.id.statistics_increase_img) ImageView statisticsIncreaseImg;
  @BindView(R.id.statistics_increase_title) TextView statisticsIncreaseTitle;
  @BindView(R.id.statistics_increase_content) LinearLayout statisticsIncreaseContent;
  @BindView(R.id.member_count) TextView memberCount;
  @BindView(R.id.msg_count) TextView msgCount;
  @BindView(R.id.special_count) TextView specialCount;
  @BindView(R.id.statistics_gender_layout) ConstraintLayout statisticsGenderLayout;
  @BindView(R.id.statistics_gender_img) ImageView statisticsGenderImg;
  @BindView(R.id.statistics_gender_title) TextView statisticsGenderTitle;
  @BindView(R.id.statistics_gender_content) LinearLayout statisticsGenderContent;
  @BindView(R.id.female_count) TextView femaleCount;
  @BindView(R.id.male_count) TextView maleCount;
  @BindView(R.id.other_count) TextView otherCount;
  @BindView(R.id.statistics_age_layout) ConstraintLayout statisticsAgeLayout;
  @BindView(R.id.statistics_age_img) ImageView statisticsAgeImg;
  @BindView(R.id.statistics_age_title) TextView statisticsAgeTitle;
  @BindView(R.id.statistics_age_content) LinearLayout statisticsAgeContent;
  @BindView(R.id.statistics_main_layout) ConstraintLayout statisticsMainLayout;
  /**
   * Ring views for the gender split; each receives an integer progress from showStatistics.
   */
  @BindView(R.id.gender_bar_man) CircleBarView genderBarMan;
  @BindView(R.id.gender_bar_woman) CircleBarView genderBarWoman;
  @BindView(R.id.gender_bar_other) CircleBarView genderBarOther;
  @BindView(R.id.gender_bar_man_percent) TextView genderBarManPercent;
  @BindView(R.id.gender_bar_woman_percent) TextView genderBarWomanPercent;
  @BindView(R.id.gender_bar_other_percent) TextView genderBarOtherPercent;
  @BindView(R.id.gender_bar_man_content) RelativeLayout genderBarManContent;
  @BindView(R.id.gender_bar_woman_content) RelativeLayout genderBarWomanContent;
  @BindView(R.id.gender_bar_other_content) RelativeLayout genderBarOtherContent;
  /**
   * Bar views for the age bands; the last one takes whatever percentage the four named bands
   * leave.
   */
  @BindView(R.id.gender_bar_age_80) BarChartView genderBarAge80;
  @BindView(R.id.gender_bar_age_85) BarChartView genderBarAge85;
  @BindView(R.id.gender_bar_age_90) BarChartView genderBarAge90;
  @BindView(R.id.gender_bar_age_95) BarChartView genderBarAge95;
  @BindView(R.id.gender_bar_age_other) BarChartView genderBarAgeOther;

  private void loadStatistics() {
    fetchStatistics();
  }

  /**
   * Returns silently when getDefaultSpaceId reports -1, so the page keeps its empty layout instead
   * of requesting stats for no space.
   */
  private void fetchStatistics() {
    long spaceId = CCApplication.getInstance().getDefaultSpaceId();
    if (spaceId == -1) {
      return;
    }
    Observable<CommonRsp<SpaceStatsParams>> observable =
        CCApplication.getInstance()
            .getProfileService()
            .fetchSpaceStats(spaceId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    HttpCallback<CommonRsp<SpaceStatsParams>> callback =
        new HttpCallback<CommonRsp<SpaceStatsParams>>() {
          @Override
          public void onSuccess(CommonRsp<SpaceStatsParams> rsp) {
            // Error responses stop here, before any data is read. hasError comes from
            // HttpCallback, and the null check that follows covers a success that carries no data.
            if (hasError(rsp)) {
              return;
            }
            SpaceStatsParams params = rsp.getData();
            if (params == null) {
              return;
            }
            SpaceStats stats = params.getStats();
            showStatistics(stats);
          }

          @Override
          public void onEnd() {
            super.onEnd();
          }
        };
    // The same callback is passed to the request and then to subscribe.
    observable.subscribeWith(callback);
    subscribe(callback);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_global_statistics);
    // Binding must come before loadStatistics, because the response path ends in showStatistics,
    // which writes to the bound fields.
    ButterKnife.bind(this);
    loadStatistics();
    initViews();
  }

  /**
   * Bound to common_toolbar_cancle, the toolbar cancel image on this page; here it
   * only finishes the activity.
   */
  @OnClick(R.id.common_toolbar_cancle)
  void outEvent() {
    finish();
  }

  private void initViews() {}

  /**
   * Null stats are ignored. Count texts go through formatCountWan, and ring and bar values go
   * through percentToInt against getMember_count as the total.
   */
  private void showStatistics(SpaceStats stats) {
    if (stats == null) {
      return;
    }
    memberCount.setText(CommonUtils.formatCountWan(stats.getYesterday_member_count()));
    msgCount.setText(CommonUtils.formatCountWan(stats.getYesterday_feed_count()));
    specialCount.setText(CommonUtils.formatCountWan(stats.getYesterday_feed_count()));

    maleCount.setText(
        getString(R.string.male_count, CommonUtils.formatCountWan(stats.getMale_count())));
    femaleCount.setText(
        getString(R.string.female_count, CommonUtils.formatCountWan(stats.getFemale_count())));
    otherCount.setText(
        getString(R.string.other_count, CommonUtils.formatCountWan(stats.getOther_sex_count())));

    // Each percentage text and ring value uses getMember_count as the denominator, so the texts
    // and the rings come from the same total.
    genderBarManPercent.setText(
        CommonUtils.formatPercent(stats.getMale_count(), stats.getMember_count()));
    int progressManNum = CommonUtils.percentToInt(stats.getMale_count(), stats.getMember_count());
    genderBarMan.setProgressNum(progressManNum);

    genderBarWomanPercent.setText(
        CommonUtils.formatPercent(stats.getFemale_count(), stats.getMember_count()));
    int progressWomanNum =
        CommonUtils.percentToInt(stats.getFemale_count(), stats.getMember_count());
    genderBarWoman.setProgressNum(progressWomanNum);

    genderBarOtherPercent.setText(
        CommonUtils.formatPercent(stats.getOther_sex_count(), stats.getMember_count()));
    // The third ring is derived rather than computed from getOther_sex_count, so the three rings
    // always total 100. If percentToInt gives 30 for male and 50 for female, other gets 20, while
    // its text still shows formatPercent of the actual other count.
    int progressOtherNum = 100 - progressManNum - progressWomanNum;
    genderBarOther.setProgressNum(progressOtherNum);

    int progressAge80 =
        CommonUtils.percentToInt(stats.getGeneration80_count(), stats.getMember_count());
    genderBarAge80.setProgressNum(progressAge80);

    int progressAge85 =
        CommonUtils.percentToInt(stats.getGeneration85_count(), stats.getMember_count());
    genderBarAge85.setProgressNum(progressAge85);

    int progressAge90 =
        CommonUtils.percentToInt(stats.getGeneration90_count(), stats.getMember_count());
    genderBarAge90.setProgressNum(progressAge90);

    int progressAge95 =
        CommonUtils.percentToInt(stats.getGeneration95_count(), stats.getMember_count());
    genderBarAge95.setProgressNum(progressAge95);
    // Same remainder rule as the gender rings: if the four bands yield 10, 20, 30 and 25, the last
    // bar gets 15, so the five bars sum to 100.
    genderBarAgeOther.setProgressNum(
        100 - progressAge80 - progressAge85 - progressAge90 - progressAge95);
  }
}
