/*
 * Shows one post with its comments and lets the viewer like it, comment or reply (optionally with
 * an image), vote, play its audio or video, share, report, delete it or follow its author.
 * onCreate calls readIntentExtras, which sets up the comment list and then starts loadFeed and
 * loadComments; loadFeed stores the result in feed and calls renderFeed, which picks a vote,
 * audio, video or image/text branch. New comments are inserted locally under a generated id, then
 * replaced by the server's comment or removed again when submitReply or uploadImageReply finishes.
 * State shared across methods includes feed, replyTarget (which holds per-comment draft text and
 * image), draftImagePath for a top-level comment, and the firstCommentId/lastCommentId paging
 * cursors. Most handlers dereference feed and so assume a load has already succeeded.
 */
package com.veltetro.profilemail.ui.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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

import app.util.IdGenerator;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.AppUtils;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.HttpImage;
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
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.AnalyticsReporter;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.VideoPlayActivity;
import com.veltetro.profilemail.base.dlg.ConfirmDialog;
import com.veltetro.profilemail.base.dlg.FcCommonDlg;
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun;
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.MaxLengthAlertEditText;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;
import com.veltetro.profilemail.data.Comment;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.FeedTextBg;
import com.veltetro.profilemail.data.PageLink;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.VoteOption;
import com.veltetro.profilemail.data.event.CommentItemRefresh;
import com.veltetro.profilemail.data.event.DisplayNameChange;
import com.veltetro.profilemail.data.event.FeedItemRefresh;
import com.veltetro.profilemail.data.rsp.FeedLikeParams;
import com.veltetro.profilemail.data.rsp.FeedUnLikeParams;
import com.veltetro.profilemail.data.rsp.RspCommentsParams;
import com.veltetro.profilemail.media.AudioPlayer;
import com.veltetro.profilemail.media.video.FunVideoPlayer;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.profilemail.ui.feed.adapter.DetailFeedImgAdapter;
import com.veltetro.profilemail.ui.feed.adapter.FeedCommentAdapter;
import com.veltetro.profilemail.ui.feed.adapter.VoteChoiceAdapter;
import com.veltetro.profilemail.ui.feed.view.FeedAudioPlayView;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedDetailActivity extends VideoPlayActivity {

    @BindView(R.id.nest_scroll_view)
    NestedScrollView nestScrollView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(R.id.comment_edit)
    MaxLengthAlertEditText commentEdit;
    @BindView(R.id.send_comment)
    TextView sendComment;
    @BindView(R.id.comment)
    ImageView comment;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.feed_title)
    TextView feedTitle;
    @BindView(R.id.circle_icon)
    SpaceMemberHeadView circleIcon;
    @BindView(R.id.circle_name)
    TextView circleName;
    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;
    @BindView(R.id.feed_text)
    ExpandRichTextView feedText;
    @BindView(R.id.img_list)
    RecyclerView imgList;
    @BindView(R.id.imgs_lay)
    FrameLayout imgsLay;
    @BindView(R.id.approve_head_group)
    PileLayout approveHeadGroup;
    @BindView(R.id.feed_operate_tool)
    ConstraintLayout feedOperateTool;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.like_count)
    TextView likeCount;
    @BindView(R.id.coment_count)
    TextView comentCount;
    @BindView(R.id.all_comment)
    TextView allComment;
    @BindView(R.id.latest_comment)
    TextView latestComment;
    @BindView(R.id.comment_list)
    RecyclerView commentList;
    @BindView(R.id.approve)
    ImageView approve;
    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;
    @BindView(R.id.video_player)
    FunVideoPlayer videoPlayer;
    @BindView(R.id.link_cover)
    FCImageView linkCover;
    @BindView(R.id.link_title)
    TextView linkTitle;
    @BindView(R.id.link_lay)
    ConstraintLayout linkLay;
    @BindView(R.id.post_content_lay)
    LinearLayout postContentLay;
    @BindView(R.id.selected_img)
    FCImageView selectedImg;
    @BindView(R.id.comment_count_img)
    TextView commenteCountImg;
    @BindView(R.id.approve_count)
    TextView approveCount;
    @BindView(R.id.approve_count_img)
    TextView approveCountImg;
    @BindView(R.id.approve_main)
    LinearLayout approveMain;
    @BindView(R.id.feed_lay)
    LinearLayout feedLay;
    @BindView(R.id.circle_lay)
    LinearLayout circleLay;
    @BindView(R.id.circle_cover)
    FCImageView circleCover;
    @BindView(R.id.circle_desc_lay)
    ConstraintLayout circleDescLay;
    @BindView(R.id.circle_member_count)
    TextView circleMemberCount;
    @BindView(R.id.detail_circle_name)
    TextView detailCircleName;
    @BindView(R.id.online_member_count)
    TextView onlineMemberCount;
    @BindView(R.id.lable_zhiding)
    IconTextBtn labelZhiding;
    @BindView(R.id.lable_self_see)
    IconTextBtn lableSelfSee;
    @BindView(R.id.space_content)
    ConstraintLayout spaceContent;
    @BindView(R.id.space_code_button)
    TextView inviteCode;
    @BindView(R.id.ic_space_enter)
    View icSpaceEnter;
    @BindView(R.id.ic_space_join)
    View icSpaceJoin;
    @BindView(R.id.right_btn)
    View rightMenu;
    @BindView(R.id.feed_arrow_down)
    ImageView feedArrowDown;
    @BindView(R.id.empty_container_page)
    View emptyContainerPage;
    @BindView(R.id.feed_item_foot)
    View feedItemFoot;
    @BindView(R.id.feed_item_title)
    View feedItemTitle;
    @BindView(R.id.new_comment_lay)
    ConstraintLayout newCommentLay;
    @BindView(R.id.vote_btn)
    TextView voteBtn;
    @BindView(R.id.vote_list)
    RecyclerView voteList;
    @BindView(R.id.vote_content)
    LinearLayout voteContent;
    @BindView(R.id.selected_img_lay)
    FrameLayout selectedImgLay;
    @BindView(R.id.remove_img)
    ImageView removeImg;
    @BindView(R.id.audio_play_animation)
    FeedAudioPlayView audioPlayAnimation;
    @BindView(R.id.audio_play_progress)
    ProgressBar audioPlayProgress;
    @BindView(R.id.audio_btn_play)
    ImageView audioStartBtn;
    @BindView(R.id.audio_length)
    TextView audioLength;
    @BindView(R.id.audio_content)
    FrameLayout audioContent;
    @BindView(R.id.video_play_btn)
    ImageView videoPlayBtn;
    @BindView(R.id.video_content)
    FrameLayout videoContent;
    @BindView(R.id.me_voted)
    View meVoted;
    @BindView(R.id.report_deleted)
    TextView reportDeleted;
    @BindView(R.id.report_deleted_container)
    View reportDelContainer;
    @BindView(R.id.vote_cover)
    FCImageView voteCover;
    @BindView(R.id.vote_status)
    TextView voteStatus;
    @BindView(R.id.vote_title)
    TextView voteTitle;
    @BindView(R.id.vote_member_count)
    TextView voteMemberCount;
    @BindView(R.id.vote_head)
    ConstraintLayout voteHead;
    @BindView(R.id.btn_follow)
    IconTextBtn btnFlow;
    @BindView(R.id.loc_poi)
    IconTextBtn locPoi;
    @BindView(R.id.loc_divider)
    View locDivider;

    /**
     * -1 means the intent carried no feed id; readIntentExtras then shows a "deleted" empty view
     * and never starts any request.
     */
    private long feedId = -1;
    /**
     * Replaced by the intent's "space_code" string extra, which may be null, and passed unchanged
     * to Navigator.openInviteCode.
     */
    private String spaceCode = "";

    private FeedCommentAdapter commentAdapter;
    private LinearLayoutManager commentLayoutManager;

    /**
     * The comment being replied to, or null for a new top-level comment. Draft text and image for
     * a reply are stored on this Comment object, so switching targets keeps each target's own
     * draft. It is cleared after posting and when the callback registered in initCommentList
     * reports false outside a photo pick.
     */
    private Comment replyTarget;
    private Feed feed;
    /**
     * Id of the first root comment currently listed; only updated by loads, and used as the cursor
     * when older pages are prepended.
     */
    private long firstCommentId;
    /**
     * Id of the last root comment listed; 0 means nothing has loaded yet, and the load-more
     * listener then ends without sending a request.
     */
    private long lastCommentId;

    /**
     * readIntentExtras sets this to true before checking it; when false the page would hide the
     * feed body and use the comment title with the total comment count.
     */
    private boolean isFeedMode = false;

    /**
     * When positive, the next comment load is anchored on this comment instead of the normal
     * cursors; loadComments resets it to 0 after the first successful response so later loads page
     * normally.
     */
    private long targetCommentId = -1;
    private long spaceId = -1;
    /**
     * Consumed once by renderFeed, which resets it, so a pull-to-refresh re-render does not scroll
     * to the input box again.
     */
    private boolean showKeyboardOnStart = false;

    /**
     * Set only by a successful follow on this screen; refreshFollowButton shows the "followed"
     * style only when this is true, so an author who was already followed on entry gets no button
     * at all.
     */
    private boolean justFollowed = false;
    /**
     * Set just before the photo picker opens so that the callback in initCommentList, which fires
     * with false while the picker is up, does not clear the reply target; the callback resets it
     * after every call.
     */
    private boolean pickingPhoto = false;

    /**
     * Created lazily by startAudio and released in onDestroy; null until the audio view is first
     * tapped.
     */
    AudioPlayer audioPlayer;

    /**
     * URL most recently handed to the player; startAudio compares it with the requested URL to
     * decide between pausing/resuming and switching tracks.
     */
    private String lastAudioUrl = "";

    /**
     * Fills every view from feed and reattaches click listeners, so it can be called again after a
     * reload or a name change. It returns without effect when feed is null.
     */
    private void renderFeed() {
        if (feed == null) {
            return;
        }

        // Runs first so that a blocked relationship shows its non-cancelable dialog, whose only
        // button finishes the activity, even though the rest of the page still renders behind it.
        showBlockDialog();

        spaceId = feed.getSpace_id();
        feedCreateTime.setText(CommonUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));

        feedArrowDown.setOnClickListener(v -> onRightBtnClick());

        renderSubjects();

        //文案
        if (feed.getBackground_id() <= 0) {
            CommonUtils.bindExpandText(feedText, feed.getText());
        }

        //标题
        CommonUtils.setTextSafely(feedTitle, feed.getTitle());

        //地点
        if (feed.getPoi() != null) {
            locDivider.setVisibility(View.VISIBLE);
            locPoi.setVisibility(View.VISIBLE);
            locPoi.setLabel(feed.getPoi().getName());
        } else {
            locPoi.setVisibility(View.GONE);
            locDivider.setVisibility(View.GONE);
        }

        // Anonymous posts show a fixed avatar and name and never read feed.getUser() here, so only
        // non-anonymous feeds need a user object for this step.
        if (feed.isAnonymous()) {
            PictureService.loadResource(R.drawable.ic_user_niming, circleIcon);
            circleName.setText(R.string.niming);
            circleName.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.app_primary_color));
        } else {
            String icon = feed.getUser().getAvatar_url();
            PictureService.loadResized(icon, circleIcon, dpToPx(40), dpToPx(40));
            circleName.setText(feed.getUser().getDisplayNameOrNickName());
            circleName.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.b1));
        }

        // Resets the icon to the unliked image first because setApproveIcon only changes it for
        // declared types 2 to 6 and leaves it untouched otherwise.
        approve.setImageResource(R.drawable.ic_feed_like_normal);
        setApproveIcon(feed, approve);
        likeCount.setVisibility(View.GONE);
        renderApproveHeads(feed);

        approveMain.setOnClickListener(v -> {
            Navigator.openStarDetail(FeedDetailActivity.this, feed.getId());
        });

        refreshCommentCount();
        approve.setOnClickListener(v -> {
            toggleApprove();
        });

        comment.setOnClickListener(v -> {
            AppUtils.showKeyboard(FeedDetailActivity.this, commentEdit);
        });
        share.setOnClickListener(v -> {
            shareFeed();
        });
        circleIcon.setOnClickListener(v -> {
            Navigator.openUserProfileFromUser(FeedDetailActivity.this, feed.getUser());
        });
        spaceContent.setVisibility(View.GONE);
        rightMenu.setVisibility(View.VISIBLE);

        newCommentLay.setVisibility(canComment() ? View.VISIBLE : View.GONE);

        // Checks run in a fixed order: vote, then audio, then video or link, and everything else
        // falls to renderContent. The last branch does not touch imgsLay because renderContent
        // sets its visibility itself.
        if (feed.isVoteItem()) {
            imgsLay.setVisibility(View.GONE);
            voteContent.setVisibility(View.VISIBLE);
            audioContent.setVisibility(View.GONE);
            videoContent.setVisibility(View.GONE);
            renderVote(feed);
        } else if (feed.isAudioItem()) {
            imgsLay.setVisibility(View.GONE);
            voteContent.setVisibility(View.GONE);
            audioContent.setVisibility(View.VISIBLE);
            videoContent.setVisibility(View.GONE);
            renderAudio(feed);
        } else if (feed.isDisplayVideoItem() || (feed.isLinkItem() && !feed.isDisplayImageItem())) {
            imgsLay.setVisibility(View.GONE);
            voteContent.setVisibility(View.GONE);
            audioContent.setVisibility(View.GONE);
            videoContent.setVisibility(View.VISIBLE);
            renderMedia(feed);
        } else {
            voteContent.setVisibility(View.GONE);
            audioContent.setVisibility(View.GONE);
            videoContent.setVisibility(View.GONE);
            renderContent(feed);
        }

        // The scroll waits 300 ms and focus 400 ms so the content can lay out and the scroll
        // finish before the input takes focus; both runnables check for null views because they
        // may run after the screen has gone away.
        if (showKeyboardOnStart) {
            showKeyboardOnStart = false;
            nestScrollView.postDelayed(() -> {
                if (nestScrollView != null) {
                    nestScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 300);
            nestScrollView.postDelayed(() -> {
                if (commentEdit != null) {
                    commentEdit.requestFocus();
                }
            }, 400);
        }

        refreshFollowButton();
    }

    /**
     * Returns the draft image of the comment being replied to when there is one, otherwise the
     * top-level draft; the top-level value is null until an image is picked and "" after it is
     * removed, and callers test both with TextUtils.isEmpty.
     */
    private String getDraftReplyImage() {
        if (replyTarget != null) {
            return replyTarget.getDraftReplyCommentImage();
        }
        return draftImagePath;
    }

    /**
     * Requires feed.getVoice() to be non-null. The listener keeps the play button icon, the
     * waveform animation and the progress bar in step with the player's state and is ignored once
     * the activity is finishing.
     */
    private void playAudio() {
        startAudio(feed.getVoice().getVoice_url(), new AudioPlayer.PlayerListener() {
            @Override
            public void onStateChanged(AudioPlayer.PlayerState last, AudioPlayer.PlayerState now) {
                if (isFinishing()) {
                    return;
                }
                if (now == AudioPlayer.PlayerState.PLAYING) {
                    audioPlayAnimation.start();
                    audioStartBtn.setImageResource(R.drawable.ic_audio_btn_pause_big);
                } else if (now == AudioPlayer.PlayerState.PAUSED) {
                    audioPlayAnimation.stop();
                    audioStartBtn.setImageResource(R.drawable.ic_audio_btn_start_big);
                } else if (now == AudioPlayer.PlayerState.COMPLETED || now == AudioPlayer.PlayerState.STOP) {
                    audioPlayAnimation.stop();
                    audioPlayProgress.setProgress(0);
                    audioStartBtn.setImageResource(R.drawable.ic_audio_btn_start_big);
                }
            }

            @Override
            public void onProgress(MediaPlayer mp) {
                if (isFinishing()) {
                    return;
                }
                if (audioPlayer != null) {
                    // Progress is the position over the player's duration as a percentage, and the
                    // remaining time scales the voice's stated duration by the unplayed fraction.
                    // For example, player duration 40000 and position 10000 give progress 25, and
                    // a voice duration of 30 gives remain (int) 22.5 = 22, shown as "22s". A
                    // non-positive duration skips the update.
                    int duration = audioPlayer.getDuration();
                    LogUtil.logDebugDefault("duration:" + duration);
                    if (duration > 0) {
                        int progress =
                                (int) (100.0f * (audioPlayer.getCurrentPosition()) / duration);
                        LogUtil.logDebugDefault("progress:" + progress);
                        audioPlayProgress.setProgress(progress);
                        int remain =
                                (int) (feed.getVoice().getDuration() * (1.0f - audioPlayer.getCurrentPosition() * 1.0f / duration));
                        // Clamps the remaining time at 0 in case the position reports past the
                        // end.
                        if (remain < 0) {
                            remain = 0;
                        }
                        audioLength.setText(remain + "s");
                    }
                }
            }
        });
    }

    /**
     * Wires the comment input, the comment list and the refresh/load-more gestures. It runs once
     * from readIntentExtras and only when a feed id was supplied, so commentAdapter stays null if
     * the id was missing.
     */
    private void initCommentList() {

        // Each event from this text stream copies the current text into the reply target's draft
        // (top-level text is not stored anywhere else) and re-evaluates whether Send is enabled.
        Observable<TextViewAfterTextChangeEvent> observable =
                RxTextView.afterTextChangeEvents(commentEdit).debounce(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<TextViewAfterTextChangeEvent> observer = new DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(@NonNull TextViewAfterTextChangeEvent textViewTextChangeEvent) {
                if (replyTarget != null) {
                    replyTarget.setDraftReplyCommentText(commentEdit.getText().toString());
                }
                refreshSendButton();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        // The observer is kept through addDisposable together with the screen's other
        // subscriptions.
        observable.subscribeWith(observer);
        addDisposable(observer);

        // Clicks arrive both through the constructor callback and through setItemClickListener;
        // both route to onCommentClick, and long clicks go to onCommentLongClick.
        commentAdapter = new FeedCommentAdapter(FeedDetailActivity.this, (position, item) -> {
            onCommentClick(item);
        });
        commentLayoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(commentLayoutManager);
        commentList.setAdapter(commentAdapter);

        commentAdapter.setItemClickListener((position, item) -> {
            onCommentClick((Comment) item);
        });

        commentAdapter.setItemLongClickListener((position, item) -> {
            onCommentLongClick((Comment) item);
        });

        // Pull-to-refresh reloads the post and the first comment page (both cursors 0), which
        // replaces the adapter's items.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            loadFeed();
            loadComments(0, 0);
        });
        // Load-more continues from lastCommentId. When it is 0 no page has ever loaded, so there
        // is no cursor and the gesture is ended through smartRefreshLayout.finishLoadMore() without a request.
        smartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (lastCommentId == 0) {
                smartRefreshLayout.finishLoadMore();
                return;
            }

            loadComments(lastCommentId, 0);
        });

        // When the callback receives false and no photo pick is underway, the input returns to
        // top-level mode: default hint, empty text, no reply target, picture button shown and
        // preview hidden. The target's own drafts stay on its Comment object and come back on the
        // next click of that comment.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, isVisible -> {
            if (!isVisible && !pickingPhoto) {
                commentEdit.setHint(getString(R.string.comment_hint));
                commentEdit.setText("");
                replyTarget = null;
                commentImg.setVisibility(View.VISIBLE);
                selectedImgLay.setVisibility(View.GONE);
            }
            pickingPhoto = false;
        });

        feedText.setExpand(false);
    }

    /**
     * Reads the intent, then in order: falls back to the default space, aborts when no feed id is
     * present, builds the comment list, sets the title and the soft-keyboard mode, and finally
     * starts the feed and first comment page requests.
     */
    private void readIntentExtras() {
        feedId = getIntent().getLongExtra("feed_id", -1);
        isFeedMode = true;
        showKeyboardOnStart = getIntent().getBooleanExtra("showKeyBoard", false);
        targetCommentId = getIntent().getLongExtra("target_comment_id", -1);
        spaceId = getIntent().getLongExtra("space_id", CCApplication.getInstance().getDefaultSpaceId());
        getIntent().getBooleanExtra("from_h5", false);
        spaceCode = getIntent().getStringExtra("space_code");
        getIntent().getIntExtra("source", 0);

        // Also covers an explicit non-positive "space_id" extra, not only a missing one.
        if (spaceId <= 0) {
            spaceId = CCApplication.getInstance().getDefaultSpaceId();
        }

        // Returns before initCommentList and before any request, leaving only the "feed deleted"
        // empty view with a white background.
        if (feedId == -1) {
            showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container),
                    R.drawable.ic_list_empty_default,
                    getString(R.string.feed_deleted), "", null, false)
                    .setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
            return;
        }

        initCommentList();

        if (isFeedMode) {
            pageTitle.setText(R.string.feed_detail);
        } else {
            pageTitle.setText(R.string.comment3);
            feedContentLay.setVisibility(View.GONE);
            feedItemFoot.setVisibility(View.GONE);
            feedItemTitle.setVisibility(View.GONE);
        }

        // When the keyboard is not wanted it is kept hidden for this window so focus landing on
        // the input at start does not open it.
        if (showKeyboardOnStart) {
            AppUtils.showKeyboard(this, commentEdit);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        loadFeed();
        loadComments(0, 0);
    }

    /**
     * Requires feed to be loaded. The count badge is shown only for a positive count, and the "all
     * comments" label is built from the feed's own HTML string.
     */
    private void refreshCommentCount() {
        comentCount.setVisibility(View.GONE);
        latestComment.setVisibility(View.GONE);
        if (feed.getComment_count() > 0) {
            commenteCountImg.setVisibility(View.VISIBLE);
            commenteCountImg.setText("" + feed.getComment_count());
        } else {
            commenteCountImg.setVisibility(View.GONE);
        }
        allComment.setText(Html.fromHtml(feed.getAllCommentCountStr()));
    }

    /**
     * Fetches the post by feedId and stores the first value of the returned map as feed. A refresh
     * that fails after an earlier success keeps showing the previously loaded feed.
     */
    private void loadFeed() {
        Observable<CommonRsp<Map<String, Feed>>> observable = CCApplication.getInstance().getProfileService()
                .fetchFeedDetailWithSubComments(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, Feed>>> callBack =
                new HttpCallback<CommonRsp<Map<String, Feed>>>() {

                    @Override
                    public void onSuccess(CommonRsp<Map<String, Feed>> result) {
                        // Codes 10034 and 10037 show a full-page empty view with the server's
                        // message, falling back to the feed_deleted string for 10034 and
                        // report_deleted for 10037. Other errors go to handleRspError.
                        if (result.getCode() == 10034 || result.getCode() == 10037) {
                            emptyContainerPage.setVisibility(View.VISIBLE);
                            String msg = result.getMsg();
                            if (TextUtils.isEmpty(msg)) {
                                msg = getString(result.getCode() == 10034 ?
                                        R.string.feed_deleted : R.string.report_deleted);
                            }
                            showNetworkEmptyView((ViewGroup) findViewById(R.id.empty_container_page),
                                    R.drawable.ic_list_empty_default,
                                    msg, "",
                                    null, false)
                                    .setBackgroundColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
                        } else if (!isError(result)) {
                            Map<String, Feed> feedMap = result.getData();
                            if (CommonUtils.isNotEmptyMap(feedMap)) {
                                Iterator<Feed> items = feedMap.values().iterator();
                                if (items.hasNext()) {
                                    // Only the first entry of the map is used; any further entries
                                    // are ignored.
                                    feed = items.next();

                                    renderFeed();

                                    // A report-deleted feed gets its status banner and is not
                                    // handed to the event bus; other feeds are passed as a
                                    // FeedItemRefresh so other screens can pick up the fresh copy.
                                    if (feed.isReportDeleted()) {
                                        reportDelContainer.setVisibility(View.VISIBLE);
                                        reportDeleted.setText(feed.getStatusStr());
                                    } else {
                                        FeedItemRefresh refresh = new FeedItemRefresh(feed);
                                        CCApplication.getEventBus().post(refresh);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                        smartRefreshLayout.finishRefresh();
                        // Runs after every attempt. With no feed yet, errorCode 0 shows "no data",
                        // 10034 and 10037 keep the view already shown in onSuccess, and any other
                        // code shows a network error view whose tap retries both the feed and the
                        // first comment page. Once any feed exists the page empty view is removed.
                        if (feed == null) {
                            emptyContainerPage.setVisibility(View.VISIBLE);
                            int code = errorCode;
                            if (code == 0) {
                                showEmptyView((ViewGroup) findViewById(R.id.empty_container_page),
                                        R.drawable.ic_list_empty_default,
                                        getString(R.string.no_data));
                            } else if (code != 10034 && code != 10037) {
                                showEmptyViewWithAction((ViewGroup) findViewById(R.id.empty_container_page),
                                        R.drawable.ic_empty_network,
                                        getString(R.string.no_netWork),
                                        getString(R.string.click_refresh),
                                        v -> {
                                            loadFeed();
                                            loadComments(0, 0);
                                        });
                            }
                        } else {
                            emptyContainerPage.setVisibility(View.GONE);
                            removeEmptyViewFrom((ViewGroup) findViewById(R.id.empty_container_page));
                        }
                    }
                };
        observable.subscribeWith(callBack);
        addDisposable(callBack);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick(R.id.ic_space_join)
    void joinSpace() {
        // Passes 0 as the space id when the feed has not loaded yet; spaceCode and 3 are passed
        // through unchanged.
        Navigator.openInviteCode(this, feed != null ? feed.getSpace_id() : 0L, spaceCode, 3);
    }

    /**
     * Releases the audio player if one was created, then hands the feed's final local state
     * (likes, comment count, votes) to the event bus as a FeedItemRefresh.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (audioPlayer != null) {
            audioPlayer.release();
        }

        if (feed != null) {
            FeedItemRefresh refresh = new FeedItemRefresh(feed);
            CCApplication.getEventBus().post(refresh);
        }
    }

    /**
     * Replaces a changed comment in the adapter; ignored while finishing or when the event carries
     * no comment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentItemRefresh refresh) {
        if (!isFinishing()) {
            Comment refreshed = refresh.comment;
            if (refreshed != null) {
                commentAdapter.updateComment(refreshed);
            }
        }
    }

    /**
     * When the renamed user is the post's author, the name is patched on feed and the whole page
     * re-rendered, which also reruns the block check and reattaches listeners. Commenters' names
     * are updated by the adapter in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisplayNameChange change) {
        if (feed != null && feed.getUser() != null && feed.getUser().getUid() == change.uid) {
            feed.getUser().setDisplay_name(change.newDisplayName);
            renderFeed();
        }
        if (commentAdapter != null) {
            commentAdapter.updateDisplayName(change);
        }
    }

    /**
     * Ignored until the feed loads and for report-deleted feeds. Labels and actions are kept in a
     * list plus an index-keyed map: "share" is always index 0 and index 1 is delete for the owner
     * or report for everyone else.
     */
    @OnClick(R.id.right_btn)
    void onRightBtnClick() {

        if (feed == null) {
            return;
        }

        if (feed.isReportDeleted()) {
            return;
        }

        AppUtils.hideKeyboard(this, commentEdit);

        List<String> items = new ArrayList<>();
        Map<Integer, View.OnClickListener> listenerMap = new HashMap<>();

        items.add(getString(R.string.share_feed));

        listenerMap.put(items.size() - 1, v -> {
            shareFeed();
        });

        if (feed.isMine()) {
            items.add(getString(com.ralnovo.fun.emojilibs.R.string.delete));
            listenerMap.put(items.size() - 1, v -> {
                confirmDeleteFeed(feed);
            });
        } else {
            items.add(getString(R.string.report_this_shit));
            listenerMap.put(items.size() - 1, v -> {
                showReportDialog(feed.getId());
            });
        }

        new ActionSheetDialog(null, null,
                getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                items.toArray(new String[items.size()]),
                null,
                this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            // The sheet's index is looked up in the map; indexes without an entry, such as cancel,
            // find null and do nothing. The listener is called with a null view, which the lambdas
            // ignore.
            View.OnClickListener listener = listenerMap.get(which);
            if (listener != null) {
                listener.onClick(null);
            }
        }).show();
    }

    /**
     * Only works while the screen is resumed and the feed is loaded. Picks a thumbnail, caches it
     * in the share temp directory and then opens the share panel.
     */
    public void shareFeed() {
        LogUtil.logDebugDefault("ShareFeed");
        if (resumed && (feed != null)) {

            initShareHelper();

            String imageUrl;
            // Image feeds use their first image resized to 100x100, type 3 uses the video cover,
            // and any other feed uses the bundled share_logo.png, copied into the temp directory
            // when missing or empty and shared straight away.
            if (feed.isDisplayImageItem()) {
                imageUrl = PictureService.toResizedUrl(feed.getFirstDisplayImage(), 100, 100);
            } else if (feed.getType() == Feed.TYPE_VIDEO) {
                imageUrl = feed.getDisplayVideoCover();
            } else {
                File logoFile = new File(CommonUtils.getShareTempDir(), "share_logo.png");
                if (!logoFile.exists() || logoFile.length() <= 0) {
                    FileUtils.copyAsset(FeedDetailActivity.this, "share_logo.png",
                            logoFile.getAbsolutePath());
                }
                showShareDialog(logoFile.getAbsolutePath(), feed);
                return;
            }

            // The cache file is named by the URL's hashCode, so the same thumbnail is downloaded
            // once; when the download fails onSuccess2 never runs and no panel appears.
            File cacheFile = new File(CommonUtils.getShareTempDir(), "" + imageUrl.hashCode());
            shareImagePath = cacheFile.getAbsolutePath();
            if (cacheFile.exists()) {
                showShareDialog(shareImagePath, feed);
            } else {
                CCApplication.getInstance().getRetrofitClient()
                        .download(imageUrl, new File(shareImagePath))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TransferObserver() {
                            @Override
                            public void onProgress(TransferEvent observable) {
                                super.onProgress(observable);
                            }

                            @Override
                            public void onSuccess2(TransferEvent transferEvent) {
                                showShareDialog(shareImagePath, feed);
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                            }
                        });
            }
        }
    }

    private String shareImagePath;

    /**
     * Builds share info from the feed with the cached image and no thumbnail bitmap, then maps the
     * panel's selection to an action.
     */
    private void showShareDialog(String shareImagePath, Feed feed) {

        ThirdShareInfo shareInfo = CommonUtils.buildFeedShareInfo(feed);

        shareInfo.setImagePath(shareImagePath);
        shareInfo.setBitmap(null);

        ShareSelectionPanelFun shareSelectionPanel = new ShareSelectionPanelFun(this);
        shareSelectionPanel.setSelectListener((panel, select) -> {
            // A non-empty share code from the panel is appended to the link as "&c=" before the
            // selection is handled.
            String shareCode = panel.getInviteCode();
            if (!TextUtils.isEmpty(shareCode)) {
                shareInfo.setUrl(shareInfo.getUrl() + "&c=" + shareCode);
            }

            // Selections 0 to 4 become platforms 0 to 4, with content cleared for 1 and 3. 15
            // copies the link, and 18 and 19 open reward screens; these three return before the
            // analytics call and startShare.
            switch (select) {
                case 0:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIXIN);
                    break;
                case 1:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIXIN_CIRCLE);
                    shareInfo.setDescription("");
                    break;
                case 2:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_QQ);
                    break;
                case 3:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_QZONE);
                    shareInfo.setDescription("");
                    break;
                case 4:
                    shareInfo.setPlatform(ShareHelper.PLATFORM_WEIBO);
                    break;
                case 15:
                    CommonUtils.copyToClipboard(this, shareInfo.getUrl());
                    showNotifyToast(R.drawable.ic_operation_success, getString(R.string.link_copy_successed));
                    return;
                case 18:
                    Navigator.openPrivateReward(this, feed, shareCode);
                    return;
                case 19:
                    Navigator.openChannelReward(this, feed, shareCode);
                    return;
                default:
                    break;
            }

            AnalyticsReporter.trackShare(ShareSelectionPanelFun.getPlatformName(select), "feed");

            shareThirdInfo(shareInfo);
        });
        shareSelectionPanel.show();
    }

    /**
     * Requires feed and its user. An author already marked as a buddy gets the unfollow
     * confirmation; otherwise a follow request is sent with a loading indicator.
     */
    public void toggleFollow() {
        if (feed.getUser().isBuddyOfMe()) {
            showUnfollowDialog();
        } else {
            showNetLoading();

            Observable<CommonRsp<Map<String, Integer>>> observable = CCApplication.getInstance().getProfileService()
                    .followUser(feed.getUser().getUid())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());

            HttpCallback<CommonRsp<Map<String, Integer>>> callBack =
                    new HttpCallback<CommonRsp<Map<String, Integer>>>() {
                        @Override
                        public void onSuccess(CommonRsp<Map<String, Integer>> result) {
                            // Any server message is shown first; only code 0 marks justFollowed,
                            // stores the new "follow" value from the response and shows the follow
                            // guide. A missing "follow" key would fail when unboxing.
                            isError(result);
                            if (result.getCode() == 0) {
                                justFollowed = true;
                                int follow = result.getData().get("follow");
                                feed.getUser().setFollow(follow);
                                refreshFollowButton();
                                FeedPubGuideDlg.showFollowGuide(FeedDetailActivity.this);
                            }
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            hideLoading();
                        }

                        // Overridden with an empty body; the loading indicator is still hidden by
                        // onEnd.
                        @Override
                        public void onFailure(String msg) {

                        }
                    };
            observable.subscribeWith(callBack);
            addDisposable(callBack);
        }
    }

    /**
     * Gate checked by renderFeed, comment clicks, long clicks and onActivityResult; as shown it
     * always returns true.
     */
    private boolean canComment() {
        return true;
    }

    /**
     * Image-only comments (empty text) skip the text check. Otherwise the text goes to checkText
     * and is posted only on code 0; on any other code the error is shown,
     * feed.manulyRemoveFirstComment runs and the feed is handed to the event bus.
     */
    private void submitComment(String contentStr) {
        if (TextUtils.isEmpty(contentStr)) {
            postComment(contentStr);
        } else {
            Observable<CommonRsp> observable = CCApplication.getInstance().getApiService()
                    .checkText(0, contentStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            HttpCallback<CommonRsp> callBack =
                    new HttpCallback<CommonRsp>() {

                        @Override
                        public void onSuccess(CommonRsp result) {
                            if (result.getCode() == 0) {
                                postComment(contentStr);
                            } else {
                                isError(result);
                                feed.manulyRemoveFirstComment();
                                FeedItemRefresh refresh = new FeedItemRefresh(feed);
                                CCApplication.getEventBus().post(refresh);
                            }
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                        }
                    };
            observable.subscribeWith(callBack);
            addDisposable(callBack);
        }
    }

    /**
     * Does nothing when there is neither text nor a draft image. Text over 2000 characters is
     * refused with a toast, so 2000 characters pass and 2001 do not.
     */
    @OnClick({R.id.send_comment})
    void sendComment() {
        String contentStr = commentEdit.getText().toString();
        if (TextUtils.isEmpty(contentStr) && TextUtils.isEmpty(getDraftReplyImage())) {
            return;
        }
        if (contentStr.length() > 2000) {
            AppUtils.showToast(R.string.feed_text_too_long);
            return;
        }

        submitComment(contentStr);
    }

    /**
     * Without a loaded feed the comment is dropped: the feed is reloaded when online, otherwise a
     * network toast is shown.
     */
    private void postComment(String contentStr) {
        if (feed == null) {
            if (AppUtils.isNetworkAvailable(this)) {
                loadFeed();
            } else {
                AppUtils.showToast(com.ralnovo.fun.emojilibs.R.string.app_net_error);
            }
            return;
        }

        // pid stays 0 for a top-level comment and becomes the target's id for a reply; submitReply
        // uses it to choose between the add and reply endpoints.
        long pid = 0;

        Comment localComment;
        if (replyTarget == null) {
            // The local comment gets a generated id that submitReply later uses as rid to find,
            // replace or remove it.
            localComment = new Comment(IdGenerator.generateId(), feed.getId(), CCApplication.getInstance().getCurrentUser(),
                    null, contentStr, System.currentTimeMillis(), getDraftReplyImage(), 0);
        } else {
            pid = replyTarget.getId();
            localComment = replyTarget.reply2Me(contentStr, getDraftReplyImage(), feed.getSpace_id());
            // The target's drafts are cleared at this point because the text and image have been
            // copied into the new comment.
            replyTarget.setDraftReplyCommentImage("");
            replyTarget.setDraftReplyCommentText("");
        }

        // With an image the upload runs first and submitReply is called with the uploaded image
        // id; otherwise submitReply runs now with image id 0.
        if (TextUtils.isEmpty(localComment.getImg_url())) {
            submitReply(contentStr, 0, pid, localComment.getId(), localComment.getRoot_cid());
        } else {
            uploadImageReply(localComment.getImg_url(), contentStr, pid, localComment.getId(), localComment.getRoot_cid());
        }

        // replyTarget is cleared before onSelectImgDel so that call resets the top-level draft
        // image rather than the former target's.
        replyTarget = null;
        commentEdit.setText("");
        onSelectImgDel();

        // A root id of 0 means a top-level comment added to the list; a reply is attached under
        // its root, found by indexOf with a Comment built from the root id, and is not shown if
        // that root is not in the list.
        if (localComment.getRoot_cid() == 0) {
            commentAdapter.addComment(localComment);
        } else {
            int idx = commentAdapter.getComments().indexOf(new Comment(localComment.getRoot_cid()));
            if (idx >= 0) {
                Comment root = commentAdapter.getComments().get(idx);
                root.manualyAddSubComments(localComment);
            }
        }
        commentAdapter.notifyDataSetChanged();

        AppUtils.hideKeyboard(this, commentEdit);
        onCommentPosted();
    }

    /** Brings the list back to its top, where a new top-level comment has been added. */
    private void onCommentPosted() {
        commentLayoutManager.scrollToPosition(0);
    }


    /**
     * Redraws the like icon, the count badge and the owner's liker avatars after a local like
     * change.
     */
    private void refreshApprove() {
        approve.setImageResource(R.drawable.ic_feed_like_normal);
        setApproveIcon(feed, approve);
        renderApproveHeads(feed);
    }

    /**
     * Requires feed. Hidden for one's own or missing author. A buddy followed during this visit
     * shows the grey "followed" style that opens the unfollow confirm; a follow value of 0 shows
     * the red follow button; any other state hides it.
     */
    private void refreshFollowButton() {
        if (feed.getUser() == null || feed.getUser().isSelf()) {
            btnFlow.setVisibility(View.GONE);
            return;
        }

        if (feed.getUser().isBuddyOfMe() && justFollowed) {
            btnFlow.setIconRes(R.drawable.ic_profile_tool_followed);
            btnFlow.setLabel(BaseApplication.getInstance().getString(R.string.followed));
            btnFlow.setLabelColor(getColorCompat(R.color.c7c7c7));
            btnFlow.setBackground(app.util.CommonUtils.createRoundedDrawable(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6,
                    dpToPx(20)));
            btnFlow.setOnClickListener((v) -> {
                toggleFollow();
            });
        } else if (feed.getUser().getFollow() == 0) {
            btnFlow.setVisibility(View.VISIBLE);
            btnFlow.setIconRes(R.drawable.ic_profile_tool_follow);
            btnFlow.setLabel(getString(R.string.follow));
            btnFlow.setLabelColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.white));
            btnFlow.setBackground(app.util.CommonUtils.createRoundedDrawable(R.color.color_ff4e4e,
                    dpToPx(20)));
            btnFlow.setOnClickListener((v) -> {
                toggleFollow();
            });
        } else {
            btnFlow.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the subject chips from scratch on every render, clearing the container first so
     * re-renders do not duplicate them. Each chip is 30 dp tall with 10/5 dp padding and opens its
     * subject.
     */
    private void renderSubjects() {
        if (feed != null) {

            if (CommonUtils.isNotEmptyList(feed.getSubject_vos())) {
                subjectTextContainer.setVisibility(View.VISIBLE);
                subjectTextContainer.removeAllViews();
                for (Subject sub : feed.getSubject_vos()) {
                    TextView tv = new TextView(this);
                    tv.setText(sub.getDisplayName());
                    tv.setBackgroundResource(R.drawable.app_corners6dp_f6f6f6);
                    tv.setPaddingRelative(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    tv.setTextSize(14);
                    tv.setOnClickListener(v -> Navigator.openSubject(this, sub));

                    subjectTextContainer.addView(tv,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(30)));
                }
            } else {
                subjectTextContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created once and reused; its text and OK listener are set again on every show.
     */
    ConfirmDialog confirmDialog;

    private void showUnfollowDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }

        confirmDialog.setDescText(getString(R.string.confim_unfollow));
        confirmDialog.setOkText(getString(com.ralnovo.fun.emojilibs.R.string.ok));
        confirmDialog.setOkClickListener(v -> {
            unfollowUser();
        });
        confirmDialog.show();
    }


    /**
     * Sends the unfollow for the feed's author. On code 0 it stores the returned "follow" value,
     * refreshes the button and closes the confirm dialog; any other code leaves the dialog open.
     */
    private void unfollowUser() {

        showNetLoading();

        Observable<CommonRsp<Map<String, Integer>>> observable = CCApplication.getInstance().getProfileService()
                .unfollowUser(feed.getUser().getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        HttpCallback<CommonRsp<Map<String, Integer>>> callBack =
                new HttpCallback<CommonRsp<Map<String, Integer>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Integer>> result) {
                        if (result.getCode() == 0) {
                            int follow = result.getData().get("follow");
                            feed.getUser().setFollow(follow);
                            refreshFollowButton();
                            confirmDialog.dismiss();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                };
        observable.subscribeWith(callBack);
        addDisposable(callBack);
    }

    /**
     * Send is enabled when there is text or a draft image for the current target (reply or
     * top-level).
     */
    private void refreshSendButton() {
        if (TextUtils.isEmpty(commentEdit.getText()) && TextUtils.isEmpty(getDraftReplyImage())) {
            sendComment.setEnabled(false);
        } else {
            sendComment.setEnabled(true);
        }
    }

    /**
     * Passing the current declared type makes a second tap undo the existing reaction, since
     * toggleDeclare undeclares when the types match; with no reaction yet, type 2 is declared.
     */
    void toggleApprove() {
        if (feed.getDeclared_type() > 0) {
            toggleDeclare(feed, feed.getDeclared_type());
        } else {
            toggleDeclare(feed, Feed.DECLARED_LIKE);
        }
    }


    /**
     * Requires feed. isBuddyBlockedMe is checked before isBuddyBlocked, so when both hold only the
     * first message shows. Both dialogs are non-cancelable and their button closes the dialog and
     * finishes the activity.
     */
    void showBlockDialog() {

        if (feed.getUser() != null) {
            if (feed.getUser().isBuddyBlockedMe()) {
                FcCommonDlg dlg = new FcCommonDlg(this);
                dlg.setCancelable(false);
                dlg.setContentWithListener(R.layout.dlg_i_know, new FcCommonDlg.DialogStateListener() {
                    @Override
                    public void onAttached(Dialog dialog) {
                        TextView dlgDesc = (TextView) dialog.findViewById(R.id.dlg_desc);
                        dlgDesc.setText(R.string.buddy_blocked_me);
                        dlgDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blocked_emoji, 0, 0, 0);
                        dlgDesc.setCompoundDrawablePadding(dpToPx(5));
                        dialog.findViewById(R.id.i_know).setOnClickListener(v -> {
                            dialog.dismiss();
                            FeedDetailActivity.this.finish();
                        });
                    }

                    @Override
                    public void onShow(Dialog dialog) {

                    }
                });
                dlg.show();
            } else if (feed.getUser().isBuddyBlocked()) {
                FcCommonDlg dlg = new FcCommonDlg(this);
                dlg.setCancelable(false);
                dlg.setContentWithListener(R.layout.dlg_i_know, new FcCommonDlg.DialogStateListener() {
                    @Override
                    public void onAttached(Dialog dialog) {
                        TextView dlgDesc = (TextView) dialog.findViewById(R.id.dlg_desc);
                        dlgDesc.setText(R.string.me_blocked_bluddy);
                        dlgDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_blocked_emoji, 0, 0, 0);
                        dlgDesc.setCompoundDrawablePadding(dpToPx(5));
                        dialog.findViewById(R.id.i_know).setOnClickListener(v -> {
                            dialog.dismiss();
                            FeedDetailActivity.this.finish();
                        });
                    }

                    @Override
                    public void onShow(Dialog dialog) {

                    }
                });
                dlg.show();
            }
        }
    }

    @OnClick(R.id.head)
    void onHeadClick() {
        if (feed != null && feed.getUser() != null) {
            Navigator.openUserProfile(this, feed.getUser().getUid());
        }
    }

    /**
     * Request code for camera results, which arrive with the "SELECTED_FILE_PATH_PARAM" extra.
     */
    private static final int REQUEST_CODE_SELECT_PHOTO = 3012;

    private String draftImagePath;

    /**
     * pickingPhoto is set before hiding the keyboard so the callback in initCommentList keeps the
     * reply target. Without storage permission the request uses code 1, and
     * onRequestPermissionsResult opens the picker once it is granted.
     */
    @OnClick(R.id.comment_img)
    public void onTouxiangLayClicked() {
        pickingPhoto = true;
        AppUtils.hideKeyboard(this, commentEdit);
        if (PermissionUtils.hasStoragePermission(this)) {
            showChoosePhoto();
        } else {
            PermissionUtils.requestStoragePermission(FeedDetailActivity.this, 1);
        }
    }

    /**
     * Clears whichever draft image is active (the reply target's or the top-level one) and swaps
     * the preview back to the picture button.
     */
    @OnClick(R.id.remove_img)
    void onSelectImgDel() {
        if (replyTarget != null) {
            replyTarget.setDraftReplyCommentImage("");
        } else {
            draftImagePath = "";
        }
        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
        refreshSendButton();
    }


    /**
     * Stores the path on the active draft, shows the preview in place of the picture button and
     * loads the file into it.
     */
    private void setDraftImage(String path) {
        LogUtil.logDebugDefault("selectImgPath:" + path);
        if (replyTarget != null) {
            replyTarget.setDraftReplyCommentImage(path);
        } else {
            this.draftImagePath = path;
        }
        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);
        PictureService.loadPath(path, selectedImg);
        refreshSendButton();
    }

    void showChoosePhoto() {
        ImagePicker.pickImagesWithGif(this, REQUEST_CODE_SELECT_LOCAL_IMAGES);
    }

    private Uri photoUri;

    private static final int REQUEST_CODE_SELECT_LOCAL_IMAGES = 3013;

    /**
     * Camera results must carry a non-empty path or a failure toast is shown; picker results use
     * only the first entry of "select_result". Whatever the result, the keyboard reopens when a
     * reply is in progress.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
                String selectImgPath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                if (TextUtils.isEmpty(selectImgPath)) {
                    AppUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                    return;
                }
                setDraftImage(selectImgPath);
            } else if (requestCode == REQUEST_CODE_SELECT_LOCAL_IMAGES) {
                if (data != null) {
                    ArrayList<String> selectImgPaths =
                            data.getStringArrayListExtra("select_result");
                    setDraftImage(selectImgPaths.get(0));
                }
            } else if (requestCode == 6709 && data != null) {
                ImageCrop.getOutput(data).getPath();
            }
        }
        if (replyTarget != null && canComment()) {
            AppUtils.showKeyboard(this, commentEdit);
        }
    }

    /**
     * Code 1 opens the picker once storage is granted; code 2 creates a photo URI and opens the
     * camera with REQUEST_CODE_SELECT_PHOTO once the camera is allowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
            showChoosePhoto();
        } else if (requestCode == 2 && PermissionUtils.canUseCamera(this)) {
            photoUri = ImagePicker.createImageUri();
            ImagePicker.openCamera(this, REQUEST_CODE_SELECT_PHOTO, photoUri);
        }
    }

    /**
     * Types 2 to 6 choose their icons; any other type leaves the image as it was, which is why
     * callers set the normal icon first. The count badge shows only for a positive count.
     */
    private void setApproveIcon(Feed feed, ImageView imageView) {
        switch (feed.getDeclared_type()) {
            case 2:
                imageView.setImageResource(R.drawable.ic_feed_like_selected);
                break;
            case 3:
                imageView.setImageResource(R.drawable.approve_icon2);
                break;
            case 4:
                imageView.setImageResource(R.drawable.approve_icon3);
                break;
            case 5:
                imageView.setImageResource(R.drawable.approve_icon4);
                break;
            case 6:
                imageView.setImageResource(R.drawable.approve_icon5);
                break;
            default:
                break;
        }
        if (feed.getDeclare_count() > 0) {
            approveCountImg.setVisibility(View.VISIBLE);
            approveCountImg.setText("" + feed.getDeclare_count());
        } else {
            approveCountImg.setVisibility(View.GONE);
        }
    }

    /**
     * Optimistic toggle: the feed and icon change at once and are rolled back when the request
     * fails or the server reports the opposite. For example, with type 2 declared and feedLikeType
     * 2, the feed is undeclared locally; if the response's unDeclared is false, type 2 is declared
     * again.
     */
    @SuppressLint("CheckResult")
    private void toggleDeclare(Feed feed, int feedLikeType) {
        LogUtil.logError("jdoe at sign >>> handleStar()");

        if (feed.getDeclared_type() == feedLikeType) {
            feed.manualUnDeclare();
            refreshApprove();

            CCApplication.getInstance().getProfileService().undeclareFeed(feed.getId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpCallback<CommonRsp<FeedUnLikeParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<FeedUnLikeParams> response) {
                            // When handleRspError reports an error the local undeclare is kept;
                            // only a clean response saying nothing was undeclared triggers the
                            // rollback.
                            if (!isError(response) && !response.getData().unDeclared) {
                                AppUtils.showToast(com.ralnovo.fun.emojilibs.R.string.operate_failure);
                                feed.manualDeclare(feedLikeType);
                                refreshApprove();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            feed.manualDeclare(feedLikeType);
                            refreshApprove();
                        }
                    });
        } else {
            feed.manualDeclare(feedLikeType);
            refreshApprove();
            CCApplication.getInstance().getProfileService().declareFeed(feed.getId(), feedLikeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpCallback<CommonRsp<FeedLikeParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<FeedLikeParams> response) {
                            // A confirmed declare shows the star guide; a response with declared
                            // false rolls back with a failure toast.
                            if (!isError(response)) {
                                if (response.getData().declared) {
                                    FeedPubGuideDlg.showStarGuide(FeedDetailActivity.this);
                                } else {
                                    AppUtils.showToast(com.ralnovo.fun.emojilibs.R.string.operate_failure);
                                    feed.manualUnDeclare();
                                    refreshApprove();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            feed.manualUnDeclare();
                            refreshApprove();
                        }
                    });
        }
    }

    /**
     * Only the owner sees who liked the post. A count of 0, or no latest users, hides the row.
     */
    private void renderApproveHeads(Feed feed) {
        if (!feed.isMine()) {
            return;
        }

        approveHeadGroup.removeAllViews();
        int count = feed.getDeclare_count();

        if (count == 0) {
            approveMain.setVisibility(View.GONE);
            return;
        } else {
            List<User> users = feed.getLatest_declare_users();
            if (users == null || users.isEmpty()) {
                approveMain.setVisibility(View.GONE);
            } else {
                approveMain.setVisibility(View.VISIBLE);
                approveCount.setText("" + count);
                approveHeadGroup.setUsers(users);
            }
        }
    }

    /**
     * A reply is removed from its root's sub-comments; a top-level comment is removed from the
     * list by id. The feed's comment count is then reduced by one and the label redrawn.
     */
    void removeComment(Comment item) {
        if (item.getRoot_cid() > 0) {
            int idx = commentAdapter.getComments().indexOf(new Comment(item.getRoot_cid()));
            if (idx >= 0) {
                Comment root = commentAdapter.getComments().get(idx);
                root.manualyRemoveSubComments(item.getId());
            }
        } else {
            int idx = commentAdapter.getComments().indexOf(new Comment(item.getId()));
            if (idx >= 0) {
                commentAdapter.getComments().remove(idx);
            }
        }
        if (feed != null) {
            feed.setComment_count(feed.getComment_count() - 1);
            refreshCommentCount();
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Indexes 0 to 3 are reported at once with empty text; index 4 opens a free-text dialog; other
     * indexes, such as cancel, are ignored.
     */
    private void showReportDialog(long itemId) {
        new ActionSheetDialog(null, null,
                getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[] {
                        getString(R.string.report_saorao),
                        getString(R.string.report_cheat),
                        getString(R.string.report_sex),
                        getString(R.string.report_iligal),
                        getString(R.string.report_other),
                },
                null,
                this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dlg, which) -> {
            if (which >= 0 && which < 4) {
                reportFeed(itemId, which, "");
            } else if (which == 4) {
                showReportInput(itemId);
            }
        }).show();
    }

    FcRCDlg deleteDialog;
    FcRCDlg reportDialog;

    /**
     * The sheet index is converted by CommonUtils.getReportType before sending; the server's
     * message is shown when handleRspError does not handle it.
     */
    private void reportFeed(long itemId, int which, String content) {
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .reportFeedSpam(itemId, CommonUtils.getReportType(which), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callBack = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp result) {
                if (!isError(result)) {
                    isError(result);
                }
            }
        };

        observable.subscribeWith(callBack);
        addDisposable(callBack);
    }

    /**
     * Built once on first use, so its OK listener keeps the itemId from that first call. Empty
     * text keeps the dialog open; otherwise it closes and reports with index 4 and the text.
     */
    private void showReportInput(long itemId) {
        if (reportDialog == null) {
            reportDialog = new FcRCDlg(this);
            reportDialog.setTitleText(getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            CommonUtils.setViewHeightDp(reportDialog.getInputView(), 120);
            reportDialog.getInputView().setHint(R.string.input_resaon);
            reportDialog.setOkButton(getString(R.string.submit), v -> {
                String content = reportDialog.getInputText();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                reportDialog.dismiss();
                reportFeed(itemId, 4, content);
            });
        }
        reportDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Consumes clicks on these views so they do not reach the views beneath.
    @OnClick({R.id.report_deleted_container, R.id.empty_container_page})
    void emptyClick() {
    }


    /**
     * Loads pages of 10 root comments. With targetCommentId positive the cursors are ignored and
     * targetCommentId + 1 is sent as the last id, for example 501 for a target of 500; otherwise
     * firstId and lastId are sent as given.
     */
    private void loadComments(long lastId, long firstId) {
        Observable<CommonRsp<RspCommentsParams>> observable =
                (targetCommentId > 0) ? CCApplication.getInstance().getProfileService()
                        .listSubComments(feedId, 0, targetCommentId + 1, 10) :
                        CCApplication.getInstance().getProfileService()
                                .listSubComments(feedId, firstId, lastId, 10);

        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<RspCommentsParams>> callBack =
                new HttpCallback<CommonRsp<RspCommentsParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspCommentsParams> result) {
                        if (!isError(result)) {
                            List<Comment> rootList = result.getData().root_comments;
                            // The anchored load replaces the list and resets the target, so later
                            // refreshes and load-mores use the normal cursors.
                            if (targetCommentId > 0) {
                                targetCommentId = 0;
                                commentAdapter.setComments(rootList);
                                if (CommonUtils.isNotEmptyList(rootList)) {
                                    firstCommentId = rootList.get(0).getId();
                                    lastCommentId = rootList.get(rootList.size() - 1).getId();
                                }
                                smartRefreshLayout.finishRefresh();
                            } else if (lastId == 0 && firstId == 0) {
                                smartRefreshLayout.setEnableLoadMore(true);
                                commentAdapter.setComments(rootList);
                                if (CommonUtils.isNotEmptyList(rootList)) {
                                    firstCommentId = rootList.get(0).getId();
                                    lastCommentId = rootList.get(rootList.size() - 1).getId();
                                }
                            } else if (firstId > 0) {
                                commentAdapter.prependComments(rootList);
                                if (CommonUtils.isNotEmptyList(rootList)) {
                                    firstCommentId = rootList.get(0).getId();
                                }
                            } else if (lastId > 0) {
                                commentAdapter.appendComments(rootList);
                                if (CommonUtils.isNotEmptyList(rootList)) {
                                    lastCommentId = rootList.get(rootList.size() - 1).getId();
                                } else {
                                    smartRefreshLayout.setEnableLoadMore(false);
                                }
                            }

                            if (!isFeedMode) {
                                pageTitle.setText(getString(R.string.comment3,
                                        result.getData().total_count));
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // The lambdas' own lastId and firstId decide which refresh-layout call
                        // ends the gesture. The "no comments" view appears only when the list is
                        // empty and errorCode is 0, so failed requests leave the area blank.
                        if ((lastId == 0 && firstId == 0) || targetCommentId > 0) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (lastId > 0) {
                            smartRefreshLayout.finishLoadMore();
                        }
                        if (commentAdapter.isEmpty()) {
                            if (errorCode == 0) {
                                showNetworkEmptyView((ViewGroup) findViewById(R.id.comment_empty_container),
                                        R.drawable.ic_empty_no_comment,
                                        getString(R.string.no_comment), "", null, false)
                                        .setBackgroundColor(getColorCompat(
                                                com.ralnovo.fun.emojilibs.R.color.white));
                            }
                        } else {
                            removeEmptyViewFrom((ViewGroup) findViewById(R.id.comment_empty_container));
                        }
                    }
                };
        observable.subscribeWith(callBack);
        addDisposable(callBack);
    }

    /**
     * Only the author of a comment gets the delete sheet; long presses on anyone else's comment do
     * nothing.
     */
    private void onCommentLongClick(Comment item) {

        if (!canComment()) {
            return;
        }

        if (item.getSpaceMember().getUid() == CCApplication.getInstance().getUid()) {
            showCommentActions(item);
        }
    }

    void showCommentActions(Comment item) {
        new ActionSheetDialog(null, null,
                getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[] {
                        getString(R.string.delete_comment)
                },
                null,
                this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dlg, which) -> {
            if (which == 0) {
                deleteComment(item);
            }
        }).show();
    }

    /**
     * A fake comment (one not yet confirmed by the server) is removed locally without a request.
     */
    private void deleteComment(Comment item) {

        if (item.isFake()) {
            removeComment(item);
            return;
        }

        Observable<CommonRsp<Map<String, Subject>>> observable = CCApplication.getInstance().getProfileService()
                .deleteComment(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback callBack = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp result) {
                if (!isError(result)) {
                    removeComment(item);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        observable.subscribeWith(callBack);
        addDisposable(callBack);
    }

    /**
     * Fake comments cannot be replied to because they have no server id yet. Replies to blocked or
     * blocking users are refused with a toast. Otherwise the comment becomes replyTarget and its
     * saved draft text (cursor at the end) and image are restored.
     */
    private void onCommentClick(Comment item) {
        LogUtil.logDebugDefault("clickedItem:" + item.getRoot_cid());
        if (item.isFake()) {
            return;
        }

        if (!canComment()) {
            return;
        }

        if (item.getSpaceMember().isBuddyBlockedMe()) {
            AppUtils.showToast(R.string.buddy_blocked_me);
            return;
        } else if (item.getSpaceMember().isBuddyBlocked()) {
            AppUtils.showToast(R.string.me_blocked_bluddy);
            return;
        }

        replyTarget = item;
        commentEdit.setHint(getString(R.string.reply_to_sb,
                replyTarget.getSpaceMember().getDisplayNameOrNickName()));

        if (TextUtils.isEmpty(replyTarget.getDraftReplyCommentText())) {
            commentEdit.setText("");
        } else {
            commentEdit.setText(replyTarget.getDraftReplyCommentText());
            commentEdit.setSelection(replyTarget.getDraftReplyCommentText().length());
        }
        if (TextUtils.isEmpty(replyTarget.getDraftReplyCommentImage())) {
            commentImg.setVisibility(View.VISIBLE);
            selectedImgLay.setVisibility(View.GONE);
        } else {
            commentImg.setVisibility(View.GONE);
            selectedImgLay.setVisibility(View.VISIBLE);
            PictureService.loadPath(replyTarget.getDraftReplyCommentImage(), selectedImg);
        }
        AppUtils.showKeyboard(this, commentEdit);
    }

    private void submitReply(String contentStr, long imgId, long pid, long rid, long rootId) {

        // Empty text is sent as null so image-only comments carry no text field.
        if ("".equals(contentStr)) {
            contentStr = null;
        }

        Observable<CommonRsp<Map<String, Comment>>> observable;
        // A positive pid selects replyComment; 0 selects addComment. Both use the feed's space and
        // channel, so feed must be loaded.
        if (pid > 0) {
            observable = CCApplication.getInstance().getProfileService().replyComment(
                    feed.getSpace_id(), feed.getChannel_id(), feedId, pid, imgId, contentStr);
        } else {
            observable = CCApplication.getInstance().getProfileService().addComment(
                    feed.getSpace_id(), feed.getChannel_id(), feedId, imgId, contentStr);
        }
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<Map<String, Comment>>> callBack =
                new HttpCallback<CommonRsp<Map<String, Comment>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Comment>> result) {
                        isError(result);
                        // Any non-zero code undoes the local insert: a reply is removed from its
                        // root by rid, a top-level comment from the list by rid.
                        if (result.getCode() != 0) {
                            if (pid > 0) {
                                int idx = commentAdapter.getComments().indexOf(new Comment(rootId));
                                if (idx >= 0) {
                                    Comment firstLevelComment = commentAdapter.getComments().get(idx);
                                    firstLevelComment.manualyRemoveSubComments(rid);
                                }
                            } else {
                                int idx = commentAdapter.getComments().indexOf(new Comment(rid));
                                if (idx >= 0) {
                                    commentAdapter.getComments().remove(idx);
                                }
                            }

                            commentAdapter.notifyDataSetChanged();
                        } else {
                            // On success the first comment in the map replaces the local one with
                            // the same rid (under its root for a reply) and the feed's count goes
                            // up by one.
                            Map<String, Comment> map = result.getData();
                            if (CommonUtils.isNotEmptyMap(map)) {
                                Iterator<Comment> items = map.values().iterator();
                                if (items.hasNext()) {
                                    Comment item = items.next();
                                    if (pid > 0) {
                                        int idx = commentAdapter.getComments().indexOf(new Comment(rootId));
                                        if (idx >= 0) {
                                            Comment firstLevelComment =
                                                    commentAdapter.getComments().get(idx);
                                            firstLevelComment.updateSubComments(rid, item);
                                        }
                                    } else {
                                        int idx = commentAdapter.getComments().indexOf(new Comment(rid));
                                        if (idx >= 0) {
                                            commentAdapter.getComments().set(idx, item);
                                        }
                                    }
                                    if (feed != null) {
                                        feed.setComment_count(feed.getComment_count() + 1);
                                        refreshCommentCount();
                                    }
                                    commentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }

                    // Network failures undo the local insert the same way as a rejected response.
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        if (pid > 0) {
                            int idx = commentAdapter.getComments().indexOf(new Comment(rootId));
                            if (idx >= 0) {
                                Comment firstLevelComment = commentAdapter.getComments().get(idx);
                                firstLevelComment.manualyRemoveSubComments(rid);
                            }
                        } else {
                            int idx = commentAdapter.getComments().indexOf(new Comment(rid));
                            if (idx >= 0) {
                                commentAdapter.getComments().remove(idx);
                            }
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                };

        observable.subscribeWith(callBack);
        addDisposable(callBack);
    }

    /**
     * Uploads the draft image, then posts the comment with the returned image id. Every failure
     * path removes the locally inserted comment.
     */
    private void uploadImageReply(String fileName, String contentStr, long pid, long rid,
            long rootId) {
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + fileName);

        Observable<TransferEvent> observable =
                UploadHelper.uploadImage(fileName).observeOn(AndroidSchedulers.mainThread());

        TransferObserver observer = new TransferObserver() {
            @Override
            public void onProgress(TransferEvent observable) {
                super.onProgress(observable);
                LogUtil.logDebug("CreateProfileActivity",
                        "onProgress:" + observable.getProgress());
            }

            @Override
            public void onSuccess2(TransferEvent transferEvent) {
                HttpImage avatarImage = transferEvent.getImage();
                // A completed upload without image data is treated as a failure, so the local
                // comment is removed and a toast shown.
                if (avatarImage == null) {
                    onFailure(getResources().getString(R.string.upload_image_fail));
                    return;
                }
                // An exception thrown while starting the comment request is logged and reported
                // with a toast; the local comment is kept in this path.
                try {
                    submitReply(contentStr, avatarImage.getId(), pid, rid, rootId);
                } catch (Exception e) {
                    LogUtil.logErrorWithTrace("CreateProfileActivity", "onCompleted", e);
                    AppUtils.showToast(R.string.upload_image_fail);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onFailure(String msg) {
                AppUtils.showToast(R.string.upload_image_fail);
                photoUri = null;
                if (pid > 0) {
                    int idx = commentAdapter.getComments().indexOf(new Comment(rootId));
                    if (idx >= 0) {
                        Comment firstLevelComment = commentAdapter.getComments().get(idx);
                        firstLevelComment.manualyRemoveSubComments(rid);
                    }
                } else {
                    int idx = commentAdapter.getComments().indexOf(new Comment(rid));
                    if (idx >= 0) {
                        commentAdapter.getComments().remove(idx);
                    }
                }

                commentAdapter.notifyDataSetChanged();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Image feeds show the image list, and tapping an image opens the browser at that index. Other
     * feeds show text, over a background when the feed has a background id that FeedTextBgManager
     * can resolve, falling back to plain text otherwise.
     */
    private void renderContent(Feed feed) {
        if (feed.isDisplayImageItem()) {
            imgsLay.setVisibility(View.VISIBLE);
            // The adapter, layout manager and divider are set up only once so re-renders do not
            // stack item decorations; later renders only swap the images.
            if (imgAdapter == null) {
                imgAdapter = new DetailFeedImgAdapter(this);
                imgList.setLayoutManager(new LinearLayoutManager(this));
                imgList.addItemDecoration(
                        new DividerItemDecoration2(this,
                                com.ralnovo.fun.emojilibs.R.color.white, dpToPx(2)));
                imgList.setAdapter(imgAdapter);
                imgAdapter.setItemClickListener((position, item) -> {
                    CommonUtils.openImageBrowser(FeedDetailActivity.this,
                            feed.getImageUrls(), position, feed.getCreatorNickName());
                });
            }
            imgAdapter.setImages(feed.getDisplayImages());
        } else {
            imgsLay.setVisibility(View.GONE);
            if (feed.getBackground_id() > 0) {
                FeedTextBg bg =
                        FeedTextBgManager.getInstance(FeedDetailActivity.this).getTextBg(feed.getBackground_id());
                if (bg != null) {
                    bg.loadTextStyle(textContentWithBg);
                    textContentWithBg.setText(feed.getText());
                    textContentWithBgLay.setVisibility(View.VISIBLE);
                    feedText.setVisibility(View.GONE);
                    PictureService.loadResized(bg.getBg(), textContentBg,
                            me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth(), dpToPx(200));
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

    DetailFeedImgAdapter imgAdapter;

    /**
     * Video feeds size the player and start playback; link feeds show a tappable link card with
     * the title (or the URL when the title is empty) and a cover, or a default cover when none is
     * given.
     */
    private void renderMedia(Feed feed) {
        if (feed.isDisplayVideoItem()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
            lp.width = me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth();
            // Portrait videos (height greater than width) get a square player; others keep their
            // aspect ratio. For example, a width of 1080 and a 1920x1080 video give a height of
            // (int)(1080 * 1080 / 1920) = 607. A missing video or zero width leaves the height as
            // laid out.
            if (feed.getVideo() != null && feed.getVideo().getWidth() > 0) {
                if (feed.getVideo().getHeight() > feed.getVideo().getWidth()) {
                    lp.height = lp.width;
                } else {
                    lp.height =
                            (int) (lp.width * 1.0f * feed.getVideo().getHeight() / feed.getVideo()
                                    .getWidth());
                }
            }
            videoPlayer.setLayoutParams(lp);

            linkLay.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            PictureService.loadImage(feed.getDisplayVideoCover(), videoPlayer.thumbImageView());
            videoPlayer.setUp(feed.getDisplayVideoPath(), 0,
                    AppUtils.nullToEmpty(feed.getTitle()));
            if (isPageResumed()) {
                videoPlayer.setFeed(feed);
            }
            // Posted so playback starts after the new layout parameters take effect.
            videoPlayer.post(() -> {
                LogUtil.logDebug("asmith", "bind");
                videoPlayer.startVideo();
            });
        } else if (feed.isLinkItem()) {
            PageLink link = feed.getPage_link();
            linkLay.setOnClickListener((v) -> {
                openPageLink(link);
            });
            videoPlayer.setVisibility(View.GONE);
            linkLay.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(link.getTitle())) {
                linkTitle.setText(link.getLink_url());
            } else {
                linkTitle.setText(link.getTitle());
            }
            if (!TextUtils.isEmpty(link.getCover_url())) {
                PictureService.loadResized(link.getCover_url(), linkCover,
                        dpToPx(60), dpToPx(60));
            } else {
                PictureService.loadResource(R.drawable.ic_link_cover_default,
                        linkCover);
            }
        }
    }

    private void openPageLink(PageLink link) {
        Navigator.openH5Page(this, link.getLink_url());
    }

    /**
     * Rebuilds the vote header, button and options on every render, creating a fresh adapter each
     * time. Voting is allowed only when CCApplication knows the space for spaceId.
     */
    private void renderVote(Feed feed) {

        if (TextUtils.isEmpty(feed.getVote().getVoteImg())) {
            PictureService.loadResource(
                    feed.getVote().isExpired() ? R.drawable.ic_vote_default_expired :
                            R.drawable.ic_vote_default_normal, voteCover);
        } else {
            PictureService.loadResized(feed.getVote().getVoteImg(), voteCover,
                    DensityUtil.dpToPx(this, 40), DensityUtil.dpToPx(
                            this, 40));
        }

        voteHead.setBackgroundColor(getColorCompat(feed.getVote().getStatusStrColorRes()));
        voteStatus.setText(feed.getVote().getStatusStr());
        voteTitle.setText(feed.getVote().getTitile());
        voteMemberCount.setText(feed.getVote().getVotedNumberStr());

        voteList.setLayoutManager(new LinearLayoutManager(this));
        voteAdapter = new VoteChoiceAdapter(this);
        voteList.setAdapter(voteAdapter);

        Space space = CCApplication.getInstance().getSpaceById(spaceId);
        boolean canVote = space != null;

        // Expired votes hide the button. Otherwise a vote already cast shows a disabled "voted"
        // button, an unknown space shows a disabled "vote" button, and only the remaining case is
        // enabled.
        if (feed.getVote().isExpired()) {
            voteBtn.setVisibility(View.GONE);
        } else {
            voteBtn.setVisibility(View.VISIBLE);
            if (feed.getVote().isMeVoted()) {
                voteBtn.setEnabled(false);
                voteBtn.setText(R.string.voted);
                voteBtn.setBackgroundResource(R.drawable.app_corners16dp_6e);
                voteBtn.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.c1));
            } else if (!canVote) {
                voteBtn.setEnabled(false);
                voteBtn.setBackgroundResource(R.drawable.app_corners16dp_6e);
                voteBtn.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.c1));
                voteBtn.setText(R.string.vote);
            } else {
                voteBtn.setEnabled(true);
                voteBtn.setText(R.string.vote);
                voteBtn.setBackgroundResource(com.ralnovo.fun.emojilibs.R.drawable.common_btn);
                voteBtn.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.common_btn_text));
            }
        }

        meVoted.setVisibility(feed.getVote().isMeVoted() ? View.VISIBLE : View.GONE);

        voteAdapter.setSpaceId(feed.getSpace_id());
        voteAdapter.setSelectable(feed.getVote().isMeVoted());
        voteAdapter.setTotalVotes(feed.getVote().getTotalOptionCount());
        voteAdapter.setExpired(feed.getVote().isExpired());
        voteAdapter.setOptions(feed.getVote().getOptions());
        // Option taps are wired only when voting is allowed; otherwise the listener is cleared so
        // options cannot be selected.
        if (canVote) {
            voteAdapter.setItemLongClickListener((position, item) -> {
                onVoteOptionSelected((VoteOption) item);
            });
        } else {
            voteAdapter.setItemLongClickListener(null);
        }
    }

    /**
     * A post stuck to its channel needs confirmation in a reused dialog; any other post is deleted
     * at once.
     */
    private void confirmDeleteFeed(Feed feed) {
        if (feed.getChannel_stick()) {
            if (deleteDialog == null) {
                deleteDialog = new FcRCDlg(this);
            }
            deleteDialog.setDescColor(getString(R.string.confirm_zhiding_delete),
                    com.ralnovo.fun.emojilibs.R.color.b1);
            deleteDialog.setOkButton(getString(R.string.confim_delete), v -> {
                deleteFeed(feed);
            });
            deleteDialog.show();
        } else {
            deleteFeed(feed);
        }
    }

    /**
     * On success the server message is shown and the screen closes; onDestroy then still hands the
     * feed to the event bus.
     */
    private void deleteFeed(Feed feed) {

        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .deleteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callBack = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp result) {
                if (!isError(result)) {
                    isError(result);
                    finish();
                }
            }
        };
        observable.subscribeWith(callBack);
        addDisposable(callBack);
    }

    VoteChoiceAdapter voteAdapter;

    @OnClick(R.id.vote_btn)
    public void onVoteBtnClick() {
        // The adapter supplies the selected option ids as one string; with none selected nothing
        // is sent.
        String selected = voteAdapter.getSelectedIds();
        if (TextUtils.isEmpty(selected)) {
            return;
        }

        showNetLoading();
        Observable<CommonRsp<Map<String, Feed>>> observable = CCApplication.getInstance().getProfileService().voteFeed(
                feed.getSpace_id(), feed.getChannel_id(), feed.getVote().getId(), feedId, selected).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
        HttpCallback callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                // The server message is preferred; when it is empty the success or failure string
                // is chosen from the code. A successful vote reloads the feed, which re-renders
                // the vote through renderVote.
                String notice = TextUtils.isEmpty(rsp.getMsg()) ?
                        BaseApplication.getInstance()
                                .getString(rsp.getCode() == 0 ?
                                        com.ralnovo.fun.emojilibs.R.string.operate_sucess :
                                        com.ralnovo.fun.emojilibs.R.string.operate_failure)
                        : rsp.getMsg();

                if (rsp.getCode() == 0) {
                    showNotifyToast(R.drawable.ic_operation_success, notice);
                    loadFeed();
                } else {
                    showNotifyToast(R.drawable.ic_operation_failed, notice);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                showNotifyToast(R.drawable.ic_operation_failed,
                        getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
            }
        };
        observable.subscribeWith(callback);
        addDisposable(callback);
    }

    /**
     * Ignored for expired votes and once any voted option is recorded. In single-choice mode the
     * current selection is cleared first; tapping a different option then selects it, and tapping
     * the selected option leaves nothing selected. For example, with A selected, tapping B selects
     * only B, and tapping A again clears it. Multi-choice just flips the tapped option.
     */
    private void onVoteOptionSelected(VoteOption item) {
        if (voteAdapter != null) {
            if (feed.getVote().isExpired()) {
                return;
            }
            if (CommonUtils.isNotEmptyList(feed.getVote().getVoted_options())) {
                return;
            }
            if (feed.getVote().getAllow_multi() == 0) {
                VoteOption selected = voteAdapter.getSelectedOption();
                if (selected != null) {
                    selected.setSelected(false);
                    if (item.getId() != selected.getId()) {
                        item.setSelected(!item.isSelected());
                    }
                } else {
                    item.setSelected(!item.isSelected());
                }
                voteAdapter.notifyDataSetChanged();
            } else {
                item.setSelected(!item.isSelected());
                voteAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the voice length in seconds when the feed has one; the tap listener is attached in any
     * case.
     */
    private void renderAudio(Feed feed) {
        if (feed.getVoice() != null) {
            audioLength.setText(feed.getVoice().getDuration() + "s");
        }

        audioContent.setOnClickListener(v -> {
            playAudio();
        });
    }

    /**
     * Ignores empty URLs. While playing, the same URL toggles pause, and a different URL stops the
     * current track first. When not playing, even for the same URL, the listener and source are
     * set again and lastAudioUrl is updated.
     */
    private void startAudio(String audioUrl, AudioPlayer.PlayerListener playerListener) {
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        if (audioPlayer.isPlaying()) {
            if (audioUrl.equals(lastAudioUrl)) {
                audioPlayer.pause();
                return;
            } else {
                audioPlayer.stop();
            }
        }
        audioPlayer.setListener(playerListener);
        audioPlayer.play(audioUrl);

        lastAudioUrl = audioUrl;
    }

    /**
     * The layout is set before the toolbar listener is attached. readIntentExtras then starts the
     * loads, after which the arrow is hidden and Send starts disabled until there is text or an
     * image.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_feed_detail);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        readIntentExtras();

        feedArrowDown.setVisibility(View.GONE);
        rightMenu.setVisibility(View.VISIBLE);
        refreshSendButton();
        initSwipeBack();
        setStatusBarLight();
        ActivityUtils.setupWindow(this);
    }

    /**
     * The picture button in the comment bar; it is shown when the active draft has no image and
     * swapped with the selected-image preview otherwise.
     */
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.feed_content_lay)
    FrameLayout feedContentLay;
    @BindView(R.id.text_content_bg)
    FCImageView textContentBg;
    @BindView(R.id.text_content_with_bg)
    TextView textContentWithBg;
    @BindView(R.id.text_content_with_bg_lay)
    View textContentWithBgLay;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;

    @BindView(R.id.subject_text_container)
    AutoNextLineLinearlayout subjectTextContainer;
    @BindView(R.id.subject_text)
    TextView subjectText;

    /**
     * Hands the current feed, which is null if it never loaded, to ChatUtils.HELPER.onPause
     * each time the screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ChatUtils.HELPER.onPause(feed);
    }
}
