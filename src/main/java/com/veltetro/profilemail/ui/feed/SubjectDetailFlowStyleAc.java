/*
 * Shows the detail of one subject feed: it reads a feed id or subject id from the launching
 * intent, fetches the feed from the profile service on every resume, and fills the header,
 * participant row, red-packet countdown and owning-space card from the result. The loaded Feed is
 * kept in a field that the click handlers read, so the menu, delete, report and subject actions do
 * nothing until a fetch has succeeded. The overflow menu lists delete and report entries; delete
 * passes through a confirmation dialog picked by red-packet state and permission, and report
 * passes through a reason sheet and an optional free-text dialog. A successful delete closes the
 * screen.
 */
package com.veltetro.profilemail.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.lightyear.R;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.FeedPermissions;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.FeedItemRefresh;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.ui.CountDownTextView;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

public class SubjectDetailFlowStyleAc extends CCActivity{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.subject_cover)
    FCImageView subjectCover;
    @BindView(R.id.new_subject_feed)
    IconTextBtn newSubjectFeed;
    @BindView(R.id.star_hongbao)
    IconTextBtn starHongbao;
    @BindView(R.id.subject_title)
    TextView subjectTitle;
    @BindView(R.id.subject_foot)
    View subjectFoot;
    @BindView(R.id.name_list)
    IconTextBtn nameList;
    @BindView(R.id.subject_member_list)
    PileLayout subjectMemberList;
    @BindView(R.id.subject_member_count)
    TextView subjectMemberCount;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.count_down)
    CountDownTextView countDown;
    @BindView(R.id.space_content)
    ConstraintLayout spaceContent;
    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;
    @BindView(R.id.report_deleted)
    TextView reportDeleted;
    @BindView(R.id.report_deleted_container)
    FrameLayout reportDeletedContainer;
    @BindView(R.id.circle_icon)
    FCHeadImageView circleIcon;
    @BindView(R.id.circle_name)
    TextView circleName;
    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;
    @BindView(R.id.feed_arrow_down)
    ImageView feedArrowDown;
    @BindView(R.id.creator_lay)
    FrecsoIconTextBtn creatorLay;
    @BindView(R.id.circle_cover)
    FCImageView circleCover;
    @BindView(R.id.detail_circle_name)
    TextView detailCircleName;
    @BindView(R.id.circle_lay)
    LinearLayout circleLay;
    @BindView(R.id.circle_member_count)
    TextView circleMemberCount;
    @BindView(R.id.online_member_count)
    TextView onlineMemberCount;
    @BindView(R.id.circle_desc_lay)
    ConstraintLayout circleDescLay;
    @BindView(R.id.space_code_button)
    TextView inviteCode;

    @BindView(com.ralnovo.fun.emojilibs.R.id.back)
    ImageView back;

    /**
     * Both ids use -1 for "not supplied". requestFeed prefers feedId when it is positive and
     * otherwise asks by subjectId. showFeedDetail overwrites both from the loaded feed, so a later
     * onResume fetches by feed id even if the screen was opened by subject id.
     */
    private long feedId = -1,subjectId = -1;
    /**
     * Replaced by the intent extra in readIntentExtras, which may be null; every later check uses
     * TextUtils.isEmpty, which treats null and empty alike.
     */
    private String spaceCode = "";

    private Feed feed;
    /**
     * Recomputed on every showFeedDetail; it decides whether the space card is shown and which
     * click action it gets.
     */
    private boolean hasValidSpace = false;

    /**
     * Falls back to space id 0 when no feed has loaded yet, and passes the invite code from the
     * intent along with the constant 3.
     */
    private void joinSpace() {
        Navigator.openInviteCode(this,feed != null ? feed.getSpace_id() : 0,spaceCode, 3);
    }

    /**
     * setContentView must come before readIntentExtras, because the empty path looks up
     * R.id.empty_container in the inflated layout. The feed request itself is not started here;
     * onResume starts it, and onResume always runs after onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ac_subject_detail_flow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        readIntentExtras();
    }

    /**
     * When neither id was supplied, the deleted-subject empty view is shown on a white background
     * and nothing further is set up here.
     */
    private void readIntentExtras() {
        subjectId = getIntent().getLongExtra("subject_id", -1);
        feedId = getIntent().getLongExtra("feed_id", -1);
        getIntent().getBooleanExtra("from_h5", false);
        spaceCode = getIntent().getStringExtra("space_code");
        if(feedId == -1 && subjectId == -1){
            emptyContainer.setVisibility(View.VISIBLE);
            showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container),R.drawable.ic_list_empty_default,getString(R.string.subject_deleted),"",null,false).setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
        }else {
            initData();
        }
    }

    // The feed itself is loaded in onResume.
    private void initData() {
    }

    /**
     * Runs on every onResume, so returning to the screen always reloads the feed. The same
     * callback object is passed to obx.subscribeWith and to subscribe.
     */
    private void requestFeed() {
        Observable<CommonRsp<Map<String, Feed>>> obx;
        if(feedId > 0){
            obx = CCApplication.getInstance().getProfileService().fetchFeedDetailWithSubComments(feedId);
        }else{
            obx = CCApplication.getInstance().getProfileService().fetchSubjectFeed(subjectId);
        }
        obx = obx.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp<Map<String, Feed>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Feed>> commonRsp) {
                // These two response codes are checked before handleError, so they show a
                // full-screen empty view instead of the generic error handling. When the server
                // sends no message, code 10034 picks subject_deleted and the other code picks
                // report_deleted_subject.
                if(commonRsp.getCode() == 10034 || commonRsp.getCode() == 10037){
                    emptyContainer.setVisibility(View.VISIBLE);
                    String msg = commonRsp.getMsg();
                    if(TextUtils.isEmpty(msg)){
                         msg = getString(commonRsp.getCode() == 10034?R.string.subject_deleted:R.string.report_deleted_subject);
                    }
                    showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container),R.drawable.ic_list_empty_default,msg,"",null,false).setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
                    return;
                }
                if(handleError(commonRsp)){
                    return;
                }
                Map<String, Feed> data = commonRsp.getData();
                // Only the first Feed value in the map is used; the break after one pass means any
                // further entries are ignored.
                if(CommonUtils.isNotEmptyMap(data)){
                    for (Feed value : data.values()) {
                        feed = value;
                        showFeedDetail();
                        // A feed deleted after a report shows its status text over the content and
                        // hides the new-post button. Any other feed is posted as a FeedItemRefresh
                        // on the application event bus, so its subscribers receive the freshly
                        // loaded data.
                        if(feed.isReportDeleted()){
                            reportDeletedContainer.setVisibility(View.VISIBLE);
                            reportDeleted.setText(feed.getStatusStr());
                            newSubjectFeed.setVisibility(View.GONE);
                        }else{
                            FeedItemRefresh event = new FeedItemRefresh(feed);
                            CCApplication.getEventBus().post(event);
                        }
                        break;
                    }
                }
            }
            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        obx.subscribeWith(callback);
        subscribe(callback);
    }


    /**
     * Assumes the feed has a non-null subject and user; only the space and status fields are
     * checked for null or range.
     */
    private void showFeedDetail() {
        if(feed == null){
            return;
        }
        // A space counts as valid only when it exists, the feed status is above 0 and the space
        // status is not negative. For example, feed status 1 with space status 0 is valid, while
        // feed status 0 is invalid whatever the space is.
        if(feed.getSpace() == null || feed.getStatus() <= 0 ||feed.getSpace().getStatus()<0){
            hasValidSpace = false;
        }else{
            hasValidSpace = true;
        }
        feedId = feed.getId();
        subjectId = feed.getSubject().getId();

        Feed f = feed;
        PictureService.loadResized(f.getUser().getAvatar_url(), circleIcon, DensityUtil.dpToPx(BaseApplication.getApp(),30.0F),DensityUtil.dpToPx(BaseApplication.getApp(),30.0F));
        circleName.setText(AppUtils.nullToEmpty(f.getUser().getDisplayNameOrNickName()));
        circleIcon.setOnClickListener(v -> Navigator.openUserProfile(this, f.getUser().getUid()));
        // The down arrow opens the same action sheet as the right toolbar button.
        feedArrowDown.setOnClickListener(v-> onRightBtnClick());
        creatorLay.setVisibility(View.GONE);
        feedCreateTime.setText(CommonUtils.formatRelativeTime(f.getCreate_time(),BaseApplication.getApp()));

        // An empty banner URL loads a plain colour resource into the cover instead of an image;
        // otherwise the banner is resized to a 160 dp height.
        if(TextUtils.isEmpty(f.getSubject().getBanner_url())){
            PictureService.loadResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6, subjectCover);
        }
        else {
            PictureService.loadResized(f.getSubject().getBanner_url(), subjectCover, ImageSelectorInit.getScreenWidth(), dpToPx(160.0F));
        }

        subjectTitle.setText(f.getSubject().getDisplayName());
        // The 3-user threshold switches between two layouts. With 5 users the count and the avatar
        // pile are shown and the new-post button is hidden; with 2 users the count and pile are
        // hidden and the button is shown.
        subjectMemberCount.setText(getString(R.string.count_canyu, f.getSubject().getUser_count()));
        subjectMemberCount.setVisibility(f.getSubject().getUser_count() > 3?View.VISIBLE:View.GONE);
        subjectMemberList.setVisibility(f.getSubject().getUser_count()> 3?View.VISIBLE:View.GONE);
        subjectMemberList.setUsersWithoutMore(f.getSubject().getLatest_users());
        newSubjectFeed.setVisibility(f.getSubject().getUser_count()> 3?View.GONE:View.VISIBLE);
        if(f.getSubject().isHongBao()){
            starHongbao.setVisibility(View.VISIBLE);
            starHongbao.setBtnText(getString(R.string.star_hongbao,f.getSubject().getBonus()));
            // expire_time is compared directly with System.currentTimeMillis(), so it is treated
            // as epoch milliseconds. An expiry 60,000 ms ahead starts a 60,000 ms countdown with
            // 1000 as the step; an expiry in the past cancels any running countdown, shows the
            // over text and hides the new-post button.
            long expire_time = f.getSubject().getExpire_time();
            long current_time = System.currentTimeMillis();
            if(expire_time < current_time){
                countDown.setVisibility(View.VISIBLE);
                countDown.cancelCountDown();
                nameList.setVisibility(View.GONE);
                countDown.setText(R.string.hongdong_is_over);
                newSubjectFeed.setVisibility(View.GONE);
            }else{
                nameList.setVisibility(View.GONE);
                countDown.setVisibility(View.VISIBLE);
                countDown.startCountDown(expire_time - current_time, 1000, new CountDownTextView.CountDownListener() {
                    @Override
                    public String formatTick(long present) {
                        return CommonUtils.formatCountdown(present);
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown finishes, its view is hidden rather than replaced
                        // with the over text.
                        countDown.setVisibility(View.GONE);
                    }
                });
            }
        }else{
            starHongbao.setVisibility(View.GONE);
            countDown.setVisibility(View.GONE);
            // Without a red packet, the footer is shown and the title height set to 53 dp when
            // more than 3 users joined. Otherwise the footer is made INVISIBLE, so it keeps its
            // space, and the title height is set to 90 dp.
            if(f.getSubject().getUser_count() > 3){
                subjectFoot.setVisibility(View.VISIBLE);
                CommonUtils.setViewHeightDp(subjectTitle, 53.0F);
            }else{
                subjectFoot.setVisibility(View.INVISIBLE);
                CommonUtils.setViewHeightDp(subjectTitle, 90.0F);
            }

        }
        if(hasValidSpace){
            spaceContent.setVisibility(View.VISIBLE);
            PictureService.loadResized(feed.getSpace().getCover_url(), circleCover, DensityUtil.dpToPx(BaseApplication.getApp(),60.0F),DensityUtil.dpToPx(BaseApplication.getApp(),60.0F));
            detailCircleName.setText(feed.getSpace().getName());
            circleMemberCount.setText(getString(R.string.count_member, feed.getSpace().getDisplayMemberCount()));
            onlineMemberCount.setText(feed.getSpace().getOnline_countStrStory());
        }else{
            spaceContent.setVisibility(View.GONE);
        }
        if(hasValidSpace){
            // Membership is judged by whether the application already holds a Space for this id. A
            // joined space lets the card switch to it and shows the menu arrow. An unjoined space
            // lets the card open the invite-code screen and shows the code button only when an
            // invite code arrived with the intent.
            boolean isJoined = CCApplication.getInstance().getSpaceById(feed.getSpace_id()) != null;
            if(isJoined){
                spaceContent.setOnClickListener(v-> switchSpace(feed.getSpace()));
                feedArrowDown.setVisibility(View.VISIBLE);
            }else{
                spaceContent.setOnClickListener(v-> joinSpace());
                feedArrowDown.setVisibility(View.GONE);
                if(TextUtils.isEmpty(spaceCode)){
                    inviteCode.setVisibility(View.GONE);
                }else {
                    inviteCode.setVisibility(View.VISIBLE);
                    inviteCode.setText(getString(R.string.soace_code,spaceCode));
                }
            }
        }
    }

    /**
     * Choosing the space that is already the default only shows a toast and keeps the screen open.
     * Any other space becomes the current space and the screen closes.
     */
    private void switchSpace(Space space) {
        if (space.getId() == CCApplication.getInstance().getDefaultSpaceId()) {
            showNotifyToast(0, getString(R.string.already_in_space));
            return;
        }
        CCApplication.getInstance().setSpace(space);
        finish();
    }

    /**
     * Does nothing until a feed has loaded, because the subject comes from the loaded feed.
     */
    @OnClick(R.id.subject_lay)
    void enterSubjactDetail(){
        if(feed != null){
            Navigator.openSubject(this, feed.getSubject());
        }
    }
    /**
     * Bound to the empty container and the blank view with an empty body, so clicks on them do
     * nothing.
     */
    @OnClick({R.id.empty_container,R.id.balnk})
    void emptyClick(){
    }

    /**
     * Also bound to the back image, so tapping it acts like the system back key.
     */
    @Override
    @OnClick(R.id.back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestFeed();
    }

    @OnClick(R.id.avatar_img)
    void onHeadClick() {
        if(feed != null && feed.getUser() != null){
            Navigator.openUserProfile(this,feed.getUser().getUid());
        }
    }

    /**
     * Nothing opens before a feed loads or for a report-deleted feed. Each item's listener is
     * stored under the item's index, so the sheet's which value finds it. Your own feed gives
     * [delete] at index 0. Another user's feed gives [report] at 0, or [delete, report] at 0 and 1
     * when you can publish to the space's channel.
     */
    @OnClick(R.id.right_btn)
    void onRightBtnClick(){
        if(feed != null && !feed.isReportDeleted()){
            List<String> items= new ArrayList<>();
            Map<Integer,View.OnClickListener> actions = new HashMap<>();
            if(feed.isMine() || FeedPermissions.canPublishToChannel(feed.getSpace_id())){
                items.add(getString(com.ralnovo.fun.emojilibs.R.string.delete));
                actions.put(items.size() - 1,v -> confirmDeleteFeed(feed));
            }
            if(!feed.isMine()){
                items.add(getString(R.string.report));
                actions.put(items.size() - 1,v-> showReportTypes(feed.getId()));
            }
            ActionSheetDialog dialog = new ActionSheetDialog(null,null,getString(com.ralnovo.fun.emojilibs.R.string.cancel),items.toArray(new String[items.size()]),null,this, ActionSheetDialog.ActionSheetStyle.ActionSheet,(sheetDialog, which) -> {
                // An index with no stored listener, such as one from outside the item list, finds
                // null and does nothing.
                View.OnClickListener onClickListener = actions.get(which);
                if(onClickListener != null){
                    onClickListener.onClick(null);
                }
            });
            dialog.show();
        }
    }
    /**
     * Errors are left to handleError; on success the server message is shown and the screen
     * closes, since the feed it shows no longer exists.
     */
    private void deleteFeed(Feed feed) {
        Observable<CommonRsp> obx = CCApplication.getInstance().getProfileService().deleteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId());
        obx = obx.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp>() {

            @Override
            public void onSuccess(CommonRsp commonRsp) {
                if (handleError(commonRsp)){
                    return;
                }else {
                    showMessage(commonRsp);
                    finish();
                }
            }
        };
        obx.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Three outcomes. For an unexpired red-packet subject, a user with publish permission gets a
     * confirm dialog that deletes. A user without that permission gets an information dialog whose
     * button only dismisses, so no delete is sent. Any other subject gets the normal
     * confirm-and-delete dialog.
     */
    private void confirmDeleteFeed(Feed feed) {
        if(feed.getSubject().isHongBao() && !feed.getSubject().isHongBaoExired()){
            if(FeedPermissions.canPublishToChannel(feed.getSpace_id())){
                FcRCDlg dlg = new FcRCDlg(this);
                dlg.setDescText(getString(R.string.confirm_red_bao_subject_del));
                dlg.setOkButton(getString(com.ralnovo.fun.emojilibs.R.string.ok),v->{
                    dlg.dismiss();
                    deleteFeed(feed);
                });
                dlg.show();
            }else{
                FcRCDlg dlg = new FcRCDlg(this);
                dlg.setDescText(getString(R.string.confirm_red_bao_subject_del2));
                dlg.setOkButton(getString(R.string.i_know), v->dlg.dismiss());
                dlg.show();
            }
        }else{
            FcRCDlg dlg = new FcRCDlg(this);
            dlg.setDescText(getString(R.string.confirm_noamal_subject_del));
            dlg.setOkButton(getString(com.ralnovo.fun.emojilibs.R.string.ok),v->{
                dlg.dismiss();
                deleteFeed(feed);
            });
            dlg.show();
        }

    }

    /**
     * The sheet lists five reasons. Indexes 0 to 3 are reported at once with an empty description,
     * and index 4 opens the free-text dialog. Any other which value, for example from cancel, is
     * ignored.
     */
    private void showReportTypes(long feedId) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel), new String[]{getString(R.string.report_saorao),
                getString(R.string.report_cheat), getString(R.string.report_sex), getString(R.string.report_iligal), getString(R.string.report_other)}, null, this,
                ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which >= 0 && which < 4) {
                reportFeed(feedId, which, "");
            }else if (which == 4){
                showReportDialog(feedId);
            }
        });
        actionSheetDialog.show();
    }

    /**
     * The dialog is built on first use and reused on later calls. Submitting with empty input
     * returns without dismissing, so the user must type a reason; otherwise the text is sent as a
     * type-4 report.
     */
    private void showReportDialog(long feedId) {
        if (reportDialog == null) {
            reportDialog = new FcRCDlg(this);
            reportDialog.setTitleText(getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            CommonUtils.setViewHeightDp(reportDialog.getInputView(), 120.0F);
            reportDialog.getInputView().setHint(R.string.input_resaon);
            reportDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String reason = reportDialog.getInputText();
                    if (TextUtils.isEmpty(reason)) {
                        return;
                    }
                    reportDialog.dismiss();
                    reportFeed(feedId, 4, reason);
                }
            });
        }
        reportDialog.show();
    }

    FcRCDlg reportDialog;

    /**
     * The reason index is passed through CommonUtils.getReportType before it goes to the service. On
     * success only the server message is shown, and the screen stays open.
     */
    private void reportFeed(long feedId, int type, String desc) {
        Observable<CommonRsp> obx = CCApplication.getInstance().getProfileService().reportFeedSpam(feedId, CommonUtils.getReportType(type), desc);
        obx = obx.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonRsp) {
                if (handleError(commonRsp)){
                    return;
                }else {
                    showMessage(commonRsp);
                }
            }
        };
        obx.subscribeWith(callback);
        subscribe(callback);
    }
}
