/*
 * Drives a swipeable card stack of matched users. loadMatchedUsers fetches a batch from the
 * profile service and drops users without profile photos. It may put guide cards in front and one
 * prompt card at the end, then fills an empty adapter or merges the batch in through DiffUtil.
 * Each completed swipe in onCardSwiped removes the first user, sends a like or bypass request for
 * real users, and fetches again when ten or fewer cards remain; updateCardState then locks swiping
 * while a guide or prompt card is first. EventBus events and the toolbar's closed/open state feed
 * the same swipe helpers, and initCardStack must run before any of them because they all use
 * cardLayoutManager and cardAdapter.
 */
package com.veltetro.profilemail.ui.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.ChatUtils;
import com.veltetro.profilemail.MainActivity;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.dlg.FunProfileDialog;
import com.veltetro.profilemail.base.view.UserLoadingView;
import com.veltetro.profilemail.data.MatchData;
import com.veltetro.profilemail.data.Tag;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.MatchFilterSync;
import com.veltetro.profilemail.data.event.MatchedUserSync;
import com.veltetro.profilemail.data.event.UserInfoChangeEvent;
import com.veltetro.profilemail.ui.home.adapter.CardStackAdapter;
import com.veltetro.profilemail.ui.home.diff.UserDiffCallback;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.Duration;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own CardStackListener, so the layout manager built in initCardStack reports swipes
 * back to onCardSwiped and the other listener methods at the end of the class.
 */
public class HomeFragment extends BaseEmptyViewFragment implements CardStackListener {

