/*
 * Turns a list of Feed objects into the rows of a RecyclerView. The rows cover photo cards,
 * profile summaries, image, video, link, audio, vote, subject and pinned posts, and
 * recommendation, guide and image-card rows, each drawn by an inner holder class. getItemViewType
 * maps a feed to a view type, onCreateViewHolder builds the holder, and onBindViewHolder binds it
 * and overlays upload progress. Holders send taps to adapter helpers that call the API through
 * RxJava, open screens via Navigator, or post bus events. Construction registers the adapter on
 * the event bus and adds a scroll listener that drives video autoplay; release() undoes the
 * registration and frees the shared audio player.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.recycler.LoadMoreAdapter;
import com.veltetro.base.AppUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.MainActivity;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.AnalyticsReporter;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.FeedPermissions;
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.base.view.SpaceMemberHeadView;
import com.veltetro.profilemail.data.College;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.FeedLocal;
import com.veltetro.profilemail.data.FeedTextBg;
import com.veltetro.profilemail.data.ImageInfo;
import com.veltetro.profilemail.data.Occupation;
import com.veltetro.profilemail.data.PageLink;
import com.veltetro.profilemail.data.Poi;
import com.veltetro.profilemail.data.RecSubjectsOrTheme;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.Tag;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.UserExtend;
import com.veltetro.profilemail.data.UserProfile;
import com.veltetro.profilemail.data.event.DisplayNameChange;
import com.veltetro.profilemail.data.event.RefreshFeedChannel;
import com.veltetro.profilemail.data.event.RefreshUserEvent;
import com.veltetro.profilemail.data.event.ShareFeed;
import com.veltetro.profilemail.data.rsp.FeedLikeParams;
import com.veltetro.profilemail.data.rsp.FeedUnLikeParams;
import com.veltetro.profilemail.media.AudioPlayer;
import com.veltetro.profilemail.media.video.FunVideoPlayer;
import com.veltetro.profilemail.ui.chat.AMapLocationActivity;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.profilemail.ui.feed.CommentPanel;
import com.veltetro.profilemail.ui.feed.FeedListFragment;
import com.veltetro.profilemail.ui.feed.FeedPubGuideDlg;
import com.veltetro.profilemail.ui.feed.FeedTextBgManager;
import com.veltetro.profilemail.ui.feed.view.FeedAudioPlayView;
import com.veltetro.profilemail.ui.feed.view.FeedImgsView;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;
import com.veltetro.profilemail.ui.home.view.CardStackViewPager;
import com.veltetro.ui.CountDownTextView;

import com.facebook.drawee.backends.pipeline.Fresco;


import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the project's LoadMoreAdapter, so every bind passes through its onBindViewHolder first.
 * Members used here but not declared here, such as isLoading, longClickListener, addDisposable,
 * dpToPx, getColorRes and getBaseActivity, come from that base class. Every change to the feeds
 * list ends in a full notifyDataSetChanged rather than a ranged notification, so any edit rebinds
 * all visible rows.
 */
public class FeedAdapter extends LoadMoreAdapter {

    /**
     * Activity context, taken from the host fragment or from the activity passed to the
     * constructor. getCCActivity and getMainActivity cast it, the Navigator calls use it, and the
     * dialogs are built on it.
     */
    protected Context context;
    /**
     * Set only by the CCActivity constructor. isHostActive falls back to its foreground state when
     * host is null.
     */
    private CCActivity activity;
    protected LayoutInflater inflater;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Backing list that every holder's bind reads through feeds.get(position). Lookups such as
     * contains, indexOf and remove(Object) use Feed.equals. A draft converted with
     * FeedLocal.toFeed() therefore finds its placeholder only when equals matches the two.
     */
    private ArrayList<Feed> feeds = new ArrayList<>();

    /**
     * Hosting fragment, set by two of the constructors. When it is non-null it takes precedence in
     * isHostActive, and toggleChannelStick can reload a FeedListFragment host directly.
     */
    private BaseEmptyViewFragment host;
    /**
     * Both bounds are refreshed from the layout manager at the start of each autoPlayVideo call.
     */
    private int firstVisiblePos = 0;
    private int lastVisiblePos = 0;
    /**
     * Selects per-screen behavior. 0 enables drag tracking and the "not interested" menu entry. 2,
     * 3 and 6 switch content rows to the compact profile layout. 4 and 5 show the pinned label for
     * channel-stuck or subject-stuck feeds. 0 to 3 show the circle chip on subject rows.
     */
    private int listType = 0;
    /**
     * Gates view type 8 in getItemViewType; replaceFeeds resets it to false.
     */
    private boolean hasChannelStick = false;
    /**
     * Adapter position of the video started by tryPlayAt, or -1 when none is playing. It is reset
     * on replaceFeeds, on onCardCollapse, and when that position scrolls out of the visible range.
     */
    private int playingVideoPos = -1;
    /**
     * Set once bindSubjectTags schedules its delayed full refresh. The only write in this class
     * sets it to true, so at most one such refresh is scheduled per adapter.
     */
    private boolean subjectRefreshPending = false;
    /**
     * URL last handed to the audio player. playAudioUrl compares against it to decide between
     * pausing and switching clips.
     */
    private String currentAudioUrl = "";
    /**
     * Read by getItemCount. Changing it through setHeaderOnly does not notify the RecyclerView.
     */
    private boolean headerOnly;
    /**
     * Written by HeaderItemViewHolder.bind and read by bindCardPage when pager pages are created.
     * Pages therefore show the user of the most recently bound header row.
     */
    private User headerUser;

    /**
     * Collapse buttons remembered from the last header bind and the last profile bind.
     * hideCollapseViews uses them to hide both buttons from outside the holders.
     */
    private View headerCollapseView;
    private View profileCollapseView;

    /**
     * One animator shared by every startBounceAnimation call. It stays bound to the first target
     * it was built for until that view detaches and the field is set back to null.
     */
    private ObjectAnimator bounceAnimator;

    /**
     * Built lazily and reused across shows. Their OK listeners are replaced before each show so
     * they act on the feed the menu was opened for.
     */
    FcRCDlg stickDeleteDialog;
    FcRCDlg reportInputDialog;
    /**
     * Created lazily by playAudioUrl and released and nulled by stopAudio. Because there is only
     * one, one clip plays at a time across all audio rows.
     */
    private AudioPlayer audioPlayer;

    /**
     * Used inside a fragment. The context is the fragment's activity, so host.getActivity() must
     * be non-null at this point. initScrollListener also registers the adapter on the event bus,
     * which only release() undoes.
     */
    public FeedAdapter(BaseEmptyViewFragment host, RecyclerView recyclerView, LinearLayoutManager layoutManager, int listType) {
        super(host.getActivity(), recyclerView);
        context = host.getActivity();
        inflater = LayoutInflater.from(context);
        this.host = host;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.listType = listType;
        initScrollListener();
    }

    /**
     * Used directly in an activity. host stays null, so isHostActive relies on
     * activity.isForeground().
     */
    public FeedAdapter(CCActivity activity, RecyclerView recyclerView, LinearLayoutManager layoutManager, int listType) {
        super(activity, recyclerView);
        this.context = activity;
        inflater = LayoutInflater.from(this.context);
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.listType = listType;
        initScrollListener();
    }

    /**
     * Same as the first fragment constructor, but it hands a load-more listener to the base
     * adapter.
     */
    public FeedAdapter(BaseEmptyViewFragment host, RecyclerView recyclerView, LinearLayoutManager layoutManager, int listType,
                       LoadMoreAdapter.OnLoadMoreListener loadMoreListener) {
        super(host.getActivity(), recyclerView, loadMoreListener);
        context = host.getActivity();
        inflater = LayoutInflater.from(context);
        this.host = host;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.listType = listType;
        initScrollListener();
    }

    /**
     * Checks run top to bottom and the first match wins, so a header or profile flag outranks
     * every content flag. Example: a feed that is both channel-stuck and a subject item gets 8
     * while hasChannelStick is true, otherwise 4. Video and link items share type 1, and
     * VideoItemViewHolder branches on the feed. Anything unmatched falls back to 0, the image/text
     * row. Each number must match a branch in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Feed item = feeds.get(position);

        if (item.isHeaderItem()) {
            return 9;
        } else if (item.isProfileItem()){
            return 10;
        } else if (hasChannelStick && item.getChannel_stick()) {
            return 8;
        } else if (item.isSubjectItem()) {
            return 4;
        } else if (item.isVoteItem()) {
            return 3;
        } else if (item.isAudioItem()) {
            return 2;
        } else if (item.isDisplayVideoItem()) {
            return 1;
        } else if (item.isDisplayImageItem()) {
            return 0;
        } else if (item.isLinkItem()) {
            return 1;
        } else if (item.isRecommendListItem()) {
            return 6;
        } else if (item.isMessageNewItem()) {
            return 7;
        } else if (item.isGuideItem()) {
            return 11;
        } else if (item.isBirthItem()) {
            return 12;
        } else if (item.getType() == Feed.TYPE_LIST_HEASER) {
            return 13;
        } else if (item.getType() == Feed.TYPE_REC_THEME || item.getType() == Feed.TYPE_REC_SUBJECT) {
            return 14;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // In header-only mode, a non-empty list shows at most one row and an empty list shows
        // none, unless isLoading is false, in which case the full size is used.
        if (headerOnly) {
            int rowsWhileLoading = feeds.size() > 0 ? 1 : 0;
            // Example: with headerOnly set and 5 feeds, the count is 1 while the base class's
            // isLoading is true and 5 once it is false.
            return !isLoading ? feeds.size() : rowsWhileLoading;
        } else {
            return feeds.size();
        }
    }

    /**
     * Uses the feed's server id as the row id, and defers to the base class when the list is
     * empty. RecyclerView uses these ids as stable ids only if setHasStableIds(true) is set on the
     * adapter.
     */
    @Override
    public long getItemId(int position) {
        if (feeds == null || feeds.isEmpty()) {
            return super.getItemId(position);
        }
        return feeds.get(position).getId();
    }

    /**
     * Builds the holder for each type returned by getItemViewType. Type 0 and any unknown type
     * inflate the image/text row.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder holder;

        if (viewType == 9) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.card_listview_header, parent, false);
            holder = new HeaderItemViewHolder(view);
        } else if (viewType == 10) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.card_profile_header, parent, false);
            holder = new ProfileItemViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_subject_item, parent, false);
            holder = new SubjectItemViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_vote_item, parent, false);
            holder = new VoteItemViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_audio_item, parent, false);
            holder = new AudioItemViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_video_item, parent, false);
            holder = new VideoItemViewHolder(view);
        } else if (viewType == 6) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_recommend_list_item, parent, false);
            holder = new RecommendListHolder(view);
        } else if (viewType == 7) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_list_item_message_new, parent, false);
            holder = new MessageNewHolder(view);
        } else if (viewType == 8) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_item_zhiding, parent, false);
            holder = new ZhidingItemHolder(view);
        } else if (viewType == 11) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_guide_item, parent, false);
            holder = new GuideItemHolder(view);
        } else if (viewType == 12) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_birth_item, parent, false);
            holder = new BirthItemHolder(view);
        } else if (viewType == 13) {
            // Type 13 has no layout file. It is a FrameLayout wrapping an FCImageView given the id
            // R.id.img, which is the id ImageCardHolder looks up.
            ImageView img = new FCImageView(context);
            img.setId(com.veltetro.lightyear.R.id.img);
            FrameLayout rl = new FrameLayout(context);
            rl.addView(img);
            holder = new ImageCardHolder(rl);
        } else if (viewType == 14) {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_list_item_rec_subject, parent, false);
            holder = new RecommendSubOrThemeListHolder(view);
        } else {
            View view = inflater.inflate(com.veltetro.lightyear.R.layout.feed_img_item, parent, false);
            holder = new ImgItemViewHolder(view);
        }

        return holder;
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. It writes the new display name into the
     * User of every feed by that uid, then redraws once, and only if at least one feed matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisplayNameChange event) {
        boolean changed = false;
        for (Feed comment : feeds) {
            if (comment.getUser() != null && comment.getUser().getUid() == event.uid) {
                comment.getUser().setDisplay_name(event.newDisplayName);
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * A tap on the approve icon either clears the user's current declaration or sets a plain like.
     * Example: declared type 3 passes 3 to toggleDeclare, which finds it equal to the current type
     * and undeclares. Declared type 0 passes Feed.DECLARED_LIKE, which declares.
     */
    @SuppressLint("CheckResult")
    private void likeFeed(Feed feed) {
        LogUtil.logError("jdoe at sign >>> handleStar()");
        if (feed.getDeclared_type() > 0) {
            toggleDeclare(feed, feed.getDeclared_type());
        } else {
            toggleDeclare(feed, Feed.DECLARED_LIKE);
        }
    }

