/*
 * Shows one subject. onCreate places a FeedListFragment for the subject's feeds in fl_activity,
 * then loadSubject fetches the subject on an IO thread. Back on the main thread, it either fills
 * the header through bindSubject or shows the deleted notice. The subject field stays null until
 * that fetch succeeds, so the share, topic-page and publish handlers do nothing before then, while
 * the bonus rank list needs only the id. The countdown that bindSubject may start is cancelled in
 * onDestroy.
 */
package com.veltetro.profilemail.ui.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.base.scrollable.ScrollableLayout;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.ui.CountDownTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A subject (topic) page: banner, title, text, participants and, for a subject with a red-packet
 * bonus, the bonus and the time left, over the subject's feeds. Launch with "subject_id". From
 * here the user shares the subject, opens its bonus rank list, opens the full topic page, or
 * publishes a feed into it.
 */
public class SubjectDetailActivity extends CCActivity {
    /** FeedListFragment's data source for one subject's feeds. */
    private static final int SOURCE_SUBJECT_FEEDS = 6;

    CollapsingToolbarLayout collapse;
    CountDownTextView countDown;
    FCImageView detailCircleAppbarHead;
    FCImageView detailCircleAppbarHeadBg;
    MagicIndicator detailCircleIndicator;
    MagicIndicator detailCircleIndicatorToolbar;
    View detailCircleIndicatorToolbarLay;
    FunViewPager detailCircleIndicatorViewpager;
    Toolbar detailCircleToolbar;
    ImageView detailCircleToolbarBack;
    ImageView detailCircleToolbarMenu;
    ImageView detailCircleToolbarSearch;
    TextView detailCircleToolbarTitle;
    FrameLayout emptyContainer;
    FrameLayout flActivity;
    IconTextBtn nameList;
    View newSubjectFeed;
    SmartRefreshLayout refreshLayout;
    TextView reportDeleted;
    FrameLayout reportDeletedContainer;
    ScrollableLayout scrollView;
    IconTextBtn starHongbao;
    TextView subjectContent;
    View subjectDetail;
    View subjectFoot;
    View subjectHeader;
    TextView subjectMember;
    PileLayout subjectMemberList;
    TextView subjectTitle;

