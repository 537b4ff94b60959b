/*
 * Shows one feed post in full, loaded by the id in the intent: author, labels, counts, an optional
 * card for the post's space, and one media area chosen by the post's kind (vote, audio, video, or
 * images and text). onCreate reads the intent through initFromIntent, and every onResume calls
 * loadFeed. loadFeed's success handler stores the first returned Feed in the feed field and
 * redraws the whole page through bindFeed. The feed field is the shared state: the like, stick,
 * delete, report, vote and share actions all read it, and the like and stick handlers change it in
 * place once the server confirms. Server-side changes either patch views locally (likes), reload
 * the page (votes) or close the screen (deletes).
 */
package com.veltetro.profilemail.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.AppUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ShareHelper;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.ChatUtils;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.FeedImgViewPager;
import com.veltetro.profilemail.base.FeedPermissions;
import com.veltetro.profilemail.base.VideoPlayActivity;
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun;
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.FeedTextBg;
import com.veltetro.profilemail.data.PageLink;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.VoteOption;
import com.veltetro.profilemail.data.event.FeedItemRefresh;
import com.veltetro.profilemail.data.event.FeedLikeEvent;
import com.veltetro.profilemail.data.rsp.FeedLikeParams;
import com.veltetro.profilemail.data.rsp.FeedUnLikeParams;
import com.veltetro.profilemail.media.video.FunVideoPlayer;
import com.veltetro.profilemail.ui.feed.adapter.FeedFlowImagesAdapter;
import com.veltetro.profilemail.ui.feed.adapter.VoteChoiceAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

/**
 * Uses inherited helpers (handleError, subscribe, showNetworkEmptyView, hideLoading,
 * showNotifyToast, dpToPx, shareThirdInfo, isPageResumed) for every request and layout value
 * below.
 */