    /**
     * Sends an unstick request if the feed is currently stuck to its channel, otherwise a stick
     * request. On a success without error, a FeedListFragment host reloads its list directly. Any
     * other host posts RefreshFeedChannel with the channel id instead. addDisposable registers the
     * callback against the context.
     */
    private void toggleChannelStick(Feed feed) {
        Observable<CommonRsp> request;
        if (feed.getChannel_stick()) {
            request = CCApplication.getInstance().getApiService().unstickFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), 1);
        } else {
            request = CCApplication.getInstance().getApiService().stickFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId(), 1);
        }
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonResult) {
                if (!hasError(commonResult)) {
                    showMessage(commonResult);
                    if (host != null && host instanceof FeedListFragment) {
                        ((FeedListFragment) host).reloadFeeds();
                    } else {
                        CCApplication.getEventBus().post(new RefreshFeedChannel(feed.getChannel_id()));
                    }
                }
            }
        };
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(callback);
        addDisposable(context, callback);
    }

    /**
     * Deletes on the server. Only after a success without error does it remove the same feed from
     * the list, by Feed.equals, and redraw. If no equal feed remains in the list by then, nothing
     * is removed.
     */
    private void deleteFeed(Feed feed) {
        Observable<CommonRsp> request = CCApplication.getInstance().getApiService().deleteFeed(feed.getSpace_id(), feed.getChannel_id(), feed.getId());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonResult) {
                if (!hasError(commonResult)) {
                    showMessage(commonResult);
                    feeds.remove(feed);
                    FeedAdapter.this.notifyDataSetChanged();
                }
            }
        };
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(callback);
        addDisposable(context, callback);
    }

    /**
     * Offers five report reasons. Indexes 0 to 3 report immediately with empty text, and index 4
     * opens the free-text input. Any other index does nothing.
     */
    private void showReportDialog(final Feed feed) {
        new ActionSheetDialog(null, null,
                context.getString(R.string.cancel),
                new String[]{context.getString(com.veltetro.lightyear.R.string.report_saorao), context.getString(com.veltetro.lightyear.R.string.report_cheat),
                        context.getString(com.veltetro.lightyear.R.string.report_sex), context.getString(com.veltetro.lightyear.R.string.report_iligal),
                        context.getString(com.veltetro.lightyear.R.string.report_other)},
                null,
                context,
                ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which >= 0 && which < 4) {
                reportFeed(feed, which, "");
            } else if (which == 4) {
                showReportInput(feed);
            }
        }).showSheet();
    }

    /**
     * Counts the leading run of rows that must stay on top: types -3, -2 and -1111, and
     * channel-stuck feeds. Example: [header -1111, stuck, stuck, normal] gives 3. If every row is
     * in that run, the result is feeds.size(), so an insert there appends. Such rows appearing
     * after the first normal row are not counted.
     */
    private int findFirstNonStickIndex() {
        if (!feeds.isEmpty()) {
            int index = 0;
            for (Feed item : feeds) {
                if (item.getType() != -3 && item.getType() != -2
                        && !item.getChannel_stick() && item.getType() != -1111) {
                    break;
                }
                index++;
            }
            return index;
        }
        return 0;
    }

    /**
     * Also registers this adapter on the event bus, so every constructor subscribes it and
     * release() must be called to unsubscribe. Fresco's image pipeline is paused during any drag
     * or fling. It resumes on idle, which is also when autoPlayVideo picks a video. Drags are
     * reported to analytics only for listType 0.
     */
    private void initScrollListener() {
        CCApplication.getEventBus().register(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo();
                    LogUtil.logDebug("mlee", "onScrollStateChanged");
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                    LogUtil.logDebug("mlee", "onScrollStateChanged" + newState);
                    if (listType == 0 && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        AnalyticsReporter.trackFeedsScroll();
                    }

                }
            }
        });
    }

    /**
     * Opens the detail page of the space the application currently holds as its current space.
     */
    private void openCurrentSpace() {
        Navigator.openCircleDetail(context, CCApplication.getInstance().getCurrentSpace().getId());
    }

    /**
     * First stops the running video if its position has left the visible range. Then, if the host
     * is active and the range is valid, it walks the visible positions from bottom to top and asks
     * each video holder to try playing. tryPlayAt returns false, so the walk stops early only at
     * the position already recorded as playing; otherwise every visible video holder is asked.
     * Example: range 4..7 with playingVideoPos 9 releases all videos and resets it to -1 before
     * the walk.
     */
    protected void autoPlayVideo() {
        firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePos =  layoutManager.findLastVisibleItemPosition();
        if (playingVideoPos >= 0 && (playingVideoPos < firstVisiblePos || playingVideoPos > lastVisiblePos)) {
            // The library call is wrapped so that any throwable from the player cannot escape into
            // the scroll callback. The recorded position is reset even when it throws.
            try {
                JZVideoPlayer.releaseAllVideos();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            playingVideoPos = -1;
        }
        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no rows are laid
        // out, and this check catches that case.
        if (!isHostActive() || lastVisiblePos < firstVisiblePos || firstVisiblePos < 0) return;

        for (int i = lastVisiblePos; i >= firstVisiblePos; --i) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
            if (vh != null && (vh instanceof VideoItemViewHolder)) {
                if (i == playingVideoPos || ((VideoItemViewHolder) vh).tryPlayAt(i)) {
                    return;
                }
            }
        }
    }

    /**
     * Opens the list of users who declared on this feed, keyed by feed id.
     */
    private void openLikeList(Feed feed) {
        Navigator.openStarDetail(context, feed.getId());
    }

    /**
     * Marks the feed as not interesting on the server. It shows the toast and removes the feed
     * locally only after a response without error.
     */
    private void markNotInterested(final Feed item) {
        Observable<CommonRsp> request = CCApplication.getInstance().getApiService().markFeedDisinterest(item.getId());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonResult) {
                if (!hasError(commonResult)) {
                    AppUtils.showToastRes(com.veltetro.lightyear.R.string.not_intrest_sucess);
                    feeds.remove(item);
                    FeedAdapter.this.notifyDataSetChanged();
                }
            }
        };
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(callback);
        addDisposable(context, callback);
    }

    /**
     * With zero comments, a CommentPanel opens over the list so the first comment can be written
     * in place. Otherwise the feed detail page opens with the flags as passed.
     */
    private void openCommentPanel(Feed feed) {
        if (feed.getComment_count() <= 0L) {
            new CommentPanel(context, feed).show();
        } else {
            Navigator.openFeedDetailOptions(context, feed.getId(), true, 0L, feed.getSpace_id(), true);
        }
    }

    /**
     * A fragment host counts as active when its activity reports the page resumed, and an activity
     * host when it is in the foreground. With neither set the result is false, which blocks
     * autoplay.
     */
    protected boolean isHostActive() {
        if (host != null) {
            return getBaseActivity(context).isPageResumed();
        } else if (activity != null) {
            return activity.isForeground();
        }
        return false;
    }

    /**
     * Returns the context as a MainActivity only when it is one and is not finishing.
     * isHomeVisible and isMainTabSelected treat a null result as false.
     */
    public MainActivity getMainActivity() {
        if ((context instanceof MainActivity) && context != null && !((MainActivity) context).isFinishing()) {
            return (MainActivity) context;
        } else {
            return null;
        }
    }

    /**
     * Returns a new list without the items flagged isNotSupportItem. Null input gives an empty
     * list, so callers never receive null.
     */
    List<Feed> filterSupported(List<Feed> items) {
        List<Feed> rst = new ArrayList<>();
        if (items != null) {
            for (Feed item : items) {
                if (item.isNotSupportItem()) continue;
                rst.add(item);
            }
        }
        return rst;
    }

    /**
     * Stops audio and forgets the playing video first, because the rows they belong to are about
     * to be rebound. A header row (type -1111 at index 0) survives the replacement and stays
     * first. Null input instead clears everything, header included. Example: [header, A, B]
     * replaced with [C] gives [header, C]. hasChannelStick is cleared, so stuck feeds get their
     * content view type.
     */
    public void replaceFeeds(List<Feed> items) {
        stopAudio();
        playingVideoPos = -1;
        if (items == null) {
            feeds.clear();
            notifyDataSetChanged();
            return;
        }
        items = filterSupported(items);
        Feed headerFeed = null;
        if (!feeds.isEmpty() && feeds.get(0).getType() == -1111) {
            headerFeed = feeds.get(0);
        }
        feeds.clear();
        hasChannelStick = false;
        if (headerFeed != null) {
            feeds.add(headerFeed);
        }
        feeds.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Unchecked cast. The context must be a CCActivity, which for the fragment constructors holds
     * only when the fragment's activity is one.
     */
    protected CCActivity getCCActivity() {
        return (CCActivity) context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Copies the user's display name (or nick name) into nick_name on every feed whose user has
     * the same uid. Events carrying a null user are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshUserEvent event) {
        if (event.getUser() == null) return;
        boolean needRefresh = false;
        for (Feed feed: feeds) {
            if (feed.getUser() != null && feed.getUser().getUid() == event.getUser().getUid()) {
                feed.getUser().setNick_name(event.getUser().getDisplayNameOrNickName());
                needRefresh = true;
            }
        }
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * The base class runs first, then the holder fills its views, and updateFakeMask runs last.
     * The overlay it may add thus becomes the newest child, above the holder's content.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
        updateFakeMask(holder, position);
    }

    /**
     * Rows whose feed is still uploading (isFake) get a half-white overlay and a progress bar. The
     * overlay is created once per row view and found again by id on later binds, and its empty
     * click listener swallows taps on the row. Other feeds hide both the overlay and the bar. The
     * item view must be a ViewGroup for the cast that adds the overlay. The bar shows
     * feed.getProgress(), which updateLocalProgress sets.
     */
    private void updateFakeMask(BaseViewHolder holder, int position) {
        Feed feed = feeds.get(position);
        View flayer = holder.itemView.findViewById(com.veltetro.lightyear.R.id.feed_fake_mask);
        ProgressBar progress = (ProgressBar) holder.itemView.findViewById(com.veltetro.lightyear.R.id.progress);
        if (feed.isFake()) {
            LogUtil.logDebugDefault("fake mask");
            if (flayer == null) {
                flayer = new View(context);
                flayer.setId(com.veltetro.lightyear.R.id.feed_fake_mask);
                flayer.setBackgroundColor(getColorRes(R.color.white_50p));
                flayer.setOnClickListener((v) -> {});
                ((ViewGroup)holder.itemView).addView(flayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            flayer.setVisibility(View.VISIBLE);
            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(feed.getProgress());
            }
        } else {
            if (flayer != null) {
                flayer.setVisibility(View.GONE);
            }
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds one tappable chip per subject in the wrapping container, clearing old chips first
     * because holders are reused. Chips are 30dp tall, single line, and ellipsized at the row's
     * current width minus 95dp. Example: a 1080px row at density 3 allows 1080 - 285 = 795px. With
     * no subjects the container is hidden, and rows without the container are skipped.
     */
    private void bindSubjectTags(Feed feed, View itemView) {
        LinearLayout container = (AutoNextLineLinearlayout) itemView.findViewById(com.veltetro.lightyear.R.id.subject_text_container);
        if (container != null) {
            if (CommonUtils.isNotEmpty(feed.getSubject_vos())) {
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                for (Subject subject : feed.getSubject_vos()) {
                    TextView subjectView = new TextView(context);
                    subjectView.setText(subject.getDisplayName());
                    subjectView.setBackgroundResource(com.veltetro.lightyear.R.drawable.app_corners6dp_f6f6f6);
                    subjectView.setPaddingRelative(dpToPx(10.0F), dpToPx(5.0F), dpToPx(10.0F), dpToPx(5.0F));
                    subjectView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    subjectView.setTextSize(14.0F);
                    subjectView.setMaxLines(1);
                    subjectView.setEllipsize(TextUtils.TruncateAt.END);
                    subjectView.setMaxWidth(itemView.getWidth() - dpToPx(95.0F));
                    subjectView.setOnClickListener(v -> Navigator.openSubject(context, subject));
                    container.addView(subjectView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(30.0F)));
                    // a single delayed refresh after the first tags are added
                    if (!subjectRefreshPending) {
                        subjectRefreshPending = true;
                        container.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FeedAdapter.this.notifyDataSetChanged();
                            }
                        }, 500L);
                    }
                }
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    private void openFeedDetail(Feed feed) {
        Navigator.openFeedDetail(context, feed);
    }

    /**
     * Adds the filtered items ahead of everything, including any header or pinned rows, with no
     * duplicate check. Null is ignored.
     */
    public void prependFeeds(List<Feed> items) {
        if (items == null) return;
        items = filterSupported(items);
        feeds.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * Adds the filtered items at the end with no duplicate check. Null is ignored.
     */
    public void appendFeeds(List<Feed> items) {
        if (items == null) return;
        items = filterSupported(items);
        feeds.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Inserts one feed at index 0 unless an equal one is already present. Unlike prependFeeds, it
     * does not drop unsupported items.
     */
    public void prependFeed(Feed feed) {
        if (feed == null) return;
        if (feeds.contains(feed)) return;
        feeds.add(0, feed);
        notifyDataSetChanged();
    }

    private void onCommentClick(Feed feed) {
        openCommentPanel(feed);
    }

    /**
     * Converts the draft to a Feed and removes the equal entry. The match therefore depends on
     * Feed.equals treating the converted draft and the listed placeholder as equal.
     */
    public void removeLocalFeed(FeedLocal feedLocal) {
        if (feedLocal == null) return;
        Feed feed = feedLocal.toFeed();
        if (feeds.contains(feed)) {
            feeds.remove(feed);
            notifyDataSetChanged();
        }
    }

    /**
     * Places a new local draft just below the header, recommendation and pinned rows, so it shows
     * as the first normal feed. A draft already present by equality is ignored.
     */
    public void addLocalFeed(FeedLocal feedLocal) {
        if (feedLocal == null) return;
        Feed feed = feedLocal.toFeed();
        if (feeds.contains(feed)) return;
        int index = this.findFirstNonStickIndex();
        feeds.add(index, feed);
        notifyDataSetChanged();
    }


    /**
     * Swaps the draft placeholder for the server-returned feed at the same index, so the row keeps
     * its place. Returns false when no equal placeholder exists, leaving the caller to decide what
     * to do.
     */
    public boolean replaceLocalFeed(FeedLocal feedLocal) {
        Feed feed = feedLocal.toFeed();
        int index = feeds.indexOf(feed);
        if (index >= 0) {
            feeds.set(index, feedLocal.getSunccessFeed());
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * True when no feeds are held, whatever headerOnly says.
     */
    @Override
    public boolean isEmpty() {
        return feeds.size() <= 0 ;
    }

    /**
     * Only stores the flag. The row count changes once the RecyclerView next asks for it, so call
     * a notify method afterwards for the list to reflect it.
     */
    public void setHeaderOnly(boolean headerOnly) {
        this.headerOnly = headerOnly;
    }


    /**
     * Stores upload progress on the matching placeholder and redraws, so updateFakeMask shows the
     * new value. No match is ignored.
     */
    public void updateLocalProgress(FeedLocal feedLocal, int progress) {
        if (feedLocal == null) return;
        Feed feed = feedLocal.toFeed();
        int index = feeds.indexOf(feed);
        if (index >= 0) {
            feeds.get(index).setProgress(progress);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts below the leading header, recommendation and pinned rows. The list is inserted as
     * given, without filterSupported and without a null check.
     */
    public void insertFeedsAfterStick(List<Feed> items) {
        int index = findFirstNonStickIndex();
        feeds.addAll(index, items);
        notifyDataSetChanged();
    }

    /**
     * Keeps a single recommended-subject row (type -2) near the top. With subjects, an empty list
     * gets the row, and an existing row at index 0 is updated in place. If index 0 is a
     * new-message row, the row is updated or inserted at index 1, or appended when the message row
     * is alone. Otherwise it is inserted at index 0. Empty or null subjects remove the row only
     * when it sits at index 0. Example: [message, A] with subjects becomes [message, recommend,
     * A].
     */
    public void setRecommendSubjects(List<Subject> subjects) {
        if (CommonUtils.isNotEmpty(subjects)) {
            if (feeds.isEmpty()) {
                feeds.add(0, Feed.obtainRecommendSubjectList(subjects));
            } else {
                Feed first = feeds.get(0);
                if (first.getType() == -2) {
                    first.setRecommendSubjectList(subjects);
                } else if (first.isMessageNewItem()) {
                    if (feeds.size() > 1) {
                        Feed second = feeds.get(1);
                        if (second.getType() == -2) {
                            second.setRecommendSubjectList(subjects);
                        } else {
                            feeds.add(1, Feed.obtainRecommendSubjectList(subjects));
                        }
                    } else {
                        feeds.add(Feed.obtainRecommendSubjectList(subjects));
                    }
                } else {
                    feeds.add(0, Feed.obtainRecommendSubjectList(subjects));
                }
            }
            notifyDataSetChanged();
        } else if (!feeds.isEmpty() && feeds.get(0).getType() == -2) {
            feeds.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * True only when no part of the view is clipped: its local visible rect must start at 0 and
     * end at its full height. Example: a 300px player with its bottom 50px off screen has a rect
     * bottom of 250 and fails.
     */
    public boolean isViewFullyVisible(View wrappedView) {
        Rect localVisibleRect = new Rect();
        wrappedView.getLocalVisibleRect(localVisibleRect);
        int measuredHeight = wrappedView.getHeight();
        LogUtil.logDebug("mlee", "isViewVisible mCurrentViewRect.top=" + listType);
        return localVisibleRect.top == 0 && localVisibleRect.bottom == measuredHeight;
    }


    /**
     * Hands the point to the map screen, converted with toImLocation, under the "Location" extra.
     */
    private void openLocation(Poi poi) {
        Intent intent = new Intent(context, AMapLocationActivity.class);
        intent.putExtra("Location", poi.toImLocation());
        context.startActivity(intent);
    }

    /**
     * Subject feeds always go through a dialog. An unexpired red-packet subject can be deleted
     * only by a space admin, while other users see only an explanation with an acknowledge button;
     * ordinary subjects get a plain confirm. Channel-stuck feeds reuse one confirm dialog whose OK
     * listener is replaced each time so it captures this feed. All other feeds are deleted without
     * a prompt.
     */
    private void confirmDelete(Feed feed) {
        if (feed.isSubjectItem()) {
            if (feed.getSubject().isHongBao() && !feed.getSubject().isHongBaoExired()) {
                if (FeedPermissions.isSpaceAdmin(feed.getSpace_id())) {
                    FcRCDlg dlg = new FcRCDlg(context);
                    dlg.setDescText(context.getString(com.veltetro.lightyear.R.string.confirm_red_bao_subject_del));
                    dlg.setOkButton(context.getString(R.string.ok), v -> {
                        dlg.dismiss();
                        deleteFeed(feed);
                    });
                    dlg.show();
                } else {
                    FcRCDlg dlg = new FcRCDlg(context);
                    dlg.setDescText(context.getString(com.veltetro.lightyear.R.string.confirm_red_bao_subject_del2));
                    dlg.setOkButton(context.getString(com.veltetro.lightyear.R.string.i_know), v -> dlg.dismiss());
                    dlg.show();
                }
            } else {
                FcRCDlg dlg = new FcRCDlg(context);
                dlg.setDescText(context.getString(com.veltetro.lightyear.R.string.confirm_noamal_subject_del));
                dlg.setOkButton(context.getString(R.string.ok), v -> {
                    dlg.dismiss();
                    deleteFeed(feed);
                });
                dlg.show();
            }
        } else if (feed.getChannel_stick()) {
            if (stickDeleteDialog == null) {
                stickDeleteDialog = new FcRCDlg(context);
            }
            stickDeleteDialog.setDescColor(context.getString(com.veltetro.lightyear.R.string.confirm_zhiding_delete), R.color.b1);
            stickDeleteDialog.setOkButton(context.getString(com.veltetro.lightyear.R.string.confim_delete), v -> {
                stickDeleteDialog.dismiss();
                deleteFeed(feed);
            });
            stickDeleteDialog.show();
        } else {
            deleteFeed(feed);
        }
    }

    /**
     * Moves the target 50px down and back with accelerating motion, 500ms per leg, repeated 5
     * times in reverse mode. The 6 legs take 3s and end at 0. When the run ends and the view is
     * still attached, it restarts 5s later. Detaching cancels the animator and clears the field,
     * so the next call builds a fresh one. While the field is set, calls with another target only
     * restart the existing animator.
     */
    private void startBounceAnimation(View target) {
        if (bounceAnimator == null) {
            bounceAnimator = ObjectAnimator.ofFloat(target, "translationY", new float[]{0.0F, 50.0F});
            bounceAnimator.setInterpolator(new AccelerateInterpolator(1.2F));
            bounceAnimator.setDuration(500L);
            bounceAnimator.setRepeatCount(5);
            bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
            bounceAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtil.logError("jdoe at sign >>> onAnimationEnd()");
                    // This check keeps the delayed restart from being scheduled for a view that is
                    // no longer in a window.
                    if (target.isAttachedToWindow()) {
                        View view = target;
                        view.postDelayed(() -> {
                            if (view.isAttachedToWindow()) {
                                FeedAdapter.this.startBounceAnimation(view);
                            }
                        }, 5000L);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationStart(Animator animation) {}
            });
            // The detach listener is added only when the animator is built. It cancels and drops
            // the animator once that first target leaves the window.
            target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewDetachedFromWindow(View v) {
                    LogUtil.logDebug("mlee", "onViewDetachedFromWindow");
                    if (bounceAnimator != null) {
                        bounceAnimator.cancel();
                        bounceAnimator = null;
                    }
                }

                @Override
                public void onViewAttachedToWindow(View v) {}
            });
        }
        if (!bounceAnimator.isRunning()) {
            bounceAnimator.start();
        }
    }

    /**
     * The input dialog is built once, with a 120dp input box. Its submit listener is reset on
     * every call so it reports the feed passed here. Empty text leaves the dialog open. Otherwise
     * it closes and sends reason index 4 with the typed text.
     */
    private void showReportInput(Feed feed) {
        if (reportInputDialog == null) {
            reportInputDialog = new FcRCDlg(context);
            reportInputDialog.setTitle(context.getString(com.veltetro.lightyear.R.string.report_reason));
            CommonUtils.setViewHeightDp(reportInputDialog.getInputView(), 120.0F);
            reportInputDialog.getInputView().setHint(com.veltetro.lightyear.R.string.input_resaon);
            reportInputDialog.setInputVisible(true);
        }
        reportInputDialog.setOkButton(context.getString(com.veltetro.lightyear.R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reportInputDialog.getInputText();
                if (TextUtils.isEmpty(reason)) {
                    return;
                }
                reportInputDialog.dismiss();
                reportFeed(feed, 4, reason);
            }
        });
        reportInputDialog.show();
    }

    /**
     * Builds the labels and a map from each label's index to its action in step, so a tap on index
     * which runs the matching action. Own feed: delete only. Other users' feeds get "not
     * interested" only on listType 0, then report. Example: another user's feed on listType 0
     * gives [not interested, report] with actions at 0 and 1; on other list types report sits at
     * 0. Indexes with no action are ignored.
     */
    private void showFeedActionMenu(Feed feed) {
        ArrayList<String> items = new ArrayList<>();
        HashMap<Integer, View.OnClickListener> actions = new HashMap<>();
        if (feed.isMine()) {
            items.add(context.getString(R.string.delete));
            actions.put(items.size() - 1, v -> confirmDelete(feed));
        } else {
            if (listType == 0) {
                items.add(context.getString(com.veltetro.lightyear.R.string.not_intrest));
                actions.put(items.size() - 1, v -> markNotInterested(feed));
            }
            items.add(context.getString(com.veltetro.lightyear.R.string.report_this_shit));
            actions.put(items.size() - 1, v -> showReportDialog(feed));
        }
        new ActionSheetDialog(null, null, context.getString(R.string.cancel), items.toArray(new String[items.size()]), null, context,
                ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            View.OnClickListener action = actions.get(which);
            if (action != null) {
                action.onClick(null);
            }
        }).showSheet();
    }

    /**
     * For listType 2, 3 and 6, shifts the row's content to a 60dp start margin. It hides the
     * name/time block, avatar and theme, and shows a formatted creation time and a separate menu
     * arrow. listType is set only in the constructors, so these changes never need undoing for
     * other rows. The results of the setVisibility, setText and listener lookups are used
     * directly, so those ids must exist in every layout that calls this.
     */
    void bindProfileHeader(Feed feed, View itemView) {
        if (listType == 2 || listType == 3 || listType == 6) {
            app.util.CommonUtils.setMarginStart(itemView.findViewById(com.veltetro.lightyear.R.id.subject_text_container), dpToPx(60.0F));
            app.util.CommonUtils.setMarginStart(itemView.findViewById(com.veltetro.lightyear.R.id.loc_poi), dpToPx(60.0F));
            app.util.CommonUtils.setMarginStart(itemView.findViewById(com.veltetro.lightyear.R.id.feed_operate_tool), dpToPx(55.0F));
            app.util.CommonUtils.setMarginStart(itemView.findViewById(com.veltetro.lightyear.R.id.feed_text), dpToPx(50.0F));
            app.util.CommonUtils.setMargins(itemView.findViewById(com.veltetro.lightyear.R.id.img_text_lay), dpToPx(60.0F), dpToPx(35.0F));
            app.util.CommonUtils.setMargins(itemView.findViewById(com.veltetro.lightyear.R.id.video_player), dpToPx(60.0F), dpToPx(35.0F));
            app.util.CommonUtils.setMargins(itemView.findViewById(com.veltetro.lightyear.R.id.audio_content), dpToPx(60.0F), dpToPx(35.0F));
            itemView.findViewById(com.veltetro.lightyear.R.id.name_time_c).setVisibility(View.GONE);
            itemView.findViewById(com.veltetro.lightyear.R.id.circle_icon).setVisibility(View.GONE);
            itemView.findViewById(com.veltetro.lightyear.R.id.feed_theme).setVisibility(View.GONE);
            itemView.findViewById(com.veltetro.lightyear.R.id.theme_icon).setVisibility(View.GONE);
            itemView.findViewById(com.veltetro.lightyear.R.id.feed_create_time_profile).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(com.veltetro.lightyear.R.id.feed_create_time_profile))
                    .setText(CommonUtils.formatTimestamp(feed.getCreate_time()));
            itemView.findViewById(com.veltetro.lightyear.R.id.feed_arrow_down_profile).setOnClickListener(v -> showFeedActionMenu(feed));
        }
    }

    /**
     * Maps declaration types 2 to 6 to their icons. Any other type leaves the icon unchanged,
     * which is why every caller first sets the normal like icon.
     */
    private void setDeclareIcon(Feed feed, ImageView icon) {
        switch (feed.getDeclared_type()) {
            case 2:
                icon.setImageResource(com.veltetro.lightyear.R.drawable.ic_feed_like_selected);
                break;
            case 3:
                icon.setImageResource(com.veltetro.lightyear.R.drawable.approve_icon2);
                break;
            case 4:
                icon.setImageResource(com.veltetro.lightyear.R.drawable.approve_icon3);
                break;
            case 5:
                icon.setImageResource(com.veltetro.lightyear.R.drawable.approve_icon4);
                break;
            case 6:
                icon.setImageResource(com.veltetro.lightyear.R.drawable.approve_icon5);
                break;
            default:
                break;
        }
    }

    /**
     * Plays the feed's voice clip, with player callbacks driving this row's button, wave
     * animation, progress bar and remaining-seconds label. Both callbacks return early once the
     * activity is finishing. On stop or completion the label resets to the full duration and the
     * bar to 0. Example: at 2500ms of a 10000ms track the bar shows 2500 * 100 / 10000 = 25. An 8s
     * clip then shows (int)(8 * (1 - 0.25)) = 6s.
     */
    private void playAudio(Feed feed, ImageView playBtn, FeedAudioPlayView playAnimation, ProgressBar playProgress, TextView lengthText) {
        playAudioUrl(feed.getVoice().getVoice_url(), new AudioPlayer.PlayerListener() {
            @Override
            public void onStateChanged(AudioPlayer.PlayerState oldState, AudioPlayer.PlayerState newState) {
                if (getCCActivity() != null && getCCActivity().isFinishing()) {
                    return;
                }
                if (newState == AudioPlayer.PlayerState.PLAYING) {
                    playAnimation.start();
                    playBtn.setImageResource(com.veltetro.lightyear.R.drawable.ic_audio_btn_pause_big);
                } else if (newState == AudioPlayer.PlayerState.PAUSED) {
                    playAnimation.stop();
                    playBtn.setImageResource(com.veltetro.lightyear.R.drawable.ic_audio_btn_start_big);
                } else if (newState == AudioPlayer.PlayerState.COMPLETED || newState == AudioPlayer.PlayerState.STOP) {
                    playAnimation.stop();
                    playProgress.setProgress(0);
                    lengthText.setText(feed.getVoice().getDuration() + "s");
                    playBtn.setImageResource(com.veltetro.lightyear.R.drawable.ic_audio_btn_start_big);
                }
            }

            @Override
            public void onProgress(MediaPlayer player) {
                if (getCCActivity() != null && getCCActivity().isFinishing()) {
                    return;
                }
                // A duration of 0 or less skips the update, which also avoids dividing by zero
                // below.
                int duration = audioPlayer.getDuration();
                if (duration > 0) {
                    float position = audioPlayer.getCurrentPosition() * 100.0F;
                    float total = duration;
                    playProgress.setProgress((int) (position / total));
                    int remaining = (int) (feed.getVoice().getDuration() * (1.0F - audioPlayer.getCurrentPosition() * 1.0F / total));
                    // Clamped at 0 in case the current position runs past the reported duration.
                    if (remaining < 0) {
                        remaining = 0;
                    }
                    lengthText.setText(remaining + "s");
                    LogUtil.logDebug("mlee", "onProgressChange" + remaining);
                }
            }
        });
    }

    /**
     * Only the uid is used; the view argument is not read.
     */
    private void openUserProfile(User user, View view) {
        Navigator.openUserProfile(context, user.getUid());
    }

    /**
     * Updates the feed locally and redraws before sending the request, so the icon changes at
     * once, then rolls back on failure. Same type as the current one: undeclare, and re-declare if
     * the response has an error, reports unDeclared false, or the call fails. Different type:
     * declare, and undeclare on the same three outcomes. A confirmed declare may show the star
     * guide, which casts the context to Activity.
     */
    @SuppressLint("CheckResult")
    private void toggleDeclare(Feed feed, int declareType) {
        if (feed.getDeclared_type() == declareType) {
            feed.manualUnDeclare();
            notifyDataSetChanged();
            CCApplication.getInstance().getApiService().undeclareFeed(feed.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpCallback<CommonRsp<FeedUnLikeParams>>() {
                @Override
                public void onSuccess(CommonRsp<FeedUnLikeParams> rsp) {
                    if (!hasError(rsp)) {
                        if (!rsp.getData().unDeclared) {
                            AppUtils.showToastRes(R.string.operate_failure);
                            feed.manualDeclare(declareType);
                            FeedAdapter.this.notifyDataSetChanged();
                        }
                    } else {
                        feed.manualDeclare(declareType);
                        FeedAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    feed.manualDeclare(declareType);
                    FeedAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            feed.manualDeclare(declareType);
            notifyDataSetChanged();
            CCApplication.getInstance().getApiService().declareFeed(feed.getId(), declareType).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpCallback<CommonRsp<FeedLikeParams>>() {
                @Override
                public void onSuccess(CommonRsp<FeedLikeParams> rsp) {
                    if (!hasError(rsp)) {
                        if (rsp.getData().declared) {
                            FeedPubGuideDlg.showStarGuide((Activity) context);
                        } else {
                            AppUtils.showToastRes(R.string.operate_failure);
                            feed.manualUnDeclare();
                            FeedAdapter.this.notifyDataSetChanged();
                        }
                    } else {
                        feed.manualUnDeclare();
                        FeedAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    feed.manualUnDeclare();
                    FeedAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Sends the report with the reason index mapped by CommonUtils.getReportType, plus the free
     * text, which is empty for the preset reasons.
     */
    private void reportFeed(Feed feed, int reason, String text) {
        Observable<CommonRsp> request = CCApplication.getInstance().getApiService().reportFeedSpam(feed.getId(), CommonUtils.getReportType(reason), text);
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp commonResult) {
                if (!hasError(commonResult)) {
                    showMessage(commonResult);
                }
            }
        };
        request.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(callback);
        addDisposable(context, callback);
    }

    private void openPageLink(PageLink link) {
        Navigator.openH5Page(context, link.getLink_url());
    }

    /** The card holding this list folded away: stops its playing video and voice. */
    public void onCardCollapse() {
        if (playingVideoPos >= 0) {
            try {
                JZVideoPlayer.releaseAllVideos();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            playingVideoPos = -1;
        }
        // Stops the player without releasing it, unlike stopAudio, so the player instance and
        // currentAudioUrl are kept for the next tap.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    /**
     * Tapping the clip that is playing pauses it. Tapping another clip while one plays stops the
     * first; the new listener is then installed and the new URL loaded and played, so only the
     * last tapped row gets callbacks. Empty URLs are ignored. The URL is recorded after play() for
     * the next comparison. Example: A playing, tap A gives a pause; tap B stops A, plays B, and
     * sets currentAudioUrl to B.
     */
    private void playAudioUrl(String url, AudioPlayer.PlayerListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        if (audioPlayer.isPlaying()) {
            if (url.equals(currentAudioUrl)) {
                audioPlayer.pause();
                return;
            }
            audioPlayer.stop();
        }
        audioPlayer.setListener(listener);
        audioPlayer.load(url).play();
        currentAudioUrl = url;
    }

    /**
     * Shows up to three tag icons in fixed slots. All three slots are hidden first, so a page with
     * fewer tags never shows icons from an earlier bind. Example: two tags fill slots 1 and 2 and
     * leave slot 3 hidden; five tags fill all three and ignore the rest.
     */
    private void bindTags(RelativeLayout rl, List<Tag> tags) {
        RelativeLayout group1 = (RelativeLayout) rl.findViewById(com.veltetro.lightyear.R.id.tag_group1);
        FCHeadImageView tagImage1 = (FCHeadImageView) rl.findViewById(com.veltetro.lightyear.R.id.image_view_tag1);
        RelativeLayout group2 = (RelativeLayout) rl.findViewById(com.veltetro.lightyear.R.id.tag_group2);
        FCHeadImageView tagImage2 = (FCHeadImageView) rl.findViewById(com.veltetro.lightyear.R.id.image_view_tag2);
        RelativeLayout group3 = (RelativeLayout) rl.findViewById(com.veltetro.lightyear.R.id.tag_group3);
        FCHeadImageView tagImage3 = (FCHeadImageView) rl.findViewById(com.veltetro.lightyear.R.id.image_view_tag3);
        group1.setVisibility(View.GONE);
        group2.setVisibility(View.GONE);
        group3.setVisibility(View.GONE);
        int count = 3;
        if (tags.size() <= 3) {
            count = tags.size();
        }
        for (int i = 0; i < count; i++) {
            String icon = tags.get(i).getIcon();
            if (i == 0) {
                group1.setVisibility(View.VISIBLE);
                PictureService.loadImage(icon, tagImage1);
            } else if (i == 1) {
                group2.setVisibility(View.VISIBLE);
                PictureService.loadImage(icon, tagImage2);
            } else if (i == 2) {
                group3.setVisibility(View.VISIBLE);
                PictureService.loadImage(icon, tagImage3);
            }
        }
    }

    /**
     * Row announcing unread messages: a 25dp avatar and a count string. Tapping it opens the
     * current space. It is marked non-recyclable, so its view is not put back in the pool for
     * other rows.
     */
    protected class MessageNewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.root)
        FrameLayout root;
        @BindView(com.veltetro.lightyear.R.id.message_unread_head)
        FCHeadImageView messageUnreadHead;
        @BindView(com.veltetro.lightyear.R.id.message_unread_text)
        TextView messageUnreadText;
        @BindView(com.veltetro.lightyear.R.id.message_unread_go)
        ImageView messageUnreadGo;
        @BindView(com.veltetro.lightyear.R.id.message_unread)
        ConstraintLayout messageUnread;


        Feed feed;

        public MessageNewHolder(View view) {
            super(view);
            setIsRecyclable(false);
            messageUnread.setOnClickListener((v) -> {
                openCurrentSpace();
            });
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            PictureService.loadResized(feed.getUnReadMessageHeadUrl(), messageUnreadHead, FeedAdapter.this.dpToPx(25.0F), FeedAdapter.this.dpToPx(25.0F));
            messageUnreadText.setText(context.getString(com.veltetro.lightyear.R.string.message_unread_text, feed.getUnReadMessageCount()));
        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Summary of the feed's user. It shows an age chip with a sex icon, one chip per profile tag
     * with that tag's icon and background color, the name, and an optional signature. The user,
     * its extend and its profile must all be non-null.
     */
    public class ProfileItemViewHolder extends BaseViewHolder {

        @BindView(com.veltetro.lightyear.R.id.user_name)
        TextView userName;
        @BindView(com.veltetro.lightyear.R.id.tag_container)
        AutoNextLineLinearlayout tagContainer;
        @BindView(com.veltetro.lightyear.R.id.occupation_text)
        TextView occupationText;
        @BindView(com.veltetro.lightyear.R.id.college_text)
        TextView collegeText;
        @BindView(com.veltetro.lightyear.R.id.loc_text)
        TextView locText;
        @BindView(com.veltetro.lightyear.R.id.signature_text_divider)
        View signatureTextDivider;
        @BindView(com.veltetro.lightyear.R.id.signature_text)
        TextView signatureText;
        @BindView(com.veltetro.lightyear.R.id.list_divider)
        View listDivider;


        public ProfileItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            Feed feed = feeds.get(position);
            User user = feed.getUser();
            UserExtend extend = user.getExtend();
            UserProfile userProfile = extend.getProfile();
            // Chips are rebuilt from scratch each bind because the container keeps its children
            // when the holder is reused.
            tagContainer.removeAllViews();

            RelativeLayout ageLayout = new IconTextBtn(context).setText(user.getConstellation() + "." + userProfile.getAge())
                    .setTextSize(12)
                    .setTextColor(context.getResources().getColor(R.color.white))
                    .setIcon(user.isMale() ? com.veltetro.lightyear.R.drawable.ic_sex_male_white : com.veltetro.lightyear.R.drawable.ic_sex_female_white);
            ageLayout.setMinimumHeight(FeedAdapter.this.dpToPx(24.0F));
            ageLayout.setBackground(app.util.CommonUtils.createRoundedDrawable(com.veltetro.lightyear.R.color._2abeff, FeedAdapter.this.dpToPx(12.0F)));
            tagContainer.addView(ageLayout);

            if (CommonUtils.isNotEmpty(userProfile.getTags())) {
                for (Tag tag : userProfile.getTags()) {
                    FrecsoIconTextBtn iconText = new FrecsoIconTextBtn(context);
                    iconText.setMinimumHeight(FeedAdapter.this.dpToPx(24.0F));
                    iconText.setText(AppUtils.nullToEmpty(tag.getName()));
                    iconText.setTextSize(12).setTextColor(context.getResources().getColor(R.color.white));
                    iconText.setIconUrl(tag.getIcon(), FeedAdapter.this.dpToPx(12.0F), FeedAdapter.this.dpToPx(12.0F));
                    iconText.setBackground(app.util.CommonUtils.createRoundedColorDrawable(tag.getBackground_color(), FeedAdapter.this.dpToPx(12.0F)));
                    tagContainer.addView(iconText);
                }

            }

            userName.setText(AppUtils.nullToEmpty(user.getDisplayNameOrNickName()));
            if (TextUtils.isEmpty(user.getSignature())) {
                signatureTextDivider.setVisibility(View.GONE);
                signatureText.setVisibility(View.GONE);
            } else {
                signatureTextDivider.setVisibility(View.VISIBLE);
                signatureText.setVisibility(View.VISIBLE);
                signatureText.setText(user.getSignature());
            }

            // Remembers the collapse button in the adapter so hideCollapseViews can reach it. It
            // shows only while MainActivity reports home visible. A tap while the main tab is not
            // selected hides both collapse buttons and closes the card, then ignores further taps
            // for 500ms.
            View collapeLayout = this.view.findViewById(com.veltetro.lightyear.R.id.collapse_profile);
            profileCollapseView = collapeLayout;
            collapeLayout.setVisibility(isHomeVisible() ? View.VISIBLE : View.GONE);
            collapeLayout.setOnClickListener(v -> {
                if (isHomeVisible() && !isMainTabSelected()) {
                    hideCollapseViews();
                    getMainActivity().closeCardOnPause();
                    collapeLayout.setClickable(false);
                    collapeLayout.postDelayed(() -> collapeLayout.setClickable(true), 500L);
                }
            });
        }
    }

    /**
     * Photo pager for the header user. Each bind stores the feed's user in the adapter's
     * headerUser and replaces the page listener and PagerAdapter over that user's photos. It then
     * restores the page last selected. currentPage survives rebinds of the same holder, so the
     * header reopens on the photo last shown.
     */
    public class HeaderItemViewHolder extends BaseViewHolder {

        @BindView(com.veltetro.lightyear.R.id.card_viewpager)
        CardStackViewPager viewPager;
        List<ImageInfo> images;
        private int currentPage = 0;
        private PagerAdapter pagerAdapter;
        private ViewPager.OnPageChangeListener pageChangeListener;

        public HeaderItemViewHolder(View view) {
            super(view);

        }

        @Override
        public void bind(int position) {
            Feed feed = feeds.get(position);
            headerUser = feed.getUser();

            images = headerUser.getExtend().getProfile().getPhotos();

            // The previous listener is removed first; otherwise each bind would add one more and
            // all of them would fire.
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            pagerAdapter = new PagerAdapter() {
                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    RelativeLayout view = (RelativeLayout) inflater.inflate(com.veltetro.lightyear.R.layout.cardstack_images_item, null, false);
                    // Tags the page with the page selected when it was created, which
                    // getItemPosition compares against.
                    view.setTag(currentPage);
                    bindCardPage(view, position);
                    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return view;
                }

                @Override
                public int getCount() {
                    return images.size();
                }

                // Pages whose tag equals currentPage report POSITION_NONE, so notifyDataSetChanged
                // on this pager would destroy and rebuild them, while other pages stay. The tag
                // holds currentPage as it was when the page was created, not the page's own index.
                // Example: if pages 0 and 1 were both created while currentPage was 0, both carry
                // tag 0.
                @Override
                public int getItemPosition(Object object) {
                    View cardView = (View) object;
                    int tag = (int) cardView.getTag();
                    if (currentPage == tag) {
                        return POSITION_NONE;
                    } else {
                        return POSITION_UNCHANGED;
                    }
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    return view == o;
                }
            };
            viewPager.setAdapter(pagerAdapter);
            // smoothScroll is false, so the restored page appears without a scroll animation.
            viewPager.setCurrentItem(currentPage, false);

            // Same handling as the profile row's collapse button, but without the 500ms click
            // lock.
            View collapseLayout = this.view.findViewById(com.veltetro.lightyear.R.id.collapse_profile);
            headerCollapseView = collapseLayout;
            collapseLayout.setVisibility(isHomeVisible() ? View.VISIBLE : View.GONE);
            collapseLayout.setOnClickListener(v -> {
                if (isHomeVisible() && !isMainTabSelected()) {
                    hideCollapseViews();
                    getMainActivity().closeCardOnPause();
                }
            });

        }

        /**
         * One bar per photo, each with weight 1 out of a weight sum equal to the photo count, so
         * they share the width equally. The current bar uses the white drawable. Bars after the
         * first get a 20px left gap, in raw pixels rather than dp.
         */
        private void buildTopIndicator(LinearLayout layout, int currentIndex) {
            layout.removeAllViews();
            layout.setWeightSum(images.size());
            for (int i = 0; i < images.size(); i++) {
                View view = new View(context);
                if (i == currentIndex) {
                    view.setBackgroundResource(com.veltetro.lightyear.R.drawable.app_corners6dp_white);
                } else {
                    view.setBackgroundResource(com.veltetro.lightyear.R.drawable.app_corners3dp_black20);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                if (i != 0) {
                    layoutParams.leftMargin = 20;
                }
                view.setLayoutParams(layoutParams);
                layout.addView(view);
            }
        }

        /**
         * Fixed 20 by 20px dots with 20px gaps between them. The dot at currentIndex gets the
         * focused drawable.
         */
        private void buildBottomDots(LinearLayout layout, int currentIndex) {
            layout.removeAllViews();
            for (int i = 0; i < images.size(); i++) {
                View view = new View(context);
                if (i == currentIndex) {
                    view.setBackgroundResource(com.veltetro.lightyear.R.drawable.dot_focused);
                } else {
                    view.setBackgroundResource(com.veltetro.lightyear.R.drawable.dot_normal);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                if (i != 0) {
                    layoutParams.leftMargin = 20;
                }
                view.setLayoutParams(layoutParams);
                layout.addView(view);
            }
        }


        /**
         * Fills one freshly inflated page for the photo at position. Side taps close the card
         * while home is visible. Otherwise they step one page, or at the first or last page play a
         * short flip. Indicators are bottom dots on home, top bars elsewhere, and none for a
         * single photo. The photo is decoded at screen width minus 20dp by screen height minus
         * 140dp.
         */
        private void bindCardPage(RelativeLayout rl, int position) {
            FCHeadImageView img = (FCHeadImageView) rl.findViewById(com.veltetro.lightyear.R.id.img);
            LinearLayout topLayout = (LinearLayout) rl.findViewById(com.veltetro.lightyear.R.id.top_indicator_layout);
            LinearLayout bottomLayout = (LinearLayout) rl.findViewById(com.veltetro.lightyear.R.id.bottom_indicator_layout);

            View leftView = rl.findViewById(com.veltetro.lightyear.R.id.view_left);
            View rightView = rl.findViewById(com.veltetro.lightyear.R.id.view_right);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logError("jdoe at sign >>> onClick() leftView");
                    if (isHomeVisible()) {
                        getMainActivity().closeCardOnPause();
                    } else {
                        // The edge test uses this page's own position, while the step is relative
                        // to currentPage. The two agree when the tapped page is the selected one.
                        if (position > 0) {
                            viewPager.setCurrentItem(currentPage - 1, false);
                        } else {
                            animateFlip(rl);
                        }
                    }
                }
            });

            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logError("jdoe at sign >>> onClick() Right View" + FeedAdapter.this.getItemCount());
                    if (isHomeVisible()) {
                        getMainActivity().closeCardOnPause();
                    } else {
                        if (position < pagerAdapter.getCount() - 1) {
                            viewPager.setCurrentItem(currentPage + 1, false);
                        } else {
                            animateFlip(rl);
                        }
                    }
                }
            });

            if (images != null && images.size() > 1) {
                if (isHomeVisible()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                    buildBottomDots(bottomLayout, position);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    buildTopIndicator(topLayout, position);
                }
            } else {
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }

            TextView name = (TextView) rl.findViewById(com.veltetro.lightyear.R.id.name);
            ImageView sex = (ImageView) rl.findViewById(com.veltetro.lightyear.R.id.sex);
            TextView constellation = (TextView) rl.findViewById(com.veltetro.lightyear.R.id.constellation);
            View functionLayout = rl.findViewById(com.veltetro.lightyear.R.id.function_layout);
            TextView profession = (TextView) rl.findViewById(com.veltetro.lightyear.R.id.profession);
            LinearLayout professionLayout = (LinearLayout) rl.findViewById(com.veltetro.lightyear.R.id.profession_layout);
            TextView school = (TextView) rl.findViewById(com.veltetro.lightyear.R.id.school);
            LinearLayout schoolLayout = (LinearLayout) rl.findViewById(com.veltetro.lightyear.R.id.school_layout);
            TextView distance = (TextView) rl.findViewById(com.veltetro.lightyear.R.id.distance);
            TextView friendDeclaration = (TextView) rl.findViewById(com.veltetro.lightyear.R.id.friend_declaration);
            LinearLayout distanceLayout = (LinearLayout) rl.findViewById(com.veltetro.lightyear.R.id.distance_layout);


            int width = CCApplication.getInstance().getScreenWidth() -  FeedAdapter.this.dpToPx(20.0F);
            int height = CCApplication.getInstance().getScreenHeight() - FeedAdapter.this.dpToPx(140.0F);
            PictureService.loadResized(images.get(position).getImg_url(), img, width, height);

            UserExtend _extend = headerUser.getExtend();
            UserProfile profile = _extend.getProfile();
            name.setText(headerUser.getDisplayNameOrNickName());

            // Gender 1 gets the male icon. Every other value, including an unset one, gets the
            // female icon.
            if (headerUser.getGender() == 1) {
                sex.setImageResource(com.veltetro.lightyear.R.drawable.home_male_icon);
            } else {
                sex.setImageResource(com.veltetro.lightyear.R.drawable.home_female_icon);
            }

            constellation.setText(headerUser.getConstellation() + "\u30fb" + profile.getAge());

            // A signature replaces the profession, school and distance lines on the first page, or
            // on the only page. Later pages of a multi-photo profile show the profile lines
            // instead, and without a signature every page shows them. Example: 3 photos and a
            // signature give page 0 the signature and pages 1 and 2 the profile info.
            if (TextUtils.isEmpty(headerUser.getSignature())) {
                friendDeclaration.setVisibility(View.GONE);
                bindProfileInfo(profession, professionLayout, school, schoolLayout, distance, distanceLayout, _extend, profile);
            } else {
                if (images.size() > 1 && position > 0) {
                    friendDeclaration.setVisibility(View.GONE);
                    bindProfileInfo(profession, professionLayout, school, schoolLayout, distance, distanceLayout, _extend, profile);
                } else {
                    friendDeclaration.setVisibility(View.VISIBLE);
                    friendDeclaration.setText(headerUser.getSignature());
                    schoolLayout.setVisibility(View.GONE);
                    distanceLayout.setVisibility(View.GONE);
                    professionLayout.setVisibility(View.GONE);
                }
            }

            List<Tag> tags = profile.getTags();
            // Tags are bound only when present. Each page is freshly inflated, so otherwise the
            // layout's default state stands.
            if (tags != null && !tags.isEmpty()) {
                bindTags(rl, tags);
            }

            bindPhotoHeads(rl, profile);

            // The function button shows only off home. It closes the home card through
            // MainActivity and hides itself.
            functionLayout.setVisibility(isHomeVisible() ? View.GONE : View.VISIBLE);
            functionLayout.setOnClickListener(v -> {
                getMainActivity().closeHomeCard();
                functionLayout.setVisibility(View.GONE);
            });

        }


        /**
         * Edge feedback: a 20ms vibration plus a rotation about the Y axis to 1 degree and back,
         * 100ms each way, ending at 0.
         */
        private void animateFlip(RelativeLayout rl) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20L);
            ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(rl, View.ROTATION_Y, new float[]{0f, 1f});
            flipAnimator.setDuration(100L);
            flipAnimator.setRepeatCount(1);
            flipAnimator.setRepeatMode(ValueAnimator.REVERSE);
            flipAnimator.start();
        }

        /**
         * Hidden on home. Otherwise, with recent feed pictures, the picture group shows and
         * bounces, with the first picture in head2 and the second in head1; further pictures are
         * not shown. Without pictures, a bouncing arrow shows instead. Both views are first made
         * visible, then the chosen branch hides one.
         */
        private void bindPhotoHeads(RelativeLayout rl, UserProfile profile) {
            LinearLayout group = (LinearLayout) rl.findViewById(com.veltetro.lightyear.R.id.feed_group);
            ImageView arrowView = (ImageView) rl.findViewById(com.veltetro.lightyear.R.id.arrow_view);
            if (isHomeVisible()) {
                group.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                return;
            }
            group.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            String[] photos = profile.getLatest_feed_pics();
            if (photos != null && photos.length != 0) {
                arrowView.setVisibility(View.GONE);
                group.setVisibility(View.VISIBLE);
                startBounceAnimation(group);

                ImageView img1 = (FCHeadImageView) rl.findViewById(com.veltetro.lightyear.R.id.head1);
                ImageView img2 = (FCHeadImageView) rl.findViewById(com.veltetro.lightyear.R.id.head2);
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                int size = photos.length;
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        img2.setVisibility(View.VISIBLE);
                        PictureService.loadImage(photos[0], img2);
                    } else if (i == 1) {
                        img1.setVisibility(View.VISIBLE);
                        PictureService.loadImage(photos[1], img1);
                    }
                }
            } else {
                group.setVisibility(View.GONE);
                arrowView.setVisibility(View.VISIBLE);
                startBounceAnimation(arrowView);

            }
        }

        /**
         * School, distance and profession each show only when their data exists: a college object,
         * a non-empty distance string, and an occupation with a non-empty name.
         */
        private void bindProfileInfo(TextView profession, LinearLayout professionLayout, TextView school, LinearLayout schoolLayout, TextView distance, LinearLayout distanceLayout, UserExtend _extend, UserProfile profile) {
            College college = profile.getCollege();
            if (college != null) {
                school.setText(college.getName());
                schoolLayout.setVisibility(View.VISIBLE);
            } else {
                schoolLayout.setVisibility(View.GONE);
            }

            String distanceStr = _extend.getDistanceForm();
            if (TextUtils.isEmpty(distanceStr)) {
                distanceLayout.setVisibility(View.GONE);
            } else {
                distanceLayout.setVisibility(View.VISIBLE);
                distance.setText(distanceStr);
            }

            Occupation occupation = profile.getOccupation();
            if (occupation != null && !TextUtils.isEmpty(occupation.getName())) {
                professionLayout.setVisibility(View.VISIBLE);
                profession.setText(occupation.getName());
            } else {
                professionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the last remembered collapse buttons, skipping any that are no longer attached to a
     * window.
     */
    public void hideCollapseViews() {
        if (headerCollapseView != null && headerCollapseView.isAttachedToWindow()) {
            headerCollapseView.setVisibility(View.GONE);
        }
        if (profileCollapseView != null && profileCollapseView.isAttachedToWindow()) {
            profileCollapseView.setVisibility(View.GONE);
        }
    }

    /**
     * Direct list access, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public Feed getFeed(int position) {
        return feeds.get(position);
    }

    /**
     * Runs the update through CommonUtils.subscribeMain before touching feeds. It replaces the
     * equal entry in place and redraws, and does nothing when no equal entry exists.
     */
    public void updateFeed(Feed feed) {
        CommonUtils.subscribeMain(() -> {
            int index = feeds.indexOf(feed);
            if (index >= 0) {
                feeds.set(index, feed);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Horizontal carousel for recommended users (type -1) or recommended subjects (type -2). The
     * adapter for each kind is created on the first bind of that kind and afterwards only
     * refilled. The holder is marked non-recyclable, so its view is not reused from the pool.
     */
    protected class RecommendListHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.recommend_list)
        RecyclerView recommendList;

        SimpleUserAdapter userAdapter;
        SuggestSubjectAdapter subjectAdapter;

        Feed feed;

        public RecommendListHolder(View view) {
            super(view);
            setIsRecyclable(false);
            recommendList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            if (feed.getType() == -1) {
                if (userAdapter == null) {
                    userAdapter = new SimpleUserAdapter(context);
                    recommendList.setAdapter(userAdapter);
                    userAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<User>() {
                        @Override
                        public void onItemLongClick(int adapterPosition, User user) {

                        }
                    });
                }
                userAdapter.setUsers(feed.getRecommendUserList());
            } else if (feed.getType() == -2) {
                if (subjectAdapter == null) {
                    subjectAdapter = new SuggestSubjectAdapter(context);
                    recommendList.setAdapter(subjectAdapter);
                    subjectAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<Subject>() {
                        // A long click opens the subject list screen when the subject is null.
                        // Otherwise it opens that subject's tag page in its space.
                        @Override
                        public void onItemLongClick(int adapterPosition, Subject subject) {
                            if (subject == null) {
                                Navigator.openSubjectsCircle(context);
                            } else {
                                Navigator.openSubjectTag(context, subject.getSpace_id(),
                                        subject.getId());
                            }
                        }
                    });
                }
                subjectAdapter.setSubjects(feed.getRecommendSubjectList());
            }
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Same carousel pattern for recommended subjects or themes; the feed type picks both the list
     * and the caption. Items with an empty icon path open as subject tags with space id 0. Other
     * items open as themes with their user's uid.
     */
    protected class RecommendSubOrThemeListHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.recommend_list)
        RecyclerView recommendList;
        @BindView(R.id.desc)
        TextView desc;
        RecSubjectOtThemeAdapter themeAdapter;

        Feed feed;

        public RecommendSubOrThemeListHolder(View view) {
            super(view);
            setIsRecyclable(false);
            recommendList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            if (themeAdapter == null) {
                themeAdapter = new RecSubjectOtThemeAdapter(context);
                recommendList.setAdapter(themeAdapter);
                themeAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<RecSubjectsOrTheme>() {
                    @Override
                    public void onItemLongClick(int adapterPosition, RecSubjectsOrTheme item) {
                        if (TextUtils.isEmpty(item.getIcon_path())) {
                            Navigator.openSubjectTag(context, 0L, item.getId());
                        } else {
                            Navigator.openThemeDetail(context, item.getId(), item.getUser().getUid());
                        }
                    }
                });
            }
            if (feed.getType() == Feed.TYPE_REC_SUBJECT) {
                themeAdapter.setSubjects(feed.getSubjectsRec());
                desc.setText(com.veltetro.lightyear.R.string.rec_subject_desc);
            } else if (feed.getType() == Feed.TYPE_REC_THEME) {
                themeAdapter.setSubjects(feed.getThemesRec());
                desc.setText(com.veltetro.lightyear.R.string.rec_theme_desc);
            }
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Prompt to publish, with artwork and text chosen by feed type 9, 10 or 11. Other types keep
     * whatever the views showed before. The publish button opens the post-type picker with no
     * preset.
     */
    protected class GuideItemHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.guide_img)
        ImageView guideImg;
        @BindView(com.veltetro.lightyear.R.id.guide_title)
        TextView guideTitle;
        @BindView(com.veltetro.lightyear.R.id.guide_desc)
        TextView guideDesc;
        @BindView(com.veltetro.lightyear.R.id.guide_pub_feed)
        ImageView guidePubFeed;

        Feed feed;

        public GuideItemHolder(View view) {
            super(view);
            guidePubFeed.setOnClickListener((v) -> {
                Navigator.openFeedToolSelect(context, null);
            });
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            if (feed.getType() == 9) {
                guideImg.setImageResource(com.veltetro.lightyear.R.drawable.ic_guide_taste);
                guideTitle.setText(com.veltetro.lightyear.R.string.guide_title_taste);
                guideDesc.setText(com.veltetro.lightyear.R.string.guide_desc_taste);
            } else if (feed.getType() == 10) {
                guideImg.setImageResource(com.veltetro.lightyear.R.drawable.ic_guide_interest);
                guideTitle.setText(com.veltetro.lightyear.R.string.guide_title_interest);
                guideDesc.setText(com.veltetro.lightyear.R.string.guide_desc_interest);
            } else if (feed.getType() == 11) {
                guideImg.setImageResource(com.veltetro.lightyear.R.drawable.ic_guide_heart_voice);
                guideTitle.setText(com.veltetro.lightyear.R.string.guide_title_heart_voice);
                guideDesc.setText(com.veltetro.lightyear.R.string.guide_desc_heart_voice);
            }

        }

        @Override
        public void onClick(View v) {}

    }


    /**
     * Shows the feed text and its relative creation time. Its text and time views are bound
     * through android.support.v4 ids rather than the app's own ids.
     */
    protected class BirthItemHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.img)
        FCImageView img;
        @BindView(android.support.v4.R.id.text)
        TextView text;
        @BindView(android.support.v4.R.id.time)
        TextView time;

        Feed feed;

        public BirthItemHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            time.setText(CommonUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            text.setText(feed.getText());
        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Full-width image row for type 13. It is sized to the screen width by 140dp when created, and
     * the image is requested at 750 by 280.
     */
    protected class ImageCardHolder extends BaseViewHolder implements View.OnClickListener {

        FCImageView image;

        Feed feed;

        public ImageCardHolder(View view) {
            super(view);
            image = (FCImageView) view.findViewById(com.veltetro.lightyear.R.id.img);
            CommonUtils.setViewSize(image, me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth(), FeedAdapter.this.dpToPx(140.0F));
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            PictureService.loadResized(feed.getFirstDisplayImage(), image, 750, 280);
        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Default row for image and text feeds, also used for any unmatched type. Whole-row taps reach
     * onClick through setViewClickListener. Inner views get new listeners on every bind so they
     * act on the feed currently bound.
     */
    protected class ImgItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(com.veltetro.lightyear.R.id.circle_icon)
        SpaceMemberHeadView circleIcon;
        @BindView(com.veltetro.lightyear.R.id.circle_name)
        TextView circleName;
        @BindView(com.veltetro.lightyear.R.id.lable_zhiding)
        IconTextBtn labelZhiding;
        @BindView(com.veltetro.lightyear.R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(com.veltetro.lightyear.R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(com.veltetro.lightyear.R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(com.veltetro.lightyear.R.id.feed_title)
        TextView feedTitle;
        @BindView(com.veltetro.lightyear.R.id.feed_text)
        ExpandRichTextView feedText;
        @BindView(com.veltetro.lightyear.R.id.theme_icon)
        FCImageView themeIcon;
        @BindView(com.veltetro.lightyear.R.id.feed_theme)
        TextView feedTheme;
        @BindView(com.veltetro.lightyear.R.id.imgs_lay)
        View imgsLay;
        @BindView(com.veltetro.lightyear.R.id.img_list)
        FeedImgsView imgList;
        @BindView(com.veltetro.lightyear.R.id.subject_text)
        TextView subjectText;
        @BindView(com.veltetro.lightyear.R.id.like_count)
        TextView likeCount;
        @BindView(com.veltetro.lightyear.R.id.coment_count)
        TextView comentCount;
        @BindView(com.veltetro.lightyear.R.id.latest_comment)
        TextView latestComment;
        @BindView(com.veltetro.lightyear.R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(com.veltetro.lightyear.R.id.share)
        ImageView share;
        @BindView(com.veltetro.lightyear.R.id.comment)
        ImageView comment;
        @BindView(com.veltetro.lightyear.R.id.approve)
        ImageView approve;
        @BindView(com.veltetro.lightyear.R.id.comment_lay)
        View commentLay;
        @BindView(com.veltetro.lightyear.R.id.approve_lay)
        View approveLay;
        @BindView(com.veltetro.lightyear.R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(com.veltetro.lightyear.R.id.approve_count_img)
        TextView approveCountImg;
        @BindView(com.veltetro.lightyear.R.id.comment_count_img)
        TextView commenteCountImg;
        @BindView(com.veltetro.lightyear.R.id.divider)
        View divider;
        @BindView(com.veltetro.lightyear.R.id.loc_divider)
        View locDivider;
        @BindView(com.veltetro.lightyear.R.id.view_all)
        View viewAllText;
        @BindView(com.veltetro.lightyear.R.id.text_content_bg)
        View textContentBg;
        @BindView(com.veltetro.lightyear.R.id.text_content_with_bg)
        TextView textContentWithBg;
        @BindView(com.veltetro.lightyear.R.id.text_content_with_bg_lay)
        View textContentWithBgLay;

        Feed feed;

        public ImgItemViewHolder(View view) {
            super(view);
            setViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            feedCreateTime.setText(CommonUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener(v -> showFeedActionMenu(feed));
            subjectText.setOnClickListener((v) -> {
                Navigator.openSubject(context, feed.getSubject());
            });
            FeedAdapter.this.bindSubjectTags(feed, itemView);

            CommonUtils.bindExpandText(feedText, feed.getText());

            CommonUtils.setTextSafely(feedTitle, feed.getTitle());

            feedArrowDown.setVisibility(View.VISIBLE);

            if (feed.getPoi() != null) {
                locDivider.setVisibility(View.VISIBLE);
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setText(feed.getPoi().getName());
                locPoi.setOnClickListener(v -> {
                    openLocation(feed.getPoi());
                });
            } else {
                locPoi.setVisibility(View.GONE);
                locDivider.setVisibility(View.GONE);
            }
            if (feed.isAnonymous()) {
                PictureService.loadResource(com.veltetro.lightyear.R.drawable.ic_user_niming, circleIcon);
                circleName.setText(com.veltetro.lightyear.R.string.niming);
                circleName.setTextColor(FeedAdapter.this.getColorRes(R.color.app_primary_color));
                circleIcon.setRoleIcon(0);
            } else {
                circleIcon.loadUserAvatar(feed.getUser(), FeedAdapter.this.dpToPx(40.0F), FeedAdapter.this.dpToPx(40.0F), FeedAdapter.this.dpToPx(16.0F), FeedAdapter.this.dpToPx(16.0F));
                circleName.setText(AppUtils.nullToEmpty(feed.getUser().getDispalyNameInSapce()));
                circleName.setTextColor(FeedAdapter.this.getColorRes(R.color.b1));
            }
            // Label order, the same in every content row. An own anonymous post gets the anonymous
            // label; otherwise a non-public feed gets the only-me label. Otherwise the pinned
            // label shows for channel-stuck feeds on listType 4 or subject-stuck feeds on listType
            // 5.
            if (feed.isMine() && feed.isAnonymous()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(com.veltetro.lightyear.R.string.niming_post)).setIcon(com.veltetro.lightyear.R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(com.veltetro.lightyear.R.string.self_see_onlay)).setIcon(com.veltetro.lightyear.R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if ((listType == 4 && feed.getChannel_stick())
                        || (listType == 5 && feed.isSubject_stick())) {
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            // The icon is reset to the normal like first, because setDeclareIcon leaves it
            // unchanged for types outside 2 to 6.
            approve.setImageResource(com.veltetro.lightyear.R.drawable.ic_feed_like_normal);
            setDeclareIcon(feed, approve);
            if (feed.getDeclare_count() > 0) {
                approveCountImg.setVisibility(View.VISIBLE);
                approveCountImg.setText(feed.getDeclare_count() + "");
            } else {
                approveCountImg.setVisibility(View.GONE);
            }

            commentLay.setOnClickListener(v -> {
                onCommentClick(feed);
            });

            if (feed.getComment_count() > 0L) {
                commenteCountImg.setVisibility(View.VISIBLE);
                commenteCountImg.setText(feed.getComment_count() + "");
            } else {
                commenteCountImg.setVisibility(View.GONE);
            }

            approve.setOnClickListener(v -> {
                likeFeed(feed);
            });

            if (feed.getTheme() != null) {
                themeIcon.setVisibility(View.VISIBLE);
                feedTheme.setVisibility(View.VISIBLE);
                feedTheme.setText(feed.getTheme().getName());
                PictureService.loadResized(feed.getTheme().getIcon_path(), themeIcon, FeedAdapter.this.dpToPx(16.0F), FeedAdapter.this.dpToPx(16.0F));
                themeIcon.setOnClickListener(v -> {
                    Navigator.openThemeDetail(context, feed.getTheme().getId(), feed.getCreatorId());
                });
                feedTheme.setOnClickListener(v -> {
                    Navigator.openThemeDetail(context, feed.getTheme().getId(), feed.getCreatorId());
                });
            } else {
                themeIcon.setVisibility(View.GONE);
                feedTheme.setVisibility(View.GONE);
            }

            share.setOnClickListener(v -> {
                shareFeed(feed);
            });
            likeCount.setOnClickListener(v -> {
                openLikeList(feed);
            });

            circleIcon.setOnClickListener((v) -> {
                openUserProfile(feed.getUser(), circleIcon);
            });

            creatorLay.setOnClickListener((v) -> {
                Navigator.openCircleDetail(context, feed.getSpace_id());
            });

            // The grid is laid out at screen width minus 95dp. Taps on thumbnails 0 to 2 open the
            // image browser at that index; a tap from index 3 on opens the feed detail.
            if (feed.isDisplayImageItem()) {
                imgsLay.setVisibility(View.VISIBLE);
                imgList.setViewWidth(me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth() - FeedAdapter.this.dpToPx(95.0F));
                imgList.setImages(feed.getDisplayImages());
                imgList.setOnItemClickListener((pos, clicked) -> {
                    if (pos < 3) {
                        CommonUtils.openImageBrowser(context, feed.getImageUrls(), pos, feed.getCreatorNickName());
                    } else {
                        openFeedDetail(feed);
                    }
                });
                textContentWithBgLay.setVisibility(View.GONE);

                CommonUtils.bindExpandText(feedText, feed.getText());
                viewAllText.setVisibility(View.GONE);
            } else {
                imgsLay.setVisibility(View.GONE);
                textContentWithBgLay.setVisibility(View.GONE);
                CommonUtils.bindExpandText(feedText, feed.getText());
                // A text-only feed with a known background id is drawn in a rounded, styled block
                // that replaces the expandable text. The line count is read in a post because it
                // is only valid after layout. More than five lines shows "view all", which opens
                // the detail. An unknown id falls back to the plain expandable text.
                if (feed.getBackground_id() > 0L) {
                    FeedTextBg feedTextBg = FeedTextBgManager.getInstance(context).getTextBg(feed.getBackground_id());
                    if (feedTextBg != null) {
                        app.util.CommonUtils.setRoundedClip(textContentWithBgLay, FeedAdapter.this.dpToPx(6.0F));
                        feedTextBg.loadTextStyle(textContentWithBg, FeedAdapter.this.dpToPx(102.00001F), FeedAdapter.this.dpToPx(170.0F));
                        feedTextBg.loadBgRepeat(FeedAdapter.this, textContentBg, me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth(), FeedAdapter.this.dpToPx(200.0F), position);
                        textContentWithBg.setText(feed.getText());
                        textContentWithBgLay.setVisibility(View.VISIBLE);
                        feedText.setVisibility(View.GONE);
                        textContentWithBg.post(() -> {
                            boolean needViewAll = textContentWithBg.getLineCount() > 5;
                            viewAllText.setVisibility(needViewAll ? View.VISIBLE : View.GONE);
                        });

                        viewAllText.setOnClickListener(v -> openFeedDetail(feed));
                    } else {
                        textContentWithBgLay.setVisibility(View.GONE);
                        CommonUtils.bindExpandText(feedText, feed.getText());
                    }
                } else {
                    viewAllText.setVisibility(View.GONE);
                    textContentWithBgLay.setVisibility(View.GONE);
                    CommonUtils.bindExpandText(feedText, feed.getText());
                }
            }
            // Applied last so its list-type changes override the settings made above.
            FeedAdapter.this.bindProfileHeader(feed, itemView);
        }

        /**
         * The base class's long-click listener, if set, is told about the row before the detail
         * opens. An ordinary row tap therefore reaches that listener as a long click.
         */
        @Override
        public void onClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), feed);
            }
            openFeedDetail(feed);
        }

    }

    /**
     * Row for video feeds and link feeds. Video rows size the player to the video's aspect and
     * prepare it for autoplay. Link rows hide the player and show a link card.
     */
    protected class VideoItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(com.veltetro.lightyear.R.id.circle_icon)
        SpaceMemberHeadView circleIcon;
        @BindView(com.veltetro.lightyear.R.id.circle_name)
        TextView circleName;
        @BindView(com.veltetro.lightyear.R.id.lable_zhiding)
        IconTextBtn labelZhiding;
        @BindView(com.veltetro.lightyear.R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(com.veltetro.lightyear.R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(com.veltetro.lightyear.R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(com.veltetro.lightyear.R.id.subject_text)
        TextView subjectText;
        @BindView(com.veltetro.lightyear.R.id.feed_text)
        ExpandRichTextView feedText;
        @BindView(com.veltetro.lightyear.R.id.feed_title)
        TextView feedTitle;
        @BindView(com.veltetro.lightyear.R.id.video_player)
        FunVideoPlayer videoPlayer;
        @BindView(com.veltetro.lightyear.R.id.video_content)
        View videoContent;
        @BindView(com.veltetro.lightyear.R.id.link_lay)
        View linkLay;
        @BindView(com.veltetro.lightyear.R.id.link_cover)
        FCImageView linkCover;
        @BindView(com.veltetro.lightyear.R.id.link_title)
        TextView linkTitle;
        @BindView(com.veltetro.lightyear.R.id.like_count)
        TextView likeCount;
        @BindView(com.veltetro.lightyear.R.id.coment_count)
        TextView comentCount;
        @BindView(com.veltetro.lightyear.R.id.theme_icon)
        FCImageView themeIcon;
        @BindView(com.veltetro.lightyear.R.id.feed_theme)
        TextView feedTheme;
        @BindView(com.veltetro.lightyear.R.id.latest_comment)
        TextView latestComment;
        @BindView(com.veltetro.lightyear.R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(com.veltetro.lightyear.R.id.share)
        ImageView share;
        @BindView(com.veltetro.lightyear.R.id.comment)
        ImageView comment;
        @BindView(com.veltetro.lightyear.R.id.approve)
        ImageView approve;
        @BindView(com.veltetro.lightyear.R.id.comment_lay)
        View commentLay;
        @BindView(com.veltetro.lightyear.R.id.approve_lay)
        View approveLay;
        @BindView(com.veltetro.lightyear.R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(com.veltetro.lightyear.R.id.approve_count_img)
        TextView approveCountImg;
        @BindView(com.veltetro.lightyear.R.id.comment_count_img)
        TextView commenteCountImg;
        @BindView(com.veltetro.lightyear.R.id.divider)
        View divider;
        @BindView(com.veltetro.lightyear.R.id.loc_divider)
        View locDivider;

        Feed feed;

        public VideoItemViewHolder(View view) {
            super(view);
            setViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
            // Starts at screen width minus 95dp. When the video reports a width above 0,
            // computeThumbSize derives the final width and height from the video size within that
            // limit. Otherwise the layout's height is kept.
            lp.width = me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth() - FeedAdapter.this.dpToPx(95.0F);

            if (feed.getVideo() != null && feed.getVideo().getWidth() > 0) {
                int[] thumbSize = CommonUtils.computeThumbSize(feed.getVideo().getWidth(), feed.getVideo().getHeight(), lp.width);
                lp.width = thumbSize[0];
                lp.height = thumbSize[1];
            }

            videoPlayer.setLayoutParams(lp);

            // KITKAT_WATCH is API 20, so the 6dp rounded clip applies from API 21, where
            // ViewOutlineProvider and setClipToOutline are available.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                videoPlayer.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), FeedAdapter.this.dpToPx(6.0F));
                    }
                });
                videoPlayer.setClipToOutline(true);
            }

            feedCreateTime.setText(CommonUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener(v -> showFeedActionMenu(feed));
            subjectText.setOnClickListener((v) -> {
                Navigator.openSubject(context, feed.getSubject());
            });
            FeedAdapter.this.bindSubjectTags(feed, itemView);

            CommonUtils.bindExpandText(feedText, feed.getText());

            CommonUtils.setTextSafely(feedTitle, feed.getTitle());

            if (feed.getPoi() != null) {
                locDivider.setVisibility(View.VISIBLE);
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setText(feed.getPoi().getName());
                locPoi.setOnClickListener(v -> {
                    openLocation(feed.getPoi());
                });
            } else {
                locDivider.setVisibility(View.GONE);
                locPoi.setVisibility(View.GONE);
            }
            if (feed.isAnonymous()) {
                PictureService.loadResource(com.veltetro.lightyear.R.drawable.ic_user_niming, circleIcon);
                circleName.setText(com.veltetro.lightyear.R.string.niming);
                circleName.setTextColor(FeedAdapter.this.getColorRes(R.color.app_primary_color));
                circleIcon.setRoleIcon(0);
            } else {
                circleIcon.loadUserAvatar(feed.getUser(), FeedAdapter.this.dpToPx(40.0F), FeedAdapter.this.dpToPx(40.0F), FeedAdapter.this.dpToPx(16.0F), FeedAdapter.this.dpToPx(16.0F));
                circleName.setText(AppUtils.nullToEmpty(feed.getUser().getDispalyNameInSapce()));
                circleName.setTextColor(FeedAdapter.this.getColorRes(R.color.b1));
            }
            if (feed.isMine() && feed.isAnonymous()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(com.veltetro.lightyear.R.string.niming_post)).setIcon(com.veltetro.lightyear.R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(com.veltetro.lightyear.R.string.self_see_onlay)).setIcon(com.veltetro.lightyear.R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if ((listType == 4 && feed.getChannel_stick())
                        || (listType == 5 && feed.isSubject_stick())) {
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            approve.setImageResource(com.veltetro.lightyear.R.drawable.ic_feed_like_normal);
            setDeclareIcon(feed, approve);
            if (feed.getDeclare_count() > 0) {
                approveCountImg.setVisibility(View.VISIBLE);
                approveCountImg.setText(feed.getDeclare_count() + "");
            } else {
                approveCountImg.setVisibility(View.GONE);
            }

            commentLay.setOnClickListener(v -> {
                onCommentClick(feed);
            });

            if (feed.getComment_count() > 0L) {
                commenteCountImg.setVisibility(View.VISIBLE);
                commenteCountImg.setText(feed.getComment_count() + "");
            } else {
                commenteCountImg.setVisibility(View.GONE);
            }

            approve.setOnClickListener(v -> {
                likeFeed(feed);
            });

            if (feed.getTheme() != null) {
                themeIcon.setVisibility(View.VISIBLE);
                feedTheme.setVisibility(View.VISIBLE);
                feedTheme.setText(feed.getTheme().getName());
                PictureService.loadResized(feed.getTheme().getIcon_path(), themeIcon, FeedAdapter.this.dpToPx(16.0F), FeedAdapter.this.dpToPx(16.0F));
                themeIcon.setOnClickListener(v -> {
                    Navigator.openThemeDetail(context, feed.getTheme().getId(), feed.getCreatorId());
                });
                feedTheme.setOnClickListener(v -> {
                    Navigator.openThemeDetail(context, feed.getTheme().getId(), feed.getCreatorId());
                });
            } else {
                themeIcon.setVisibility(View.GONE);
                feedTheme.setVisibility(View.GONE);
            }

            share.setOnClickListener(v -> {
                shareFeed(feed);
            });
            likeCount.setOnClickListener(v -> {
                openLikeList(feed);
            });

            circleIcon.setOnClickListener((v) -> {
                openUserProfile(feed.getUser(), v);
            });

            creatorLay.setOnClickListener((v) -> {
                Navigator.openCircleDetail(context, feed.getSpace_id());
            });

            if (feed.isDisplayVideoItem()) {
                linkLay.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                PictureService.loadResized(feed.getDisplayVideoCover(), videoPlayer.thumbImageView(), lp.width, lp.height);
                videoPlayer.setUp(feed.getDisplayVideoPath(), 1,
                        AppUtils.nullToEmpty(feed.getTitle()));

                // The feed is attached to the player only while the page is resumed.
                if (FeedAdapter.this.getBaseActivity(context).isPageResumed()) {
                    videoPlayer.setFeed(feed);
                }

            } else if (feed.isLinkItem()) {
                final PageLink pageLink = feed.getPage_link();
                linkLay.setOnClickListener((v) -> {
                    openPageLink(pageLink);
                });
                videoPlayer.setVisibility(View.GONE);
                linkLay.setVisibility(View.VISIBLE);
                // An empty link title falls back to the URL. A missing cover uses the default link
                // icon.
                if (TextUtils.isEmpty(pageLink.getTitle())) {
                    linkTitle.setText(pageLink.getLink_url());
                } else {
                    linkTitle.setText(pageLink.getTitle());
                }
                if (!TextUtils.isEmpty(pageLink.getCover_url())) {
                    PictureService.loadResized(pageLink.getCover_url(), linkCover, FeedAdapter.this.dpToPx(60.0F), FeedAdapter.this.dpToPx(60.0F));
                } else {
                    PictureService.loadResource(com.veltetro.lightyear.R.drawable.ic_link_cover_default, linkCover);
                }
            }

            FeedAdapter.this.bindProfileHeader(feed, itemView);
        }

        /**
         * Autoplay is allowed on Wi-Fi, or on any other available network when the user's
         * auto-play preference is on.
         */
        public boolean canAutoPlay() {
            return AppUtils.isWifiConnected(BaseApplication.getApp()) || (AppUtils.isNetworkAvailable(BaseApplication.getApp()) && AppPrefs.isPlayVideoAuto());
        }

        @Override
        public void onClick(View v) {
            LogUtil.logError("jdoe at sign >>> onClick() FEEDADAPTER");
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), feed);
            }
            openFeedDetail(feed);
        }

        /**
         * Only a fully visible player posts a start. The network check and the write to
         * playingVideoPos both happen inside the posted block, so the position is recorded only
         * when playback starts. The method returns false in every case; autoPlayVideo's early exit
         * relies on playingVideoPos instead.
         */
        public boolean tryPlayAt(int vhpos) {
            if (FeedAdapter.this.isViewFullyVisible(videoPlayer)) {
                videoPlayer.post(() -> {
                    LogUtil.logDebug("mlee", "bind");
                    if (canAutoPlay()) {
                        playingVideoPos = vhpos;
                        videoPlayer.startVideo();
                    }
                });
            }
            return false;
        }
    }

    /**
     * Vote row with a header (cover, status color and text, title, voter count) and a list of
     * options. A new option adapter is created on each bind. Taps on an option, on the list or on
     * the row all open the feed detail with its last flag false.
     */
    protected class VoteItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(com.veltetro.lightyear.R.id.circle_icon)
        SpaceMemberHeadView circleIcon;
        @BindView(com.veltetro.lightyear.R.id.circle_name)
        TextView circleName;
        @BindView(com.veltetro.lightyear.R.id.lable_zhiding)
        IconTextBtn labelZhiding;
        @BindView(com.veltetro.lightyear.R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(com.veltetro.lightyear.R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(com.veltetro.lightyear.R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(com.veltetro.lightyear.R.id.subject_text)
        TextView subjectText;
        @BindView(com.veltetro.lightyear.R.id.feed_text)
        ExpandRichTextView feedText;
        @BindView(com.veltetro.lightyear.R.id.feed_title)
        TextView feedTitle;
        @BindView(com.veltetro.lightyear.R.id.vote_list)
        RecyclerView voteList;
        @BindView(com.veltetro.lightyear.R.id.vote_content)
        LinearLayout voteContent;
        @BindView(com.veltetro.lightyear.R.id.me_voted)
        View meVoted;
        @BindView(com.veltetro.lightyear.R.id.vote_head)
        View voteHead;
        @BindView(com.veltetro.lightyear.R.id.vote_cover)
        FCImageView voteCover;
        @BindView(com.veltetro.lightyear.R.id.vote_status)
        TextView voteStatus;
        @BindView(com.veltetro.lightyear.R.id.vote_title)
        TextView voteTitle;
        @BindView(com.veltetro.lightyear.R.id.vote_member_count)
        TextView voteMemberCount;
        @BindView(com.veltetro.lightyear.R.id.vote_btn)
        TextView voteBtn;
        @BindView(com.veltetro.lightyear.R.id.like_count)
        TextView likeCount;
        @BindView(com.veltetro.lightyear.R.id.coment_count)
        TextView comentCount;
        @BindView(com.veltetro.lightyear.R.id.theme_icon)
        FCImageView themeIcon;
        @BindView(com.veltetro.lightyear.R.id.feed_theme)
        TextView feedTheme;
        @BindView(com.veltetro.lightyear.R.id.latest_comment)
        TextView latestComment;
        @BindView(com.veltetro.lightyear.R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(com.veltetro.lightyear.R.id.share)
        ImageView share;
        @BindView(com.veltetro.lightyear.R.id.comment)
        ImageView comment;
        @BindView(com.veltetro.lightyear.R.id.approve)
        ImageView approve;
        @BindView(com.veltetro.lightyear.R.id.comment_lay)
        View commentLay;
        @BindView(com.veltetro.lightyear.R.id.approve_lay)
        View approveLay;
        @BindView(com.veltetro.lightyear.R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(com.veltetro.lightyear.R.id.approve_count_img)
        TextView approveCountImg;
        @BindView(com.veltetro.lightyear.R.id.comment_count_img)
        TextView commenteCountImg;
        @BindView(com.veltetro.lightyear.R.id.divider)
        View divider;
        @BindView(com.veltetro.lightyear.R.id.loc_divider)
        View locDivider;

        Feed feed;
        VoteChoiceAdapter voteAdapter;
        @BindView(com.veltetro.lightyear.R.id.vote_option_more)
        View optionsMore;

        public VoteItemViewHolder(View view) {
            super(view);
            setViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            feedCreateTime.setText(CommonUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener(v -> showFeedActionMenu(feed));
            subjectText.setOnClickListener((v) -> {
                Navigator.openSubject(context, feed.getSubject());
            });
            FeedAdapter.this.bindSubjectTags(feed, itemView);

            CommonUtils.bindExpandText(feedText, feed.getText());

            CommonUtils.setTextSafely(feedTitle, feed.getTitle());


            if (feed.getPoi() != null) {
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setText(feed.getPoi().getName());
                locDivider.setVisibility(View.VISIBLE);
                locPoi.setOnClickListener(v -> {
                    openLocation(feed.getPoi());
                });
            } else {
                locPoi.setVisibility(View.GONE);
                locDivider.setVisibility(View.GONE);
            }
            if (feed.isAnonymous()) {
                PictureService.loadResource(com.veltetro.lightyear.R.drawable.ic_user_niming, circleIcon);
                circleName.setText(com.veltetro.lightyear.R.string.niming);
                circleName.setTextColor(FeedAdapter.this.getColorRes(R.color.app_primary_color));
                circleIcon.setRoleIcon(0);
            } else {
                circleIcon.loadUserAvatar(feed.getUser(), FeedAdapter.this.dpToPx(40.0F), FeedAdapter.this.dpToPx(40.0F), FeedAdapter.this.dpToPx(16.0F), FeedAdapter.this.dpToPx(16.0F));
                circleName.setText(AppUtils.nullToEmpty(feed.getUser().getDispalyNameInSapce()));
                circleName.setTextColor(FeedAdapter.this.getColorRes(R.color.b1));
            }
            if (feed.isMine() && feed.isAnonymous()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(com.veltetro.lightyear.R.string.niming_post)).setIcon(com.veltetro.lightyear.R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(com.veltetro.lightyear.R.string.self_see_onlay)).setIcon(com.veltetro.lightyear.R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if ((listType == 4 && feed.getChannel_stick())
                        || (listType == 5 && feed.isSubject_stick())) {
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            approve.setImageResource(com.veltetro.lightyear.R.drawable.ic_feed_like_normal);
            setDeclareIcon(feed, approve);
            if (feed.getDeclare_count() > 0) {
                approveCountImg.setVisibility(View.VISIBLE);
                approveCountImg.setText(feed.getDeclare_count() + "");
            } else {
                approveCountImg.setVisibility(View.GONE);
            }

            commentLay.setOnClickListener(v -> {
                onCommentClick(feed);
            });

            if (feed.getComment_count() > 0L) {
                commenteCountImg.setVisibility(View.VISIBLE);
                commenteCountImg.setText(feed.getComment_count() + "");
            } else {
                commenteCountImg.setVisibility(View.GONE);
            }

            approve.setOnClickListener(v -> {
                likeFeed(feed);
            });

            if (feed.getTheme() != null) {
                themeIcon.setVisibility(View.VISIBLE);
                feedTheme.setVisibility(View.VISIBLE);
                feedTheme.setText(feed.getTheme().getName());
                PictureService.loadResized(feed.getTheme().getIcon_path(), themeIcon, FeedAdapter.this.dpToPx(16.0F), FeedAdapter.this.dpToPx(16.0F));
                themeIcon.setOnClickListener(v -> {
                    Navigator.openThemeDetail(context, feed.getTheme().getId(), feed.getCreatorId());
                });
                feedTheme.setOnClickListener(v -> {
                    Navigator.openThemeDetail(context, feed.getTheme().getId(), feed.getCreatorId());
                });
            } else {
                themeIcon.setVisibility(View.GONE);
                feedTheme.setVisibility(View.GONE);
            }

            share.setOnClickListener(v -> {
                shareFeed(feed);
            });
            likeCount.setOnClickListener(v -> {
                openLikeList(feed);
            });

            circleIcon.setOnClickListener((v) -> {
                openUserProfile(feed.getUser(), v);
            });

            creatorLay.setOnClickListener((v) -> {
                Navigator.openCircleDetail(context, feed.getSpace_id());
            });

            if (TextUtils.isEmpty(feed.getVote().getVoteImg())) {
                // Without a vote image a default cover shows, with a separate drawable for expired
                // votes. With an image, it is decoded at 40 by 40dp.
                PictureService.loadResource(feed.getVote().isExpired() ? com.veltetro.lightyear.R.drawable.ic_vote_default_expired : com.veltetro.lightyear.R.drawable.ic_vote_default_normal, voteCover);
            } else {
                PictureService.loadResized(feed.getVote().getVoteImg(), voteCover, DensityUtil.dpToPx(context, 40.0F),
                        DensityUtil.dpToPx(context, 40.0F));
            }
            voteHead.setBackgroundColor(FeedAdapter.this.getColorRes(feed.getVote().getStatusStrColorRes()));
            voteStatus.setText(feed.getVote().getStatusStr());
            voteTitle.setText(feed.getVote().getTitile());
            voteMemberCount.setText(feed.getVote().getVotedNumberStr());

            voteList.setLayoutManager(new LinearLayoutManager(context));
            voteAdapter = new VoteChoiceAdapter(context, false);
            voteList.setAdapter(voteAdapter);
            voteBtn.setVisibility(feed.getVote().isExpired() ? View.GONE : View.VISIBLE);
            voteBtn.setVisibility(View.GONE);
            voteAdapter.setSelectable(feed.getVote().isMeVoted());
            voteAdapter.setTotalVotes(feed.getVote().getTotalOptionCount());
            voteAdapter.setExpired(feed.getVote().isExpired());
            voteAdapter.setOptions(feed.getVote().getFeedFlowOptions());
            optionsMore.setVisibility(feed.getVote().showFlowOptionMore() ? View.VISIBLE : View.GONE);
            meVoted.setVisibility(feed.getVote().isMeVoted() ? View.VISIBLE : View.GONE);
            voteAdapter.setItemLongClickListener((adapterPosition, item) -> {
                Navigator.openFeedDetailOptions(context, feed.getId(), true, 0L, feed.getSpace_id(), false);
            });
            voteList.setOnClickListener(view -> {
                Navigator.openFeedDetailOptions(context, feed.getId(), true, 0L, feed.getSpace_id(), false);
            });

            FeedAdapter.this.bindProfileHeader(feed, itemView);
        }

        @Override
        public void onClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), feed);
            }
            Navigator.openFeedDetailOptions(context, feed.getId(), true, 0L, feed.getSpace_id(), false);
        }

    }

    /**
     * Voice-clip row. Tapping the clip area plays or pauses through the adapter's shared player,
     * which then updates this row's button, animation, bar and label.
     */
    protected class AudioItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(com.veltetro.lightyear.R.id.circle_icon)
        SpaceMemberHeadView circleIcon;
        @BindView(com.veltetro.lightyear.R.id.circle_name)
        TextView circleName;
        @BindView(com.veltetro.lightyear.R.id.lable_zhiding)
        IconTextBtn labelZhiding;
        @BindView(com.veltetro.lightyear.R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(com.veltetro.lightyear.R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(com.veltetro.lightyear.R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(com.veltetro.lightyear.R.id.subject_text)
        TextView subjectText;
        @BindView(com.veltetro.lightyear.R.id.feed_text)
        ExpandRichTextView feedText;
        @BindView(com.veltetro.lightyear.R.id.feed_title)
        TextView feedTitle;
        @BindView(com.veltetro.lightyear.R.id.audio_content)
        View audioContent;
        @BindView(com.veltetro.lightyear.R.id.audio_btn_play)
        ImageView audioPlayBtn;
        @BindView(com.veltetro.lightyear.R.id.audio_length)
        TextView audioLenght;
        @BindView(com.veltetro.lightyear.R.id.audio_play_progress)
        ProgressBar audioPlayProgress;
        @BindView(com.veltetro.lightyear.R.id.audio_play_animation)
        FeedAudioPlayView audioPlayAnimation;
        @BindView(com.veltetro.lightyear.R.id.like_count)
        TextView likeCount;
        @BindView(com.veltetro.lightyear.R.id.coment_count)
        TextView comentCount;
        @BindView(com.veltetro.lightyear.R.id.theme_icon)
        FCImageView themeIcon;
        @BindView(com.veltetro.lightyear.R.id.feed_theme)
        TextView feedTheme;
        @BindView(com.veltetro.lightyear.R.id.latest_comment)
        TextView latestComment;
        @BindView(com.veltetro.lightyear.R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(com.veltetro.lightyear.R.id.share)
        ImageView share;
        @BindView(com.veltetro.lightyear.R.id.comment)
        ImageView comment;
        @BindView(com.veltetro.lightyear.R.id.approve)
        ImageView approve;
        @BindView(com.veltetro.lightyear.R.id.comment_lay)
        View commentLay;
        @BindView(com.veltetro.lightyear.R.id.approve_lay)
        View approveLay;
        @BindView(com.veltetro.lightyear.R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(com.veltetro.lightyear.R.id.approve_count_img)
        TextView approveCountImg;
        @BindView(com.veltetro.lightyear.R.id.comment_count_img)
        TextView commenteCountImg;
        @BindView(com.veltetro.lightyear.R.id.divider)
        View divider;
        @BindView(com.veltetro.lightyear.R.id.loc_divider)
        View locDivider;

        Feed feed;

        public AudioItemViewHolder(View view) {
            super(view);
            setViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            feedCreateTime.setText(CommonUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener(v -> showFeedActionMenu(feed));
            subjectText.setOnClickListener((v) -> {
                Navigator.openSubject(context, feed.getSubject());
            });
            FeedAdapter.this.bindSubjectTags(feed, itemView);
            CommonUtils.bindExpandText(feedText, feed.getText());
            CommonUtils.setTextSafely(feedTitle, feed.getTitle());
            if (feed.getPoi() != null) {
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setText(feed.getPoi().getName());
                locDivider.setVisibility(View.VISIBLE);
                locPoi.setOnClickListener(v -> {
                    openLocation(feed.getPoi());
                });
            } else {
                locPoi.setVisibility(View.GONE);
                locDivider.setVisibility(View.GONE);
            }
            if (feed.isAnonymous()) {
                PictureService.loadResource(com.veltetro.lightyear.R.drawable.ic_user_niming, circleIcon);
                circleName.setText(com.veltetro.lightyear.R.string.niming);
                circleName.setTextColor(FeedAdapter.this.getColorRes(R.color.app_primary_color));
                circleIcon.setRoleIcon(0);
            } else {
                circleIcon.loadUserAvatar(feed.getUser(), FeedAdapter.this.dpToPx(40.0F), FeedAdapter.this.dpToPx(40.0F), FeedAdapter.this.dpToPx(16.0F), FeedAdapter.this.dpToPx(16.0F));
                circleName.setText(AppUtils.nullToEmpty(feed.getUser().getDispalyNameInSapce()));
                circleName.setTextColor(FeedAdapter.this.getColorRes(R.color.b1));
            }
            if (feed.isMine() && feed.isAnonymous()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(com.veltetro.lightyear.R.string.niming_post)).setIcon(com.veltetro.lightyear.R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(com.veltetro.lightyear.R.string.self_see_onlay)).setIcon(com.veltetro.lightyear.R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if ((listType == 4 && feed.getChannel_stick())
                        || (listType == 5 && feed.isSubject_stick())) {
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            approve.setImageResource(com.veltetro.lightyear.R.drawable.ic_feed_like_normal);
            setDeclareIcon(feed, approve);
            if (feed.getDeclare_count() > 0) {
                approveCountImg.setVisibility(View.VISIBLE);
                approveCountImg.setText(feed.getDeclare_count() + "");
            } else {
                approveCountImg.setVisibility(View.GONE);
            }

            commentLay.setOnClickListener(v -> {
                onCommentClick(feed);
            });

            if (feed.getComment_count() > 0L) {
                commenteCountImg.setVisibility(View.VISIBLE);
                commenteCountImg.setText(feed.getComment_count() + "");
            } else {
                commenteCountImg.setVisibility(View.GONE);
            }

            approve.setOnClickListener(v -> {
                likeFeed(feed);
            });

            if (feed.getTheme() != null) {
                themeIcon.setVisibility(View.VISIBLE);
                feedTheme.setVisibility(View.VISIBLE);
                feedTheme.setText(feed.getTheme().getName());
                PictureService.loadResized(feed.getTheme().getIcon_path(), themeIcon, FeedAdapter.this.dpToPx(16.0F), FeedAdapter.this.dpToPx(16.0F));
                themeIcon.setOnClickListener(v -> {
                    Navigator.openThemeDetail(context, feed.getTheme().getId(), feed.getCreatorId());
                });
                feedTheme.setOnClickListener(v -> {
                    Navigator.openThemeDetail(context, feed.getTheme().getId(), feed.getCreatorId());
                });
            } else {
                themeIcon.setVisibility(View.GONE);
                feedTheme.setVisibility(View.GONE);
            }

            share.setOnClickListener(v -> {
                shareFeed(feed);
            });
            likeCount.setOnClickListener(v -> {
                openLikeList(feed);
            });

            circleIcon.setOnClickListener((v) -> {
                openUserProfile(feed.getUser(), v);
            });

            creatorLay.setOnClickListener((v) -> {
                Navigator.openCircleDetail(context, feed.getSpace_id());
            });
            // Without a voice object the length label keeps whatever text it had.
            if (feed.getVoice() != null) {
                audioLenght.setText(feed.getVoice().getDuration() + "s");
            }

            audioContent.setOnClickListener((v) -> {
                playAudio(feed, audioPlayBtn, audioPlayAnimation, audioPlayProgress, audioLenght);
            });

            FeedAdapter.this.bindProfileHeader(feed, itemView);
        }

        @Override
        public void onClick(View v) {
            FeedAdapter.this.notifyDataSetChanged();
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), feed);
            }
            openFeedDetail(feed);
        }

    }

    /**
     * Compact pinned row showing the pinned text. Tapping the content opens the detail, and
     * tapping the pin label opens the unpin menu.
     */
    protected class ZhidingItemHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.lable_zhiding_icon)
        IconTextBtn lableZhidingIcon;
        @BindView(com.veltetro.lightyear.R.id.zhiding_content)
        View zhidingContent;
        @BindView(com.veltetro.lightyear.R.id.zhiding_divider)
        View zhidingDivider;
        @BindView(com.veltetro.lightyear.R.id.feed_text)
        TextView feedText;

        Feed feed;

        public ZhidingItemHolder(View view) {
            super(view);
            lableZhidingIcon.setOnClickListener((v) -> {
                showStickMenu();
            });
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            zhidingContent.setOnClickListener((v) -> {
                Navigator.openFeedDetailShown(context, feed.getId(), true, 0L, feed.getSpace_id());
            });
            feedText.setText(feed.getZhingText());
            // The divider is hidden when the next row is also pinned, so consecutive pinned rows
            // read as one block; the last row always gets one. The row at position 0 also gets
            // 15dp of top padding.
            int nextPosi = position + 1;
            if (feeds.size() > nextPosi) {
                Feed nextItem = feeds.get(nextPosi);
                zhidingDivider.setVisibility(nextItem.getChannel_stick() ? View.GONE : View.VISIBLE);
            } else {
                zhidingDivider.setVisibility(View.VISIBLE);
            }

            if (position == 0) {
                itemView.setPadding(0, FeedAdapter.this.dpToPx(15.0F), 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, 0);
            }

        }

        /**
         * Only users who pass FeedPermissions.canViewFeedChannel for the space see the menu. Its
         * single option flips the pin, which for a pinned row means unpinning.
         */
        private void showStickMenu() {
            if (FeedPermissions.canViewFeedChannel(feed.getSpace_id())) {
                new ActionSheetDialog(null, null,
                        context.getString(R.string.cancel),
                        new String[]{context.getString(com.veltetro.lightyear.R.string.zhiding_cancel)},
                        null,
                        context,
                        ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
                    if (which == 0) {
                        toggleChannelStick(feed);
                    }
                }).showSheet();
            }

        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Subject card: banner, author, title and participants. For red-packet subjects it adds the
     * bonus and a countdown. A row tap opens the subject.
     */
    protected class SubjectItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(com.veltetro.lightyear.R.id.subject_cover)
        FCImageView subjectCover;
        @BindView(com.veltetro.lightyear.R.id.circle_icon)
        SpaceMemberHeadView circleIcon;
        @BindView(com.veltetro.lightyear.R.id.circle_name)
        TextView circleName;
        @BindView(com.veltetro.lightyear.R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(com.veltetro.lightyear.R.id.subject_member_list)
        PileLayout subjectMemberList;
        @BindView(com.veltetro.lightyear.R.id.subject_title)
        TextView subjectTitle;
        @BindView(com.veltetro.lightyear.R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(com.veltetro.lightyear.R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(com.veltetro.lightyear.R.id.subject_member_count)
        TextView subjectMemberCount;
        @BindView(com.veltetro.lightyear.R.id.name_list)
        IconTextBtn nameList;
        @BindView(com.veltetro.lightyear.R.id.count_down)
        CountDownTextView countDown;
        @BindView(com.veltetro.lightyear.R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(com.veltetro.lightyear.R.id.new_subject_feed)
        IconTextBtn newSubjectFeed;
        @BindView(com.veltetro.lightyear.R.id.star_hongbao)
        IconTextBtn starHongbao;
        @BindView(com.veltetro.lightyear.R.id.subject_foot)
        View subjectFoot;

        Feed feed;

        public SubjectItemViewHolder(View view) {
            super(view);
            setViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            circleIcon.loadUserAvatar(feed.getUser(), FeedAdapter.this.dpToPx(40.0F), FeedAdapter.this.dpToPx(40.0F), FeedAdapter.this.dpToPx(16.0F), FeedAdapter.this.dpToPx(16.0F));
            circleName.setText(AppUtils.nullToEmpty(feed.getUser().getDispalyNameInSapce()));
            circleIcon.setOnClickListener(v -> {
                Navigator.openUserProfile(context, feed.getUser().getUid());
            });
            feedArrowDown.setOnClickListener(v -> {
                showFeedActionMenu(feed);
            });
            // The circle chip with the space name shows only on list types 0 to 3.
            if (listType == 0
                    || listType == 1
                    || listType == 2
                    || listType == 3) {
                creatorLay.setVisibility(View.VISIBLE);
                creatorLay.setText(AppUtils.nullToEmpty(feed.getSpace().getName()));
                creatorLay.setIconUrl(feed.getCircleTopicIcon(), FeedAdapter.this.dpToPx(10.0F), FeedAdapter.this.dpToPx(10.0F));
                creatorLay.setOnClickListener((v) -> {
                    Navigator.openCircleDetail(context, feed.getSpace_id());
                });
            } else {
                creatorLay.setVisibility(View.GONE);
            }
            feedCreateTime.setText(CommonUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));
            if (!TextUtils.isEmpty(feed.getSubject().getBanner_url())) {
                PictureService.loadResized(feed.getSubject().getBanner_url(), subjectCover, me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth(), FeedAdapter.this.dpToPx(160.0F));
            } else {
                PictureService.loadResource(R.color.color_f6f6f6, subjectCover);
            }

            subjectTitle.setText(feed.getSubject().getDisplayName());
            subjectMemberCount.setText(context.getString(com.veltetro.lightyear.R.string.count_canyu, feed.getSubject().getUser_count()));
            // More than 3 participants shows the count and the avatar pile and hides the join
            // prompt; 3 or fewer does the reverse. Example: 4 users show the pile and hide the
            // prompt.
            subjectMemberCount.setVisibility(feed.getSubject().getUser_count() > 3L ? View.VISIBLE : View.GONE);
            subjectMemberList.setVisibility(feed.getSubject().getUser_count() > 3L ? View.VISIBLE : View.GONE);
            subjectMemberList.setUsers(feed.getSubject().getLatest_users());
            newSubjectFeed.setVisibility(feed.getSubject().getUser_count() > 3L ? View.GONE : View.VISIBLE);
            // Red-packet subjects keep the 53dp title and a visible footer. Once expired, the
            // countdown is cancelled and shows the over text. Otherwise it ticks every 1000ms from
            // the time left and hides itself at zero; an expiry 90000ms ahead gives 90 ticks.
            // Ordinary subjects get the 53dp title and visible footer only with more than 3
            // participants. Otherwise they get a 90dp title and an invisible footer that still
            // takes space.
            if (feed.getSubject().isHongBao()) {
                CommonUtils.setViewHeight(subjectTitle, FeedAdapter.this.dpToPx(53.0F));
                subjectFoot.setVisibility(View.VISIBLE);
                // For red-packet subjects with 3 or fewer participants, the join prompt shows only
                // when the user has not joined.
                if (feed.getSubject().getUser_count() > 3L) {
                    newSubjectFeed.setVisibility(View.GONE);
                } else {
                    newSubjectFeed.setVisibility(feed.getSubject().isJoined() ? View.GONE : View.VISIBLE);
                }

                starHongbao.setVisibility(View.VISIBLE);
                starHongbao.setText(context.getString(com.veltetro.lightyear.R.string.star_hongbao, feed.getSubject().getBonus()));
                long expiredTime = feed.getSubject().getExpire_time();
                long currentTime = System.currentTimeMillis();
                if (expiredTime < currentTime) {
                    countDown.setVisibility(View.VISIBLE);
                    countDown.cancelCountDown();
                    nameList.setVisibility(View.GONE);
                    countDown.setText(com.veltetro.lightyear.R.string.hongdong_is_over);
                    newSubjectFeed.setVisibility(View.GONE);
                } else {
                    nameList.setVisibility(View.GONE);
                    countDown.setVisibility(View.VISIBLE);
                    countDown.startCountDown(expiredTime - currentTime, 1000L, new CountDownTextView.CountDownListener() {
                        @Override
                        public String formatTick(long remainedTime) {
                            return CommonUtils.formatCountdown(remainedTime);
                        }

                        @Override
                        public void onFinish() {
                            countDown.setVisibility(View.GONE);
                        }
                    });
                }

            } else {
                starHongbao.setVisibility(View.GONE);
                countDown.setVisibility(View.GONE);
                if (feed.getSubject().getUser_count() > 3L) {
                    subjectFoot.setVisibility(View.VISIBLE);
                    CommonUtils.setViewHeight(subjectTitle, FeedAdapter.this.dpToPx(53.0F));
                } else {
                    subjectFoot.setVisibility(View.INVISIBLE);
                    CommonUtils.setViewHeight(subjectTitle, FeedAdapter.this.dpToPx(90.0F));
                }
            }


        }

        @Override
        public void onClick(View v) {
            Navigator.openSubject(context, feed.getSubject());
        }

    }

    /**
     * Sharing is handed off as a ShareFeed event on the application event bus; the adapter itself
     * does not share anything.
     */
    private void shareFeed(Feed feed) {
        ShareFeed event = new ShareFeed();
        event.item = feed;
        CCApplication.getEventBus().post(event);
    }


    /**
     * False when the context is not a live MainActivity.
     */
    public boolean isMainTabSelected() {

        MainActivity mainActivity = getMainActivity();
        if (null != mainActivity) {
            return mainActivity.isMainTabSelected();
        } else {
            return false;
        }
    }

    /**
     * Header and profile rows use this to choose between the home layout and the full layout. It
     * is false whenever the context is not a live MainActivity.
     */
    public boolean isHomeVisible() {
        MainActivity mainActivity = getMainActivity();
        if (null != mainActivity) {
            return mainActivity.isHomeVisible();
        } else {
            return false;
        }
    }

    /**
     * Undoes the event bus registration made in initScrollListener and frees the audio player.
     * Call it when the list is torn down, or the bus keeps a reference to this adapter.
     */
    public void release() {
        CCApplication.getEventBus().unregister(this);
        stopAudio();
    }

    /**
     * Releases and drops the player, so the next playAudioUrl builds a new one. currentAudioUrl is
     * kept.
     */
    public void stopAudio() {
        AudioPlayer player = this.audioPlayer;
        if (player != null) {
            player.release();
            this.audioPlayer = null;
        }
    }

    /**
     * Hiding the list stops voice playback; becoming visible does nothing here.
     */
    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            stopAudio();
        }
    }

}