    /**
     * -1 when the intent has no "subject_id"; loadSubject treats any value up to 0 as a deleted
     * subject.
     */
    private long subjectId;
    /**
     * Null until loadSubject succeeds; every handler that uses it checks for null first.
     */
    private Subject subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_subject_detail);
        subjectId = getIntent().getLongExtra("subject_id", -1);
        // After a recreation the fragment manager restores the feed list on its own, so a new one
        // is added only when the container is empty, and the restored fragment is kept.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_activity) == null) {
            // commitAllowingStateLoss does not throw when the state is already saved; in that case
            // the transaction can be lost.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_activity, FeedListFragment.newInstance(0, subjectId, SOURCE_SUBJECT_FEEDS))
                    .commitAllowingStateLoss();
        }
        // The subject is not kept in the bundle, so it is fetched again on every create.
        loadSubject();
    }

    private void loadSubject() {
        // A missing extra (-1) or a zero id sends no request and shows the default deleted text.
        if (subjectId <= 0) {
            showDeleted(null);
            return;
        }
        HttpCallback<CommonRsp<Map<String, Subject>>> callback = new HttpCallback<CommonRsp<Map<String, Subject>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Subject>> rsp) {
                // The payload is a map with the subject under the key "subject"; a null map and a
                // missing key both count as not found.
                Subject loaded = rsp.getData() == null ? null : rsp.getData().get("subject");
                // A non-zero code or no subject leaves the header unbound and the subject field
                // unchanged.
                if (rsp.getCode() != 0 || loaded == null) {
                    showDeleted(rsp.getMsg());
                    return;
                }
                subject = loaded;
                bindSubject();
            }
        };
        CCApplication.getInstance().getProfileService().fetchSubjectDetail(subjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscribe(callback);
    }

    private void showDeleted(String msg) {
        reportDeletedContainer.setVisibility(View.VISIBLE);
        // A null or empty server message falls back to R.string.subject_deleted.
        reportDeleted.setText(TextUtils.isEmpty(msg) ? getString(R.string.subject_deleted) : msg);
    }

    private void bindSubject() {
        // Hides the deleted notice in case it is showing.
        reportDeletedContainer.setVisibility(View.GONE);
        subjectTitle.setText(subject.getDisplayName());
        detailCircleToolbarTitle.setText(subject.getDisplayName());
        subjectContent.setText(subject.getDescription());
        subjectMember.setText(subject.getMemberCountStr());
        // A null latest_users leaves the member pile as it was laid out.
        if (subject.getLatest_users() != null) {
            subjectMemberList.setUsers(subject.getLatest_users());
        }
        // The head image and its background both use the banner; an empty URL leaves both
        // untouched.
        if (!TextUtils.isEmpty(subject.getBanner_url())) {
            PictureService.loadImage(subject.getBanner_url(), detailCircleAppbarHead);
            PictureService.loadImage(subject.getBanner_url(), detailCircleAppbarHeadBg);
        }
        // A bonus above 0 marks a red-packet subject, and both the bonus text and the rank-list
        // button follow it. The countdown always starts hidden.
        boolean bonus = subject.getBonus() > 0;
        starHongbao.setVisibility(bonus ? View.VISIBLE : View.GONE);
        nameList.setVisibility(bonus ? View.VISIBLE : View.GONE);
        countDown.setVisibility(View.GONE);
        if (bonus) {
            // Two decimals, e.g. a bonus of 5 shows "5.00".
            starHongbao.setText(String.format("%.2f", subject.getBonus()));
            // expire_time is multiplied by 1000, so it is read as seconds since the epoch; e.g. an
            // expiry 90 seconds ahead gives left = 90000 ms.
            long left = subject.getExpire_time() * 1000 - System.currentTimeMillis();
            // An already expired subject shows its bonus with no countdown.
            if (left > 0) {
                countDown.setVisibility(View.VISIBLE);
                countDown.startCountDown(left, 1000, new CountDownTextView.CountDownListener() {
                    @Override
                    public String formatTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        // Ticks come every 1000 ms. E.g. 3725000 ms left is 3725 s, shown as
                        // 01:02:05. Hours do not wrap at 24, so 100 hours show as 100:00:00.
                        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
                    }

                    @Override
                    public void onFinish() {
                        // At zero only the countdown hides; the bonus text stays.
                        countDown.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    void onTitleBack(View view) {
        onBackPressed();
    }

    void shareEvent(View view) {
        // A tap before the subject has loaded does nothing.
        if (subject == null) {
            return;
        }
        initShareHelper();
        ThirdShareInfo shareInfo = CommonUtils.buildSubjectShareInfo(subject);
        shareThirdInfo(shareInfo);
    }

    /** Opens the full topic page of the subject. */
    void moreOption(View view) {
        if (subject != null) {
            Navigator.openSubject(this, subject);
        }
    }

    void emptyClick(View view) {
    }

    /** The bonus rank list of a red-packet subject. */
    void onViewClicked(View view) {
        // Needs only subjectId, so this opens even if the subject never loaded.
        Intent intent = new Intent(this, SubjectPrideNameListAc.class);
        intent.putExtra("subject_id", subjectId);
        startActivity(intent);
    }

    void newFeed() {
        // Publishing into the subject needs the loaded subject; before that a tap does nothing.
        if (subject != null) {
            Navigator.openFeedToolSelect(this, subject);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any countdown that bindSubject started; the null check covers a view that was
        // not set.
        if (countDown != null) {
            countDown.cancelCountDown();
        }
        super.onDestroy();
    }
}