public class StoryActivity extends VideoPlayActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.page_title)
    TextView pageTitle;

    /**
     * Hidden once a valid id is read; the same menu stays reachable through feedArrowDown, whose
     * click calls onRightBtnClick.
     */
    @BindView(R.id.right_btn)
    ImageView rightMenu;

    @BindView(R.id.imgs_lay)
    FrameLayout imgsLay;
    @BindView(R.id.img_list)
    FeedImgViewPager imgList;
    @BindView(R.id.page_total)
    TextView pageTotal;

    @BindView(R.id.img_list_indicator)
    BubblePageIndicator imgListIndicator;

    @BindView(R.id.audio_content)
    FrameLayout audioContent;

    @BindView(R.id.video_content)
    FrameLayout videoContent;

    @BindView(R.id.video_play_btn)
    ImageView videoPlayBtn;

    @BindView(R.id.audio_length)
    TextView audioLength;

    @BindView(R.id.audio_sample)
    FrameAnimationDrawableImageView audioSample;

    @BindView(R.id.audio_play_progress)
    ProgressBar audioPlayProgress;

    @BindView(R.id.text_content_with_bg_lay)
    View textContentWithBgLay;

    @BindView(R.id.text_content_bg)
    FCImageView textContentBg;

    @BindView(R.id.text_content_with_bg)
    TextView textContentWithBg;

    @BindView(R.id.feed_content_lay)
    FrameLayout feedContentLay;

    @BindView(R.id.feed_lay)
    LinearLayout feedLay;

    @BindView(R.id.subject_text)
    TextView subjectText;

    @BindView(R.id.feed_text)
    ExpandRichTextView feedText;

    @BindView(R.id.feed_title)
    TextView feedTitle;

    @BindView(R.id.circle_icon)
    SpaceMemberHeadView circleIcon;

    @BindView(R.id.circle_name)
    TextView circleName;

    @BindView(R.id.feed_arrow_down)
    ImageView feedArrowDown;

    @BindView(R.id.lable_self_see)
    IconTextBtn lableSelfSee;

    @BindView(R.id.lable_zhiding)
    IconTextBtn labelZhiding;

    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;

    @BindView(R.id.loc_divider)
    View locDivider;

    @BindView(R.id.loc_poi)
    IconTextBtn locPoi;

    @BindView(R.id.vote_content)
    LinearLayout voteContent;

    @BindView(R.id.vote_head)
    ConstraintLayout voteHead;

    @BindView(R.id.vote_cover)
    FCImageView voteCover;

    @BindView(R.id.vote_status)
    TextView voteStatus;

    @BindView(R.id.vote_title)
    TextView voteTitle;

    @BindView(R.id.vote_member_count)
    TextView voteMemberCount;

    @BindView(R.id.vote_list)
    RecyclerView voteList;

    @BindView(R.id.vote_btn)
    TextView voteBtn;

    @BindView(R.id.link_lay)
    ConstraintLayout linkLay;

    @BindView(R.id.link_cover)
    FCImageView linkCover;

    @BindView(R.id.link_title)
    TextView linkTitle;

    @BindView(R.id.like_count)
    TextView likeCount;

    @BindView(R.id.coment_count)
    TextView comentCount;

    @BindView(R.id.approve)
    ImageView approve;

    @BindView(R.id.comment)
    ImageView comment;

    @BindView(R.id.share)
    ImageView share;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.latest_comment)
    TextView latestComment;

    /**
     * Host for the empty view shown for a missing id and for the deleted or report-hidden response
     * codes.
     */
    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;

    /**
     * Overlay made visible when the loaded feed is report-deleted, showing the feed's status text
     * over the bound content.
     */
    @BindView(R.id.report_deleted_container)
    FrameLayout reportDelContainer;

    @BindView(R.id.report_deleted)
    TextView reportDeleted;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;

    @BindView(R.id.feed_operate_tool)
    ConstraintLayout feedOperateTool;


    @BindView(R.id.space_content)
    ConstraintLayout spaceContent;

    @BindView(R.id.circle_cover)
    FCImageView circleCover;

    @BindView(R.id.detail_circle_name)
    TextView detailCircleName;

    @BindView(R.id.circle_desc_lay)
    ConstraintLayout circleDescLay;

    @BindView(R.id.creator_lay)
    FrecsoIconTextBtn creatorLay;

    /**
     * Shows spaceCode, but only on the space card of a space that is not in the app's space list.
     */
    @BindView(R.id.space_code_button)
    TextView inviteCode;

    @BindView(R.id.circle_lay)
    LinearLayout circleLay;

    @BindView(R.id.online_member_count)
    TextView onlineMemberCount;

    @BindView(R.id.circle_member_count)
    TextView circleMemberCount;




    @BindView(R.id.video_player)
    FunVideoPlayer videoPlayer;

    @BindView(R.id.v)
    Guideline v;

    /**
     * Null until the first successful load; onHeadClick, onRightBtnClick, shareFeed and joinSpace
     * check it for null before use.
     */
    private Feed feed;

    /**
     * -1 marks a missing id; initFromIntent then shows the deleted empty view instead of setting
     * up the page.
     */
    private long feedId = -1;

    /**
     * Created lazily on the first image bind and reused on later reloads, so listeners are
     * attached only once.
     */
    FeedFlowImagesAdapter imagesAdapter;
    /**
     * Replaced with a new adapter on every showVote; stays null until a vote feed is bound, which
     * selectVoteOption checks.
     */
    VoteChoiceAdapter voteAdapter;


    /**
     * Default answer to whether the space card is shown, for sources not listed in bindFeed's
     * switch.
     */
    private boolean fromH5 = false;
    /**
     * Intent value that picks the branch in bindFeed's space-card switch; 0 when absent.
     */
    private int source;

    /**
     * Built lazily and reused; its text and OK action are set again on each use so they act on the
     * current feed.
     */
    FcRCDlg deleteDialog;
    /**
     * Built once together with its OK handler; later calls only show it again.
     */
    FcRCDlg reportDialog;
    /**
     * Temp file path chosen by shareFeed and read again by the download callback when the file
     * arrives.
     */
    private String sharePath;
    /**
     * The "" default is overwritten by the intent extra, which can be null, so every use goes
     * through TextUtils.isEmpty or is passed on as is.
     */
    private String spaceCode = "";
    /**
     * Recomputed at the start of every bindFeed and read again at its end to decide whether
     * commenting is enabled.
     */
    private boolean showSpaceInfo=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard from opening when the screen appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.ac_story_detail);


        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        // Must run in onCreate so feedId is set before the first onResume calls loadFeed.
        initFromIntent();
    }

    @OnClick(R.id.circle_icon)
    void onHeadClick() {
        // Guarded because the avatar can be tapped before the first load has filled feed.
        if (feed != null && feed.getUser() != null) {
            Navigator.openUserProfile(this, feed.getUser().getUid());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes counts and state after returning from comments, star
        // detail or other screens.
        loadFeed();
    }

    private void loadFeed() {

        // The request for feedId is built here; the same callback is handed both to the call and
        // to subscribe.
        Observable<CommonRsp<Map<String, Feed>>> call = CCApplication.getInstance().getProfileService()
                .fetchFeedDetailWithSubComments(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, Feed>>> callback = new HttpCallback<CommonRsp<Map<String, Feed>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Feed>> commonRsp) {
                // These codes are checked before handleError so they show the empty page rather
                // than the generic error handling.
                if (commonRsp.getCode() == 10034 || commonRsp.getCode() == 10037) { // 10034 feed delete; 10037 feed hidden by report
                    String msg = commonRsp.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        // A server message wins; only when it is empty is the local string chosen
                        // by code.
                        msg = getString(commonRsp.getCode() == 10034 ? R.string.feed_deleted : R.string.report_deleted);
                    }
                    showNetworkEmptyView(((ViewGroup) findViewById(R.id.empty_container)),
                            R.drawable.ic_list_empty_default,
                            msg,
                            "",
                            null,
                            false).setBackgroundColor(getColorCompat(R.color.white));
                    return;
                }

                // Any other failure stops here and leaves the page as it was.
                if (handleError(commonRsp)) {
                    return;
                }
                Map<String, Feed> map = commonRsp.getData();
                // A null or empty map leaves the page unchanged without any message.
                if (!CommonUtils.isNotEmptyMap(map)) {
                    return;
                }
                // Only the first value is used; the map's keys are ignored and any further entries
                // are dropped.
                Iterator<Feed> iterator = map.values().iterator();
                if (iterator.hasNext()) {
                    feed = iterator.next();
                    // bindFeed runs even for report-deleted feeds; the overlay below then covers
                    // the content with the status text.
                    bindFeed();
                    if (feed.isReportDeleted()) {
                        reportDelContainer.setVisibility(View.VISIBLE);
                        reportDeleted.setText(feed.getStatusStr());
                    } else {
                        // Only feeds that are still visible are broadcast, so other lists holding
                        // the same post can refresh their copy.
                        FeedItemRefresh refreshEvent = new FeedItemRefresh(feed);
                        CCApplication.getEventBus().post(refreshEvent);
                    }
                }
            }


            @Override
            public void onEnd() {
                // Clears the loading indicator and notifies the refresh layout once the request
                // finishes.
                super.onEnd();
                hideLoading();
                smartRefreshLayout.finishRefresh();
            }
        };
        call.subscribeWith(callback);
        subscribe(callback);

    }


    private void initFromIntent() {
        // The -1 default matches the missing-id marker checked just below.
        feedId = getIntent().getLongExtra("feed_id", -1);
        fromH5 = getIntent().getBooleanExtra("from_h5", false);
        spaceCode = getIntent().getStringExtra("space_code");
        source = getIntent().getIntExtra("source", 0);
        // A missing id only changes the layout; no menu, title or text expansion is set up.
        if (feedId == -1) {
            showNetworkEmptyView(((ViewGroup) findViewById(R.id.empty_container)),
                    R.drawable.ic_list_empty_default,
                    getString(R.string.feed_deleted),
                    "",
                    null,
                    false).setBackgroundColor(getColorCompat(R.color.white));
        } else {
            rightMenu.setVisibility(View.GONE);
            disableRefresh();
            pageTitle.setText(R.string.feed_detail);
            // The detail page shows the full text instead of the collapsed preview.
            feedText.expandAll();
        }
    }


    private void disableRefresh() {
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
    }


    /**
     * Called after every successful load, so each branch sets visibility both ways rather than
     * relying on the layout's defaults.
     */
    private void bindFeed() {
        if (feed == null) {
            return;
        }
        // The space card is never shown when the feed has no space, the feed's status is 0 or
        // below, or the space's status is negative, whatever the source.
        if (feed.getSpace() == null || feed.getStatus() <= 0 || feed.getSpace().getStatus() < 0) {
            showSpaceInfo=false;
        } else {
            // whether the space card is shown depends on where the feed was opened from
            switch (source) {
                case 3:
                case 4:
                    showSpaceInfo = true;
                    break;
                case 6:
                case 7:
                    showSpaceInfo=false;
                    break;
                case 8:
                    // Example: source 8 with a feed whose space id equals the default space id
                    // gives false, so the card stays hidden.
                    showSpaceInfo=feed.getSpace_id()!= CCApplication.getInstance().getDefaultSpaceId();
                    break;
                default:
                    showSpaceInfo = fromH5;
                    break;
            }

        }

        // Local final copy so the click lambdas below capture the feed bound now.
        final Feed feed = this.feed;
        feedCreateTime.setText(CommonUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
        feedArrowDown.setOnClickListener(v -> onRightBtnClick());

        subjectText.setOnClickListener(v -> {
            Navigator.openSubject(StoryActivity.this, feed.getSubject());
        });
        CommonUtils.setTextSafely(subjectText, feed.getSubjectText());

        CommonUtils.bindExpandText(feedText, feed.getText());
        CommonUtils.setTextSafely(feedTitle, feed.getTitle());

        // The location label and its divider are always toggled together.
        if (feed.getPoi() != null) {
            locDivider.setVisibility(View.VISIBLE);
            locPoi.setVisibility(View.VISIBLE);
            locPoi.setLabel(feed.getPoi().getName());
        } else {
            locPoi.setVisibility(View.GONE);
            locDivider.setVisibility(View.GONE);
        }
        // Anonymous posts replace the avatar and name with fixed art and text in the primary
        // color.
        if (feed.isAnonymous()) {
            PictureService.loadResource(R.drawable.ic_user_niming, circleIcon);
            this.circleName.setText(R.string.niming);
            this.circleName.setTextColor(getColorCompat(R.color.app_primary_color));
        } else {
            circleIcon.loadUserAvatar(this.feed.getUser(), dpToPx(40),
                    dpToPx(40), dpToPx(16), dpToPx(16));
            circleName.setText(AppUtils.nullToEmpty(this.feed.getUser().getDisplayNameOrNickName()));
            circleName.setTextColor(getColorCompat(R.color.b1));
        }

        // Label precedence: the user's own anonymous post shows the anonymous label; otherwise a
        // private post shows the self-only label; only a public post can show the stick label.
        if (feed.isMine() && feed.isAnonymous()) {
            lableSelfSee.setVisibility(View.VISIBLE);
            labelZhiding.setVisibility(View.GONE);
            lableSelfSee.setLabel(getString(R.string.niming_post)).setIconRes(R.drawable.ic_niming_publish);
        } else {
            if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setLabel(getString(R.string.self_see_onlay)).setIconRes(R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if (feed.getChannel_stick()) {
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }
        }


        // 显示圈子的一些信息
        if (showSpaceInfo) {
            // Reserves 110dp at the bottom of the refresh layout while the space card is visible.
            smartRefreshLayout.setPadding(0, 0, 0, dpToPx(110));
            spaceContent.setVisibility(View.VISIBLE);
            PictureService.loadResized(feed.getSpace().getCover_url(),
                    circleCover,
                    DensityUtil.dpToPx(BaseApplication.getApp(), 60.0F),
                    DensityUtil.dpToPx(BaseApplication.getApp(), 60.0F));
            detailCircleName.setText(feed.getSpace().getName());
            circleMemberCount.setText(getString(R.string.count_member, feed.getSpace().getDisplayMemberCount()));
            onlineMemberCount.setText(feed.getSpace().getOnline_countStrStory());
        } else {
            spaceContent.setVisibility(View.GONE);
        }


        // The same icon and count logic as updateLikeState, which later refreshes just these two
        // after a like toggle.
        if (feed.isApproved()) {
            approve.setImageResource(R.drawable.ic_feed_like_selected);
        } else {
            approve.setImageResource(R.drawable.ic_feed_like_normal);
        }
        CommonUtils.setTextSafely(likeCount, feed.getLike_countStr());
        CommonUtils.setTextSafely(comentCount, feed.getComment_countStr());

        CommonUtils.applyText(latestComment, feed.getLatestCommentStr());

        // Tapping the like count opens the star detail list; the like itself is toggled only
        // through approve.
        likeCount.setOnClickListener(v -> Navigator.openStarDetail(StoryActivity.this, feed.getId()));
        // The comment count, latest comment and comment button all open the same detail screen
        // through openComments.
        comentCount.setOnClickListener(v -> {
            openComments(feed);
        });
        latestComment.setOnClickListener(v -> {
            openComments(feed);
        });

        approve.setOnClickListener(v -> toggleLike());
        comment.setOnClickListener(v -> {
            openComments(feed);
        });

        share.setOnClickListener(v -> shareFeed());
        circleIcon.setOnClickListener(v -> Navigator.openUserProfileFromUser(StoryActivity.this, feed.getUser()));

        // Precedence is vote, then audio, then displayed video, then images or text; only the
        // chosen container is left visible.
        if (this.feed.isVoteItem()) {
            imgsLay.setVisibility(View.GONE);
            voteContent.setVisibility(View.VISIBLE);
            audioContent.setVisibility(View.GONE);
            videoContent.setVisibility(View.GONE);
            showVote(feed);
        } else {
            if (this.feed.isAudioItem()) {
                imgsLay.setVisibility(View.GONE);
                voteContent.setVisibility(View.GONE);
                audioContent.setVisibility(View.VISIBLE);
                videoContent.setVisibility(View.GONE);
                showAudio(feed);
            } else {
                if (this.feed.isDisplayVideoItem()) {
                    imgsLay.setVisibility(View.GONE);
                    voteContent.setVisibility(View.GONE);
                    audioContent.setVisibility(View.GONE);
                    videoContent.setVisibility(View.VISIBLE);
                    showVideoOrLink(feed);
                } else {
                    // imgsLay is left to showImagesOrText, which shows or hides it depending on
                    // whether the feed has display images.
                    voteContent.setVisibility(View.GONE);
                    audioContent.setVisibility(View.GONE);
                    videoContent.setVisibility(View.GONE);
                    showImagesOrText(feed);
                }
            }
        }

        // Comment access depends on whether the app already knows the feed's space; when the card
        // is hidden these controls keep whatever state they had.
        if (showSpaceInfo) {
            boolean isList = CCApplication.getInstance().getSpaceById(feed.getSpace_id()) != null;
            if (isList) {
                comment.setAlpha(1);
                comment.setEnabled(true);
                comentCount.setEnabled(true);
                latestComment.setEnabled(true);
                // enterSpace reads this.feed at tap time, so it uses the latest loaded feed.
                spaceContent.setOnClickListener(v -> enterSpace(this.feed.getSpace()));
                feedArrowDown.setVisibility(View.VISIBLE);
            } else {
                spaceContent.setOnClickListener(v -> joinSpace());
                comment.setAlpha(0.3f);
                comment.setEnabled(false);
                comentCount.setEnabled(false);
                latestComment.setEnabled(false);
                feedArrowDown.setVisibility(View.GONE);
                // The invite code row appears only when an intent code was given; null and "" both
                // hide it.
                if (TextUtils.isEmpty(spaceCode)) {
                    inviteCode.setVisibility(View.GONE);
                } else {
                    inviteCode.setVisibility(View.VISIBLE);
                    inviteCode.setText(getString(R.string.soace_code, spaceCode));
                }
            }

        }
    }

    /**
     * Fills the vote header and options; a new adapter is created on each bind so the options
     * reflect the latest load.
     */
    private void showVote(Feed feed) {

        // Without a vote image, the default cover art is chosen by whether the vote has expired.
        if (TextUtils.isEmpty(feed.getVote().getVoteImg())) {
            PictureService.loadResource(
                    feed.getVote().isExpired() ? R.drawable.ic_vote_default_expired :
                            R.drawable.ic_vote_default_normal,
                    voteCover);
        } else {
            PictureService.loadResized(feed.getVote().getVoteImg(),
                    voteCover, DensityUtil.dpToPx(this, 40f), DensityUtil.dpToPx(this, 40f));
        }

        voteHead.setBackgroundColor(getColorCompat(feed.getVote().getStatusStrColorRes()));
        voteStatus.setText(feed.getVote().getStatusStr());
        voteTitle.setText(feed.getVote().getTitile());
        voteMemberCount.setText(feed.getVote().getVotedNumberStr());

        voteList.setLayoutManager(new LinearLayoutManager(this));
        voteAdapter = new VoteChoiceAdapter(this);
        voteList.setAdapter(voteAdapter);


        voteBtn.setVisibility(feed.getVote().isExpired() ? View.GONE : View.VISIBLE);


        // An expired vote hides the button; otherwise it is enabled with the vote style only while
        // the user has not voted yet.
        if (feed.getVote().isExpired()) {
            voteBtn.setVisibility(View.GONE);
        } else {
            voteBtn.setVisibility(View.VISIBLE);
            if (feed.getVote().isMeVoted()) {
                voteBtn.setEnabled(false);
                voteBtn.setText(R.string.voted);
                voteBtn.setBackgroundResource(R.drawable.app_corners16dp_6e);
                voteBtn.setTextColor(getColorCompat(R.color.c1));
            } else {
                voteBtn.setEnabled(true);
                voteBtn.setText(R.string.vote);
                voteBtn.setBackgroundResource(R.drawable.common_btn);
                voteBtn.setTextColor(getColorCompat(R.color.common_btn_text));
            }
        }

        voteAdapter.setSelectable(feed.getVote().isMeVoted());
        voteAdapter.setTotalVotes(feed.getVote().getTotalOptionCount());
        voteAdapter.setExpired(feed.getVote().isExpired());
        voteAdapter.setOptions(feed.getVote().getOptions());
        // Options are chosen by long-press, which goes through selectVoteOption and its checks.
        voteAdapter.setItemLongClickListener((position, o) -> {
            selectVoteOption((VoteOption) o);
        });


    }

    private void showVideoOrLink(Feed feed) {
        if (feed.isDisplayVideoItem()) {
            FrameLayout.LayoutParams videoParam = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
            // Width is set first; the height is then derived from the video's own size.
            videoParam.width = ImageSelectorInit.getScreenWidth();
            if (feed.getVideo() != null && feed.getVideo().getWidth() > 0) {
                // Portrait video gets a square box; landscape keeps its ratio, e.g. width 1000 and
                // a 1280x720 video give 1000*720/1280 = 562 after int truncation. With no video or
                // zero width the height is left as it was.
                if (feed.getVideo().getHeight() > feed.getVideo().getWidth()) {
                    videoParam.height = videoParam.width;
                } else {
                    videoParam.height = (int) (videoParam.width * 1f * feed.getVideo().getHeight()
                            / feed.getVideo().getWidth());
                }
            }
            videoPlayer.setLayoutParams(videoParam);
            linkLay.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            PictureService.loadImage(feed.getDisplayVideoCover(), videoPlayer.thumbImageView());
            videoPlayer.setUp(feed.getDisplayVideoPath(), 0, AppUtils.nullToEmpty(feed.getTitle()));
            // The feed is attached to the player only while the page is resumed.
            if (isPageResumed()) {
                videoPlayer.setFeed(feed);
            }
            // Posting defers the start until after the new layout params have been applied.
            videoPlayer.post(() -> {
                LogUtil.logDebug("dev", "bind");
                videoPlayer.startVideo();
            });
        } else if (feed.isLinkItem()) {
            PageLink pageLink = feed.getPage_link();
            linkLay.setOnClickListener(v -> openLink(pageLink));
            videoPlayer.setVisibility(View.GONE);
            linkLay.setVisibility(View.VISIBLE);
            // The link title falls back to the raw URL when the page has no title.
            if (TextUtils.isEmpty(pageLink.getTitle())) {
                linkTitle.setText(pageLink.getLink_url());
            } else {
                linkTitle.setText(pageLink.getTitle());
            }
            // A missing cover URL falls back to the bundled default link cover.
            if (!TextUtils.isEmpty(pageLink.getCover_url())) {
                PictureService.loadResized(pageLink.getCover_url(),
                        linkCover, dpToPx(60), dpToPx(60));
            } else {
                PictureService.loadResource(R.drawable.ic_link_cover_default, linkCover);
            }
        }
    }

    private void showAudio(Feed feed) {
        if (feed.getVoice() != null) {
            // Example: a 15 second duration shows as 15'; without voice data the label keeps its
            // previous text.
            audioLength.setText(feed.getVoice().getDuration() + "\'");
        }
        // feed.playAudio receives the progress bar, sample animation and audioLength so it can
        // drive all three while playing.
        audioContent.setOnClickListener(v -> playAudioFeed(feed, audioPlayProgress, audioSample));
    }


    private void showImagesOrText(Feed feed) {
        if (feed.isDisplayImageItem()) {
            // The pager is sized as a square whose side is the value from ImageSelectorInit.getScreenWidth().
            CommonUtils.setViewSize(imgList, ImageSelectorInit.getScreenWidth(), ImageSelectorInit.getScreenWidth());
            imgsLay.setVisibility(View.VISIBLE);
            imgListIndicator.setVisibility(View.VISIBLE);
            // bindFeed runs on every resume, so this guard keeps the adapter, indicator and page
            // listener from being attached again.
            if (imagesAdapter == null) {
                imagesAdapter = new FeedFlowImagesAdapter(this);
                imgList.setAdapter(imagesAdapter);
                imgListIndicator.setViewPager(imgList);
                // Tapping an image opens the browser at that image's position over the full list
                // of image URLs.
                imagesAdapter.setOnItemClickListener((position, o) ->
                        CommonUtils.openImageBrowser(StoryActivity.this, feed.getImageUrls(), position, feed.getCreatorNickName()));
                imgList.addPageListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // 1-based counter: the third page of five shows 3/5.
                        pageTotal.setText((position + 1) + "/" + feed.getDisplayImages().size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

            // Set here as well because onPageSelected fires only on a change, not for the page
            // already showing.
            pageTotal.setText((imgList.getCurrentItem() + 1) + "/" + feed.getDisplayImages().size());
            imagesAdapter.setImages(feed.getDisplayImages());
        } else {
            imgsLay.setVisibility(View.GONE);
            imgListIndicator.setVisibility(View.GONE);

            // A positive background id selects a styled text card; if the manager has no style for
            // that id the plain expandable text is used instead.
            if (feed.getBackground_id() > 0L) {
                FeedTextBg feedTextBg = FeedTextBgManager.getInstance(StoryActivity.this).getTextBg(feed.getBackground_id());
                if (feedTextBg != null) {
                    feedTextBg.loadTextStyle(textContentWithBg);
                    textContentWithBg.setText(feed.getText());
                    textContentWithBgLay.setVisibility(View.VISIBLE);
                    // The styled card replaces the normal text view so the text is not shown
                    // twice.
                    feedText.setVisibility(View.GONE);
                    PictureService.loadResized(
                            feedTextBg.getBg(),
                            textContentBg,
                            ImageSelectorInit.getScreenWidth(),
                            dpToPx(200)
                    );
                } else {
                    textContentWithBgLay.setVisibility(View.GONE);
                    CommonUtils.bindExpandText(feedText, feed.getText());
                }
            } else {
                textContentWithBgLay.setVisibility(View.GONE);
                CommonUtils.bindExpandText(feedText, feed.getText());
            }
        }
    }


    /**
     * Refreshes only the like icon and count after toggleLike changed the model; nothing else is
     * rebound.
     */
    private void updateLikeState() {
        if (feed.isApproved()) {
            approve.setImageResource(R.drawable.ic_feed_like_selected);
        } else {
            approve.setImageResource(R.drawable.ic_feed_like_normal);
        }
        CommonUtils.setTextSafely(likeCount, feed.getLike_countStr());
    }

    /**
     * Tapping the card of the current default space only shows a toast; any other space becomes
     * the app's space and this screen closes.
     */
    private void enterSpace(Space space) {
        if (space.getId() == CCApplication.getInstance().getDefaultSpaceId()) {
            showNotifyToast(0, getString(R.string.already_in_space));
            return;
        }
        CCApplication.getInstance().setSpace(space);
        finish();
    }

    private void joinSpace() {
        // 0 is passed as the space id when no feed has loaded.
        long spaceId = feed == null ? 0 : feed.getSpace_id();
        Navigator.openInviteCode(this,
                spaceId,
                spaceCode, 3);
    }

    public void shareFeed() {
        LogUtil.logDebugDefault("ShareFeed");

        // Does nothing unless the page is resumed and a feed is loaded; initShareHelper runs
        // before any dialog is shown.
        if (resumed && feed != null) {
            initShareHelper();

            String url;
            if (feed.isDisplayImageItem()) {
                // Image posts share a 100x100 resized thumbnail of the first image.
                url = PictureService.toResizedUrl(feed.getFirstDisplayImage(), 100, 100);
            } else if (feed.getType() == Feed.TYPE_VIDEO) {
                url = feed.getDisplayVideoCover();
            } else {
                // Every other post shares the bundled logo, copied from assets only when the temp
                // copy is missing or empty, and opens the dialog at once without a download.
                File shareLogo = new File(CommonUtils.getShareTempDir(), "share_logo.png");
                if (!shareLogo.exists() || shareLogo.length() <= 0) {
                    FileUtils.copyAsset(this, "share_logo.png", shareLogo.getAbsolutePath());
                }
                showShareDialog(shareLogo.getAbsolutePath(), feed);
                return;
            }
            // The cache file is named by the URL's hash, so sharing the same post again reuses the
            // downloaded file.
            File file = new File(CommonUtils.getShareTempDir(), url.hashCode() + "");
            sharePath = file.getAbsolutePath();
            if (file.exists()) {
                showShareDialog(sharePath, feed);
            } else {
                // The dialog opens only from onSuccess2; a failed download only reaches the base
                // handler and no dialog appears.
                CCApplication.getInstance().getRetrofitClient().download(url, new File(sharePath))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TransferObserver() {
                            @Override
                            public void onProgress(TransferEvent event) {
                                super.onProgress(event);
                            }

                            @Override
                            public void onSuccess2(TransferEvent event) {
                                showShareDialog(sharePath, feed);
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                            }
                        });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the current feed, which is still null if no load has succeeded.
        ChatUtils.HELPER.onPause(feed);
    }

    /**
     * Picks unlike or like from the current state; the model and views change only after the
     * server confirms.
     */
    void toggleLike() {
        if (feed.isApproved()) {
            Observable<CommonRsp<FeedUnLikeParams>> call = CCApplication.getInstance().getProfileService()
                    .unlikeFeed(feed.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            HttpCallback<CommonRsp<FeedUnLikeParams>> callback = new HttpCallback<CommonRsp<FeedUnLikeParams>>() {
                @Override
                public void onSuccess(CommonRsp<FeedUnLikeParams> commonRsp) {

                    if (handleError(commonRsp)) {
                        return;
                    }
                    if (commonRsp.getData().unLiked) {
                        feed.setLiked(0);
                        // Adjusts the count locally instead of reloading, then broadcasts
                        // FeedLikeEvent so other screens can react.
                        feed.setLike_count(feed.getLike_count() - 1);
                        updateLikeState();
                        CCApplication.getEventBus().post(new FeedLikeEvent());
                    } else {
                        // A reply that says the change did not happen shows a failure toast and
                        // leaves the state untouched.
                        AppUtils.showToast(R.string.operate_failure);
                    }
                }
            };
            call.subscribeWith(callback);
            subscribe(callback);
        } else {
            Observable<CommonRsp<FeedLikeParams>> call = CCApplication.getInstance().getProfileService()
                    .likeFeed(feed.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            HttpCallback<CommonRsp<FeedLikeParams>> callback = new HttpCallback<CommonRsp<FeedLikeParams>>() {
                @Override
                public void onSuccess(CommonRsp<FeedLikeParams> commonRsp) {

                    if (handleError(commonRsp)) {
                        return;
                    }
                    if (commonRsp.getData().liked) {
                        feed.setLiked(1);
                        feed.setLike_count(feed.getLike_count() + 1);
                        updateLikeState();
                        CCApplication.getEventBus().post(new FeedLikeEvent());
                    } else {
                        AppUtils.showToast(R.string.operate_failure);
                    }
                }
            };
            call.subscribeWith(callback);
            subscribe(callback);

        }
    }

    private void openComments(Feed feed) {
        Navigator.openFeedDetail(this, feed);
    }


    /**
     * Menu rows are built on the fly, and map keys are row indices, so the order of the adds below
     * decides which action each row runs.
     */
    @OnClick(R.id.right_btn)
    void onRightBtnClick() {
        if (feed == null || feed.isReportDeleted()) {
            return;
        }

        final ArrayList<String> names = new ArrayList<>();
        final HashMap<Integer, View.OnClickListener> listeners = new HashMap<>();

        // Example: a user with channel permission viewing someone else's post gets stick at 0,
        // delete at 1 and report at 2; an owner without it gets only delete at 0.
        if (FeedPermissions.canViewFeedChannel(feed.getSpace_id())) {
            names.add(getString((feed.getChannel_stick()) ? R.string.zhiding_cancel : R.string.zhiding));
            listeners.put(names.size() - 1, v -> toggleTop(feed));
        }

        if (feed.isMine() || FeedPermissions.canViewFeedChannel(feed.getSpace_id())) {
            names.add(getString(R.string.delete));
            listeners.put(names.size() - 1, v -> deleteWithConfirm(feed));
        }

        if (!feed.isMine()) {
            names.add(getString(R.string.report));
            listeners.put(names.size() - 1, v -> showReportDialog(feed.getId()));
        }


        new ActionSheetDialog(null, null, getString(R.string.cancel), names.toArray(new String[names.size()]), null, this,
                ActionSheetDialog.ActionSheetStyle.ActionSheet, (o, i) -> {
            // Any index with no entry in the map yields null and is ignored.
            View.OnClickListener listener = listeners.get(i);
            if (listener != null) {
                listener.onClick(null);
            }
        }).showSheet();
    }

    /**
     * A stuck post needs confirmation before deletion; any other post is deleted immediately.
     */
    private void deleteWithConfirm(Feed feed) {
        if (feed.getChannel_stick()) {
            if (deleteDialog == null) {
                deleteDialog = new FcRCDlg(this);
            }
            deleteDialog.setDescColor(getString(R.string.confirm_zhiding_delete), R.color.b1);
            // The OK action is rebound on each call so the reused dialog deletes the feed passed
            // in now.
            deleteDialog.setOkButton(getString(R.string.confim_delete), v -> deleteFeed(feed));
            deleteDialog.show();
        } else {
            deleteFeed(feed);
        }
    }

    private void toggleTop(Feed feed) {

        Observable<CommonRsp> call;
        // The current stick flag picks unstick or stick for this feed's space, channel and id.
        if (feed.getChannel_stick()) {
            call = CCApplication.getInstance().getProfileService()
                    .unstickFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), 1);
        } else {
            call = CCApplication.getInstance().getProfileService()
                    .stickFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), 1);
        }

        call = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonRsp) {

                if (handleError(commonRsp)) {
                    return;
                }
                showMessage(commonRsp);
                // Flips the model after success: stuck becomes 0, not stuck becomes 1; the stick
                // label only changes on the next bindFeed.
                feed.setChannel_stick(!feed.getChannel_stick() ? 1 : 0);
            }
        };

        call.subscribeWith(callback);
        subscribe(callback);
    }


    //删除 Feed
    private void deleteFeed(Feed feed) {
        Observable<CommonRsp> call = CCApplication.getInstance().getProfileService()
                .deleteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonRsp) {

                if (handleError(commonRsp)) {
                    return;
                }
                showMessage(commonRsp);
                // The screen closes after a successful delete, since the post no longer exists.
                finish();
            }
        };
        call.subscribeWith(callback);
        subscribe(callback);
    }

    private void selectVoteOption(VoteOption option) {
        // Ignored before any vote is bound, after expiry, or once the user already has voted
        // options.
        if (voteAdapter == null || feed.getVote().isExpired() || CommonUtils.isNotEmptyList(feed.getVote().getVoted_options())) {
            return;
        }
        // Single choice clears the current pick, then toggles the tapped option; tapping the
        // picked option clears it and then selects it again, so it stays picked.
        if (feed.getVote().getAllow_multi() == 0) {
            VoteOption selected = voteAdapter.getSelectedOption();
            if (selected != null) {
                selected.setSelected(false);
            }
            option.setSelected(!option.isSelected());
            voteAdapter.notifyDataSetChanged();
        } else {
            // Multiple choice simply toggles the tapped option and leaves the others alone.
            option.setSelected(!option.isSelected());
            voteAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.vote_btn)
    public void onVoteBtnClick() {
        // An empty id string means nothing is selected, so no request is sent.
        String ids = voteAdapter.getSelectedIds();
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        showNetLoading();
        Observable<CommonRsp<Map<String, Feed>>> call = CCApplication.getInstance().getProfileService()
                .voteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getVote().getId(), feedId, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonRsp) {
                if (handleError(commonRsp)) {
                    return;
                } else {
                    showNotifyToast(R.drawable.ic_operation_success, getString(R.string.vote_sucess));
                    // Reloads instead of patching, so the vote counts and voted state come from
                    // the server.
                    loadFeed();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The loading indicator started above is cleared here when the request ends.
                hideLoading();
            }
        };
        call.subscribeWith(callback);
        subscribe(callback);
    }

    private void playAudioFeed(final Feed feed, ProgressBar audio_play_progress, final FrameAnimationDrawableImageView audio_sample) {
        feed.playAudio(this, audio_play_progress, audio_sample, audioLength);
    }

    private void openLink(PageLink pageLink) {
        Navigator.openH5Page(this, pageLink.getLink_url());
    }


    private void showReportDialog(final long feedId) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(null, null,
                getString(R.string.cancel),
                new String[]{
                        getString(R.string.report_saorao),
                        getString(R.string.report_cheat),
                        getString(R.string.report_sex),
                        getString(R.string.report_iligal),
                        getString(R.string.report_other)
                }, null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (o, i) -> {
            // The first four rows submit at once with their index as the reason and an empty
            // detail; the fifth opens the free-text dialog.
            if (i >= 0 && i < 4) {
                submitReport(feedId, i, "");
            } else if (i == 4) {
                showCustomReportDialog(feedId);
            }
        });
        actionSheetDialog.showSheet();

    }

    private void submitReport(long feedId, int reason, String detail) {

        // The row index is mapped through CommonUtils.getNextStep before it is sent with the
        // detail text.
        Observable<CommonRsp> call = CCApplication.getInstance().getProfileService()
                .reportFeedSpam(feedId, CommonUtils.getReportType(reason), detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonRsp) {
                if (handleError(commonRsp)) {
                    return;
                } else {
                    showMessage(commonRsp);
                }
            }
        };

        call.subscribeWith(callback);
        subscribe(callback);
    }

    private void showCustomReportDialog(final long feedId) {
        // Built once; its OK handler keeps the feedId from the call that built it.
        if (reportDialog == null) {
            reportDialog = new FcRCDlg(this);
            reportDialog.setTitleText(getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            reportDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String input = reportDialog.getInputText();
                    // Empty input is ignored and the dialog stays open; non-empty input closes it
                    // and is sent with reason 4.
                    if (TextUtils.isEmpty(input)) {
                        return;
                    }
                    reportDialog.dismiss();
                    submitReport(feedId, 4, input);
                }
            });
        }
        reportDialog.show();
    }

    private void showShareDialog(final String picUrl, final Feed feed) {
        final ThirdShareInfo shareInfo = CommonUtils.buildFeedShareInfo(feed);
        shareInfo.setImagePath(picUrl);
        // Only the image path is set; the bitmap is cleared.
        shareInfo.setBitmap(null);

        final ShareSelectionPanelFun panel = new ShareSelectionPanelFun(this);
        panel.setSelectListener((sourcePanel, type) -> {
            String inviteCode = sourcePanel.getInviteCode();

            if (!TextUtils.isEmpty(inviteCode)) {
                // The code is appended to the same shareInfo on each selection, so every pick made
                // on this panel adds another &c= part.
                shareInfo.setUrl(shareInfo.getUrl() + "&c=" + inviteCode);
            }
            // Rows 15, 18 and 19 return early without a third-party share; rows 0 to 4 set the
            // platform, and any other value reaches shareThirdInfo with the platform left as
            // built.
            switch (type) {
                case 0:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIXIN);
                    break;
                case 1:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIXIN_CIRCLE);
                    // Row 1 also replaces the title with the feed's timeline title.
                    shareInfo.setTitle(feed.getShareTimelineTitle());
                    break;
                case 2:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_QQ);
                    break;
                case 3:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_QZONE);
                    break;
                case 4:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIBO);
                    break;
                case 15:
                    CommonUtils.copyToClipboard(this, shareInfo.getUrl());
                    showNotifyToast(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                    return;
                case 18:
                    Navigator.openPrivateReward(this, feed, inviteCode);
                    return;
                case 19:
                    Navigator.openChannelReward(this, feed, inviteCode);
                    return;
            }
            shareThirdInfo(shareInfo);
        });
        panel.show();
    }


    /**
     * An empty handler makes the empty container clickable, so taps on it do not reach the content
     * beneath.
     */
    @OnClick(R.id.empty_container)
    void emptyClick() {

    }
}