    @BindView(R.id.loading_view_root)
    RelativeLayout loadingViewRoot;
    @BindView(R.id.user_loading_view)
    UserLoadingView userLoadingView;
    @BindView(R.id.user_loading_tips)
    TextView userLoadingTips;
    @BindView(R.id.card_stack_view)
    CardStackView cardStackView;
    @BindView(R.id.animaltion_layout)
    RelativeLayout animaltionLayout;
    @BindView(R.id.home_toolbar_left_frame)
    FrameLayout homeToolbarLeft;
    @BindView(R.id.home_toolbar_menu)
    ImageButton homeToolbarMenu;
    @BindView(R.id.home_toolbar)
    Toolbar homeToolbar;
    @BindView(R.id.animation_imageview)
    ImageView animationImageview;
    @BindView(R.id.animation_textview)
    TextView animationTextview;
    @BindView(R.id.new_like_me)
    View newLikeMe;
    @BindView(R.id.home_toolbar_image)
    FCHeadImageView homeToolbarImage;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.home_toolbar_closed)
    ImageView homeToolbarClosed;
    @BindView(R.id.home_toolbar_title)
    ImageView homeToolbarTitle;

    /**
     * Set while a match fetch is pending; loadMatchedUsers returns early while it is set and not
     * disposed, and the request's onEnd clears it so a later call can start a new fetch.
     */
    Disposable matchDisposable;
    /**
     * Holds only the latest delayed swipe timer from swipeLeftAnimated or swipeRightAnimated; each
     * call overwrites it, and onDestroyView disposes whichever timer it holds then.
     */
    Disposable animationDisposable;

    private CardStackLayoutManager cardLayoutManager;
    private CardStackAdapter cardAdapter;
    /**
     * Kept so that a later delayed timer can see the dialog is still showing and not open a second
     * one on top of it.
     */
    private FunProfileDialog profileDialog;
    /**
     * Built on first use in showReportInputDialog and reused after that.
     */
    FcRCDlg reportDialog;
    /**
     * Records the state last applied through setClosedState or read from the top card's holder in
     * onClosedClick; isCardStackClosed exposes it to callers.
     */
    private boolean cardStackClosed;
    /**
     * Stored by setLoadingBackground so that initContentView can apply a URL that arrived before
     * the views were bound.
     */
    private String backgroundUrl;

    private List<String> nextSteps = new ArrayList<>();

    public HomeFragment() {
    }

    /* *************************************
     * Swipe/Load cards
     * **************************************
     */
    private void loadMatchedUsers() {
        // Prevents overlapping fetches, since onCardSwiped, updateCardState and the filter event
        // can all ask for more users while a request is still pending.
        if (matchDisposable != null && !matchDisposable.isDisposed()) {
            return;
        }
        // The request runs on the IO scheduler and its result comes back on the main thread,
        // because the callback changes the adapter and views.
        Observable<CommonRsp<MatchData>> observable = CCApplication.getApp().getProfileService().fetchMatchData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<MatchData>> callback = new HttpCallback<CommonRsp<MatchData>>() {
            @Override
            public void onSuccess(CommonRsp<MatchData> data) {
                // A response that hasError rejects leaves the current cards as they are.
                if (hasError(data)) {
                    return;
                }
                MatchData info = data.getData();
                //这里去空的逻辑
                List<User> users = info.getUsers();
                if (users != null) {
                    // Removes through the iterator, so the list is changed safely while it is
                    // walked; a user missing extend, profile or photos never reaches a card.
                    for (Iterator<User> iterator = users.iterator(); iterator.hasNext(); ) {
                        User user = iterator.next();
                        if (user.getExtend() == null || user.getExtend().getProfile() == null || user.getExtend().getProfile().getPhotos() == null) {
                            iterator.remove();
                        }
                    }
                }
                if (users != null) {

                    // Guide and prompt cards are only added when at least one real user survived
                    // the filter, so an empty batch adds no synthetic cards.
                    if (!users.isEmpty()) {
                        // Guide cards go in front of the loaded users
                        if (AppPrefs.isAppFristGuide()) {
                            // While AppPrefs.isAppFristGuide() is true, two placeholders with
                            // header type 1 go to index 0; for example a batch [A, B] becomes [g,
                            // g, A, B], and updateCardState locks horizontal swiping while one of
                            // them is first.
                            User user = new User(1, "");
                            users.add(0, user);

                            User user1 = new User(1, "");
                            users.add(0, user1);
                        }

                        User currentUser = CCApplication.getApp().getCurrentUser();
                        List<Tag> tags = currentUser.getExtend().getProfile().getTags();
                        boolean noTag = tags == null || tags.isEmpty();
                        // Both checks come from ChatUtils.HELPER. noTag looks at the signed-in
                        // user's own tags and hasTag looks at the cards already in the adapter;
                        // together they decide whether the tag prompt is considered at all.
                        boolean hasTag = ChatUtils.HELPER.hasNoTagFragmentUser(cardAdapter.getUsers());
                        // The prompt card (header type 3) goes to the end of the batch, and only
                        // when the batch holds more than 15 users, guide cards included: a batch
                        // of 16 gets it as its 17th card, a batch of 15 gets none.
                        if (noTag && hasTag) {
                            //标签
                            if (users.size() > 15) users.add(new User(3, "FRAGMENT_TAG"));
                        } else {
                            //签名
                            boolean hasBlank = ChatUtils.HELPER.hasNoFriendsFragmentUser(cardAdapter.getUsers());
                            // Reached only when the tag prompt branch was not taken, so one batch
                            // gets at most one of the two prompt cards.
                            if (TextUtils.isEmpty(currentUser.getSignature()) && hasBlank) {
                                // Same rule of more than 15 users as the tag prompt; the display
                                // name FRAGMENT_FRIENDS is what
                                // onEventMainThread(UserInfoChangeEvent) later uses to tell the
                                // two prompt kinds apart.
                                if (users.size() > 15) users.add(new User(3, "FRAGMENT_FRIENDS"));
                            }
                        }
                    }

                    // A first load, or a load after the stack ran empty, replaces the list
                    // outright; otherwise the batch is merged in, so cards already on screen keep
                    // their positions.
                    if (cardAdapter.getUsers().isEmpty()) {
                        cardAdapter.replaceUsers(users);
                    } else {
                        appendCards(users);
                    }
                    // Checks the new first card; if the list is still empty, updateCardState shows
                    // the no-data view and asks for another load.
                    updateCardState();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // An empty adapter keeps the loading view visible with the no-data text and starts
                // the avatar spinner only if it isn't already turning; otherwise the spinner stops
                // and the loading view is hidden.
                if (cardAdapter.isEmpty()) {
                    loadingViewRoot.setVisibility(View.VISIBLE);
                    if (!userLoadingView.isRotating()) {
                        userLoadingView.startLoading(CCApplication.getApp().getAvatarUrl());
                    }
                    userLoadingTips.setText(R.string.matched_user_nodata);
                } else {
                    userLoadingView.stopRotation();
                    loadingViewRoot.setVisibility(View.GONE);
                }
                // Clearing the reference is what allows loadMatchedUsers to start a new fetch.
                CommonUtils.disposeQuietly(matchDisposable);
                matchDisposable = null;
            }
        };
        // The callback is both the observer and the Disposable, so it is kept in matchDisposable
        // for the guard and also handed to the base class's subscribe.
        observable.subscribeWith(callback);
        matchDisposable = callback;
        subscribe(matchDisposable);
    }

    /**
     * Looks only at index 0 of the adapter's list, the element onCardSwiped removes next. Header
     * type 3 or 1 turns horizontal swiping off, so such a card moves only after code turns it back
     * on; any other type turns it on. An empty list shows the loading view and requests more
     * users.
     */
    private void updateCardState() {
        if (!cardAdapter.isEmpty()) {
            User firstCard = cardAdapter.getUsers().get(0);
            if ((firstCard.getHeader_type() == 3) || (firstCard.getHeader_type() == 1)) {
                cardLayoutManager.setCanScrollHorizontal(false);
            } else {
                cardLayoutManager.setCanScrollHorizontal(true);
            }
        } else {
            loadingViewRoot.setVisibility(View.VISIBLE);
            if (!userLoadingView.isRotating()) {
                userLoadingView.startLoading(CCApplication.getApp().getAvatarUrl());
            }
            userLoadingTips.setText(R.string.matched_user_nodata);
            loadMatchedUsers();
        }
    }

    private void refreshToolbarInfo() {
        // Reloads the avatar at 30 dp square so it reflects the latest profile;
        // UserInfoChangeEvent calls this again.
        PictureService.loadResized(CCApplication.getApp().getAvatarUrl(), homeToolbarImage, dpToPx(30), dpToPx(30));
        // The new-likes marker is shown only while the current user's count is above zero.
        if (CCApplication.getApp().getCurrentUser().getExtend().getNew_likes_count() > 0) {
            newLikeMe.setVisibility(View.VISIBLE);
        } else {
            newLikeMe.setVisibility(View.GONE);
        }
    }

    private void openUserProfile(User user) {
        Navigator.openMatchedUser(getActivity(), user);
    }

    /**
     * Waits 400 ms on a timer, then on the main thread swipes the top card left with the library's
     * Normal duration; the subscription replaces any pending one held in animationDisposable.
     */
    private void swipeLeftAnimated() {
        animationDisposable = Observable.timer(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            SwipeAnimationSetting.Builder builder = new SwipeAnimationSetting.Builder();
            builder.setDirection(Direction.Left);
            builder.setDuration(Duration.Normal.duration);
            builder.setInterpolator(new AccelerateInterpolator());
            SwipeAnimationSetting setting = builder.build();

            cardLayoutManager.setSwipeAnimationSetting(setting);
            cardStackView.swipe();
        });
    }

    /**
     * Mirror of swipeLeftAnimated for the right direction; onCardSwiped then treats the swiped
     * card as a like unless it is a guide or prompt card.
     */
    private void swipeRightAnimated() {
        animationDisposable = Observable.timer(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            SwipeAnimationSetting.Builder builder = new SwipeAnimationSetting.Builder();
            builder.setDirection(Direction.Right);
            builder.setDuration(Duration.Normal.duration);
            builder.setInterpolator(new AccelerateInterpolator());
            SwipeAnimationSetting setting = builder.build();

            cardLayoutManager.setSwipeAnimationSetting(setting);
            cardStackView.swipe();
        });
    }

    /**
     * The only caller gets here when the top card's view type is 3, so swiping is unlocked first.
     * The card is swiped right after 400 ms, and the profile dialog opens after 1000 ms, about 600
     * ms after the swipe starts.
     */
    private void showProfileDialogDelayed() {
        cardLayoutManager.setCanScrollHorizontal(true);
        swipeRightAnimated();
        subscribe(Observable.timer(1000, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(aLong -> {
                    if (profileDialog != null && profileDialog.isShowing()) {
                        return;
                    }
                    profileDialog = new FunProfileDialog(getContext());
                    profileDialog.show();
                }));
    }

    /* *************************************
     * Public api
     * **************************************
     */
    public void refreshAfterDelay() {
        // Tracked through subscribe so a pending swipe timer in animationDisposable stays tracked;
        // nothing runs once the fragment is detached.
        subscribe(Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            // Observable.timer with no scheduler emits on RxJava's computation scheduler, so
            // HomeRefreshTask is posted to the UI thread; a null activity means there is no host
            // to post to.
            android.app.Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new HomeRefreshTask(this));
            }
        }));
    }

    /**
     * Swipes at once with an 800 ms animation, turning swiping on first so that even a locked
     * guide or prompt card can be swiped away, then plays the unlike overlay (type 1 in
     * playAnimation).
     */
    public void swipeLeftCard() {
        cardLayoutManager.setCanScrollHorizontal(true);
        SwipeAnimationSetting.Builder builder = new SwipeAnimationSetting.Builder();
        builder.setDirection(Direction.Left);
        builder.setDuration(800);
        builder.setInterpolator(new AccelerateInterpolator());
        SwipeAnimationSetting setting = builder.build();

        cardLayoutManager.setSwipeAnimationSetting(setting);
        cardStackView.swipe();

        playAnimation(1);
    }

    /**
     * Right-hand counterpart of swipeLeftCard, followed by the like overlay (type 2).
     */
    public void swipeRightCard() {
        cardLayoutManager.setCanScrollHorizontal(true);
        SwipeAnimationSetting.Builder builder = new SwipeAnimationSetting.Builder();
        builder.setDirection(Direction.Right);
        builder.setDuration(800);
        builder.setInterpolator(new AccelerateInterpolator());
        SwipeAnimationSetting setting = builder.build();

        cardLayoutManager.setSwipeAnimationSetting(setting);
        cardStackView.swipe();

        playAnimation(2);
    }

    public CardStackAdapter.HomeCardRecyViewHolder getCurrentCardHolder() {
        // Returns the holder at the layout manager's top position, or null when that position has
        // no bound holder; the cast expects each stack item to use HomeCardRecyViewHolder.
        return (CardStackAdapter.HomeCardRecyViewHolder) cardStackView.findViewHolderForAdapterPosition(cardLayoutManager.getTopPosition());
    }

    /* *************************************
     * tool methods
     * **************************************
     */

    void initCardStack() {
        // The layout manager gets this fragment as its listener, so every swipe gesture or
        // programmatic swipe ends in onCardSwiped.
        cardLayoutManager = new CardStackLayoutManager(getContext(), this);
        cardLayoutManager.setStackFrom(StackFrom.Bottom);
        // Shows up to three cards stacked from the bottom, each offset 4 and scaled 0.95 from the
        // one above, with a 0.3 swipe threshold and at most 20 degrees of tilt.
        cardLayoutManager.setVisibleCount(3);
        cardLayoutManager.setTranslationInterval(4);
        cardLayoutManager.setScaleInterval(0.95f);
        cardLayoutManager.setSwipeThreshold(0.3f);
        cardLayoutManager.setMaxDegree(20f);
        cardLayoutManager.setDirections(Direction.HORIZONTAL);
        cardLayoutManager.setCanScrollHorizontal(true);
        cardLayoutManager.setCanScrollVertical(false);
        // AutomaticAndManual allows both finger drags and cardStackView.swipe() calls, which the
        // animated and button-driven swipe helpers depend on.
        cardLayoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        cardLayoutManager.setOverlayInterpolator(new LinearInterpolator());
        cardStackView.setLayoutManager(cardLayoutManager);

        cardAdapter = new CardStackAdapter(getContext(), this);
        cardStackView.setAdapter(cardAdapter);

        // The adapter reports the closed/open state through its long-click listener as a Boolean;
        // any other payload is ignored.
        cardAdapter.setItemLongClickListener((position, object) -> {
            if (object instanceof Boolean) {
                boolean closeState = (Boolean) object;
                setClosedState(closeState);
            }
        });
    }

    public boolean isCardStackClosed() {
        return cardStackClosed;
    }

    public void reloadMatchesIfEmpty() {
        // The null check covers calls made before initCardStack has created the adapter.
        if (cardAdapter != null && cardAdapter.isEmpty()) {
            loadMatchedUsers();
        }
    }

    void openMainMenu() {
        Navigator.openFiltrate(getActivity());
    }

    /**
     * Closed turns horizontal swiping off, shows MainActivity's like buttons and makes the menu
     * button open report/unmatch actions; open restores the title, the left avatar frame and the
     * main menu.
     */
    private void setClosedState(boolean closed) {
        cardStackClosed = closed;
        cardLayoutManager.setCanScrollHorizontal(!closed);
        // The cast expects the hosting activity to be MainActivity; a finishing activity is left
        // alone.
        MainActivity activity = (MainActivity) (getActivity());
        if (activity != null && !activity.isFinishing()) {
            activity.setLikeButtonsVisible(closed);
        }
        // The user is captured now, so the closed-state menu acts on the card that was on top when
        // the state was set.
        User user = cardAdapter.getUsers().get(cardLayoutManager.getTopPosition());

        if (closed) {
            homeToolbarTitle.setVisibility(View.GONE);
            homeToolbarLeft.setVisibility(View.GONE);
            homeToolbarClosed.setVisibility(View.VISIBLE);
            homeToolbarMenu.setImageResource(R.drawable.ic_btn_more_white);
            homeToolbarMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment.this.showUserActions(user);
                }
            });
        } else {
            homeToolbarMenu.setImageResource(R.drawable.home_menu);
            homeToolbarMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment.this.openMainMenu();
                }
            });
            homeToolbarTitle.setVisibility(View.VISIBLE);
            homeToolbarLeft.setVisibility(View.VISIBLE);
            homeToolbarClosed.setVisibility(View.GONE);
        }
    }

    // 处理关闭功能
    @OnClick(R.id.home_toolbar_closed)
    public void onClosedClick() {
        // The top card's holder decides the new closed state through handleCardShown; when no
        // holder is bound, nothing changes.
        CardStackAdapter.HomeCardRecyViewHolder holder = getCurrentCardHolder();
        if (holder != null) {
            cardStackClosed = holder.handleCardShown();
            setClosedState(cardStackClosed);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class prepares rootView from getLayoutRes, and ButterKnife then binds the
        // @BindView fields against it.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initContentView() {
        // initCardStack must run before loadMatchedUsers, because the fetch callback reads
        // cardAdapter and cardLayoutManager.
        refreshToolbarInfo();

        homeToolbarLeft.setOnClickListener(v -> Navigator.openMine(getActivity()));
        homeToolbarMenu.setOnClickListener(v -> openMainMenu());

        // Loading view is square: the value from ImageSelectorInit.getScreenWidth() minus 15 dp on each side.
        int loadingSize = me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth() - dpToPx(15) * 2;
        // For example, a 1080 px wide screen at 3x density gives 1080 − 90 = 990 px for each side.
        CommonUtils.setViewSize(userLoadingView, loadingSize, loadingSize);
        userLoadingView.startLoading(CCApplication.getApp().getAvatarUrl());

        // Applies a background URL that setLoadingBackground stored before the views existed.
        if(!TextUtils.isEmpty(backgroundUrl)){
            userLoadingView.setBackgroundUrl(backgroundUrl);
        }

        initCardStack();

        loadMatchedUsers();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the latest swipe timer is disposed here; the other timers and requests were handed
        // to subscribe.
        if (animationDisposable != null) {
            animationDisposable.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /* ************************************
     *
     * EventBus
     * *************************************
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MatchedUserSync event) {
        // Each flag turns horizontal swiping on before its delayed swipe, since the top card may
        // be a locked guide or prompt card.
        if (event.isLiked()) {
            cardLayoutManager.setCanScrollHorizontal(true);
            swipeRightAnimated();
        }
        if (event.isUnLiked()) {
            cardLayoutManager.setCanScrollHorizontal(true);
            swipeLeftAnimated();
        }
        // Uses the same 1000 ms delayed dialog as showProfileDialogDelayed, without the swipe.
        if (event.isShowCompletenessScoreDialog()) {
            subscribe(Observable.timer(1000, TimeUnit.MILLISECONDS).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(aLong -> {
                        if (profileDialog != null && profileDialog.isShowing()) {
                            return;
                        }
                        profileDialog = new FunProfileDialog(getContext());
                        profileDialog.show();
                    }));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MatchFilterSync event) {
        if (cardAdapter != null) {
            // Drops the current stack through replaceUsers(null) and requests users for the new
            // filter; a fetch already pending makes loadMatchedUsers return early.
            cardAdapter.replaceUsers(null);
            loadMatchedUsers();
        }
    }

    public void handleSwipeAction(boolean likeAction) {
        // Does nothing on an empty stack. Otherwise the top holder settles the closed state first,
        // and setClosedState leaves swiping on only when the holder reports open; then a 400 ms
        // delayed swipe follows.
        if (cardAdapter.getUsers().isEmpty()) return;

        CardStackAdapter.HomeCardRecyViewHolder holder = getCurrentCardHolder();
        if (holder != null) {
            setClosedState(holder.handleCardShown());
        }

        User user = cardAdapter.getUsers().get(cardLayoutManager.getTopPosition());
        if (likeAction) {
            swipeRightAnimated();
        } else {
            swipeLeftAnimated();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        refreshToolbarInfo();

        // The top position and the refreshed current user are read together, so the checks below
        // compare the top card against the profile as it is now.
        int position = cardLayoutManager.getTopPosition();
        User current = CCApplication.getApp().getCurrentUser();

        List<Tag> tags = current.getExtend().getProfile().getTags();
        // A type-3 top card is a prompt: once the user has what it asks for, it is swiped away and
        // the profile dialog follows. Otherwise new tags rebuild the adapter's users and a new
        // signature refreshes them.
        if (!cardAdapter.isEmpty() && cardAdapter.getItemViewType(position) == 3) {
            User user = cardAdapter.getUsers().get(position);
            // The two prompt kinds are told apart by the display name they were created with in
            // loadMatchedUsers.
            if (user.getDisplayNameOrNickName().equals("FRAGMENT_TAG")) {
                if (tags != null && tags.size() > 0) {
                    //这里需要提示完善个人信息
                    showProfileDialogDelayed();
                }
            } else {
                if (!TextUtils.isEmpty(current.getSignature())) {
                    //这里需要提示完善个人信息
                    showProfileDialogDelayed();
                }
            }
        } else {
            if (tags != null && tags.size() > 0) {
                cardAdapter.rebuildUsers();
            }

            if (!TextUtils.isEmpty(current.getSignature())) {
                cardAdapter.refreshUsers();
            }
        }
    }

    /* *************************************
     * CardListener
     * **************************************
     */
    @Override
    public void onCardDragging(Direction direction, float ratio) {
    }

    @Override
    public void onCardSwiped(Direction direction) {
        // For Left or Right, removes the list's first element and notifies the whole data set.
        // Header types 1 and 3 are dropped without any request. For example, [g, g, A] swiped
        // right twice leaves [A] and sends no like.
        String dir = direction.name();
        LogUtil.logError("devuser at sign >>> onCardSwiped()" + dir);
        if (dir.equals("Left")) {
            if (cardAdapter.getUsers() == null || cardAdapter.getUsers().isEmpty() == true) return;
            User user = cardAdapter.getUsers().remove(0);
            if (user.getHeader_type() != 1 && user.getHeader_type() != 3) dislikeUser(user);
            cardAdapter.notifyDataSetChanged();
        } else if (dir.equals("Right")) {
            if (cardAdapter.getUsers() == null || cardAdapter.getUsers().isEmpty() == true) return;
            User user = cardAdapter.getUsers().remove(0);
            if (user.getHeader_type() != 1 && user.getHeader_type() != 3) likeUser(user);
            cardAdapter.notifyDataSetChanged();
        }

        // Fetches more at 10 or fewer remaining items, so a stack of 11 starts a fetch on its next
        // swipe; the guard in loadMatchedUsers stops repeats while one is pending.
        if (cardAdapter.getItemCount() <= 10) {
            loadMatchedUsers();
        }
        // Runs after the removal so the lock follows the new first card, or so the empty state and
        // reload start when nothing is left.
        updateCardState();
    }

    @Override
    public void onCardRewound() {
    }

    @Override
    public void onCardCanceled() {
        LogUtil.logError("devuser at sign >>> onCardCanceled()");
    }

    @Override
    public void onCardAppeared(View view, int position) {
        LogUtil.logError("devuser at sign >>> onCardAppeared()" + position);
    }

    @Override
    public void onCardDisappeared(View view, int position) {
        LogUtil.logError("devuser at sign >>> onCardDisappeared()" + position);
    }

    // Appends the new users and dispatches only the changed items
    private void appendCards(List<User> users) {
        // oldUsers is the adapter's current list and newUsers a new list that appends the batch to
        // it. setUsers must come before dispatchUpdatesTo so the adapter binds from the new list
        // when the updates arrive.
        List<User> oldUsers = cardAdapter.getUsers();
        List<User> newUsers = new ArrayList<>();
        newUsers.addAll(oldUsers);
        newUsers.addAll(users);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new UserDiffCallback(oldUsers, newUsers));
        cardAdapter.setUsers(newUsers);
        result.dispatchUpdatesTo(cardAdapter);
    }

    /**
     * A null user does nothing. The matched user's page opens only when the response map reports
     * matched as true and the user's extend reports relationLikeMe; a null map or a missing key
     * does nothing.
     */
    void likeUser(User user) {
        if (user == null) return;
        Observable<CommonRsp<Map<String, Boolean>>> observable = CCApplication.getApp().getProfileService().likeMatch(user.getUid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<Map<String, Boolean>>> callback = new HttpCallback<CommonRsp<Map<String, Boolean>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Boolean>> data) {
                if (hasError(data)) {
                    return;
                }
                Map<String, Boolean> map = data.getData();
                if (map != null && map.containsKey("matched") && map.get("matched") && user.getExtend() != null && user.getExtend().relationLikeMe()) {
                    openUserProfile(user);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Sends the same bypassMatch request as dislikeUser, but for a uid chosen from the action
     * sheet; dismissLoading is called both before the request and when it ends.
     */
    void unmatchUser(long targetUid) {
        dismissLoading();
        Observable<CommonRsp> observable = CCApplication.getApp().getProfileService().bypassMatch(targetUid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp data) {
                if (hasError(data)) {
                    return;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Uses the same bypassMatch call as unmatchUser; a successful response needs no UI change.
     */
    void dislikeUser(User user) {
        Observable<CommonRsp> observable = CCApplication.getApp().getProfileService().bypassMatch(user.getUid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp data) {
                if (hasError(data)) {
                    return;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void playAnimation(int type) {
        // Opacity is reset to 1 each time, so a second call shows the overlay again after an
        // earlier fade left it at 0.
        animaltionLayout.setVisibility(View.VISIBLE);
        animationImageview.setVisibility(View.VISIBLE);
        animationTextview.setVisibility(View.VISIBLE);
        animationImageview.setAlpha(1f);
        animationTextview.setAlpha(1f);

        AnimationDrawable rocketAnimation = null;
        // Type 1 plays the unlike frame animation with the left-swipe text and type 2 the like
        // animation with the right-swipe text.
        if (type == 1) {
            animationImageview.setBackgroundResource(R.drawable.unlike_animation);
            rocketAnimation = (AnimationDrawable) animationImageview.getBackground();
            animationTextview.setText(R.string.left_unlike);
        } else if (type == 2) {
            animationImageview.setBackgroundResource(R.drawable.like_animation);
            rocketAnimation = (AnimationDrawable) animationImageview.getBackground();
            animationTextview.setText(R.string.right_like);
        }
        rocketAnimation.start();
        // After 300 ms the image fades from 0.5 to 0 and the text from 1 to 0 over 3000 ms
        // together; the whole overlay layout is hidden when the image fade ends.
        animationImageview.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(animationImageview, "alpha", 0.5f, 0f);
                ObjectAnimator textAlpha = ObjectAnimator.ofFloat(animationTextview, "alpha", 1f, 0f);
                AnimatorSet set = new AnimatorSet();
                set.play(alpha).with(textAlpha);
                set.setDuration(3000);
                alpha.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animaltionLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                set.start();
            }
        }, 300);
    }

    public void showUserActions(User user) {
        if (user == null) return;
        // Listeners are keyed by each action's position in the list so the sheet's index finds
        // them: report is always 0, and unmatch is 1 only for matched users.
        List<String> actions = new ArrayList<>();
        Map<Integer, View.OnClickListener> clickListenerMap = new HashMap<>();
        actions.add(getString(R.string.report_anynomous));
        clickListenerMap.put(actions.size() - 1, v -> {
            showReportDialog(user.getUid());
        });
        if (user.isMatched()) {
            actions.add(getString(com.ralnovo.fun.emojilibs.R.string.de_match));
            clickListenerMap.put(actions.size() - 1, v -> {
                unmatchUser(user.getUid());
            });
        }
        ActionSheetDialog dialog = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                actions.toArray(new String[actions.size()]), null, getContext(), ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog1, which) -> {
                    // An index with no listener in the map does nothing.
                    View.OnClickListener clickListener = clickListenerMap.get(which);
                    if (clickListener != null) {
                        clickListener.onClick(null);
                    }
                });
        dialog.show();
    }

    private void showReportInputDialog(long uid) {
        // The report input dialog is built once and reused; its submit listener is set on every
        // call with the current uid.
        if (reportDialog == null) {
            reportDialog = new FcRCDlg(getContext());
            reportDialog.setTitleText(getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            CommonUtils.setViewHeightDp(reportDialog.getInputView(), 120);
            reportDialog.getInputView().setHint(R.string.input_resaon);
        }
        reportDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open; a non-empty reason is sent with index 4, the
                // same index as the last entry in showReportDialog.
                String reson = reportDialog.getInputText();
                if (TextUtils.isEmpty(reson)) return;
                reportDialog.dismiss();
                reportUser(uid, 4, reson);
            }
        });
        reportDialog.show();
    }

    private void showReportDialog(final long uid) {
        String cancel = getString(com.ralnovo.fun.emojilibs.R.string.cancel);
        ActionSheetDialog dialog = new ActionSheetDialog(null, null, cancel,
                new String[]{getString(R.string.report_saorao), getString(R.string.report_cheat), getString(R.string.report_sex), getString(R.string.report_iligal), getString(R.string.report_other)},
                null, getContext(), ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog1, which) -> {
                    // Indexes 0 to 3 report at once with no text, and index 4, the last entry,
                    // first asks for typed text; any other index does nothing.
                    if (which >= 0 && which < 4) {
                        reportUser(uid, which, "");
                    } else if (which == 4) {
                        showReportInputDialog(uid);
                    }
                });
        dialog.show();
    }

    private void reportUser(long uid, int whichOne, String reason) {
        // CommonUtils.getReportType turns the chosen index into the type sent to reportSpam; the
        // service's reply is shown through showMessage when hasError passes it.
        Observable<CommonRsp> observable = CCApplication.getApp().getProfileService().reportSpam(uid, CommonUtils.getReportType(whichOne), reason)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp data) {
                if (hasError(data)) {
                    return;
                }
                showMessage(data);
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    public void setLoadingBackground(String url) {
        // Can be called before the view exists: the URL is stored for initContentView and applied
        // right away when userLoadingView is already bound.
        this.backgroundUrl = url;

        if(userLoadingView != null){
            userLoadingView.setBackgroundUrl(url);
        }
    }

}
