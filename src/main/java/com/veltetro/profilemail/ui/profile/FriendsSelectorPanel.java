/*
 * Shows a bottom sheet for picking friends on top of the current activity's content view, hosting
 * a user list fragment and, on demand, a search fragment. The constructor inflates and binds the
 * panel, loads the slide animations and adds the list fragment; show() attaches the panel and
 * registers for events, while dismiss() unregisters and plays the slide-out, whose end detaches
 * the panel and notifies the dismiss listener. Whether the panel is showing is read only from
 * whether panelView has a parent, so every entry point checks that. Selection-count events keep
 * the OK button in step, and OK hands the list fragment's selection to the select listener before
 * dismissing.
 */
package com.veltetro.profilemail.ui.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.DisposableBinder;
import com.veltetro.profilemail.base.ViewUtils;
import com.veltetro.profilemail.base.view.SafeXEditText;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.SelectedUserCountChange;
import com.veltetro.profilemail.ui.search.UserSearchFragment;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsSelectorPanel {

    /**
     * Receives the list fragment's selected users when OK is pressed; any exception it throws is
     * logged and swallowed, so dismissing still happens.
     */
    public interface SelectListener {
        void onSelected(FriendsSelectorPanel panel, List<User> selectedUsers);
    }

    /**
     * Called once the slide-out has ended and the panel has been removed from the content view;
     * exceptions are logged, not rethrown.
     */
    public interface DismissListener {
        void onDismissed(FriendsSelectorPanel panel);
    }

    /**
     * Held weakly so the panel does not keep the activity alive; every use goes through get(), and
     * several setup steps return early once it has been cleared.
     */
    private WeakReference<Context> contextRef;
    @BindView(R.id.h1) Guideline h1;
    @BindView(com.ralnovo.fun.emojilibs.R.id.top_handle) ImageView topHandle;
    @BindView(R.id.search_btn) LinearLayout searchBtn;
    @BindView(R.id.friend_container) FrameLayout friendContainer;
    @BindView(R.id.friends_selector_search_container) FrameLayout searchContainer;

    @BindView(com.ralnovo.fun.emojilibs.R.id.outmost_container) ConstraintLayout outmostContainer;
    @BindView(com.ralnovo.fun.emojilibs.R.id.content_container) ViewGroup contentContainer;
    @BindView(R.id.ok) TextView ok;
    @BindView(R.id.cancel_search) TextView cancelSearch;
    @BindView(R.id.edit_search) SafeXEditText editSearch;
    @BindView(R.id.search_area) ConstraintLayout searchArea;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Handler mainHandler;
    private SelectListener selectionListener;
    private DismissListener dismissListener;
    private ViewGroup panelView;
    private ViewGroup activityContent;
    /**
     * Always overwritten by the constructor; it is passed on to both fragments and decides in
     * updateOkButton whether the count is shown.
     */
    private int selectionMode = -2;
    /**
     * Created in the constructor only when the context is a BaseActivity; its selection is what OK
     * reports and what seeds the search fragment.
     */
    private UserListFragment userListFragment;
    /**
     * Created on the first search tap and reused afterwards, so it keeps its state between
     * searches until reset() runs on cancel.
     */
    private UserSearchFragment searchFragment;

    public FriendsSelectorPanel(Context context, int selectionMode) {
        // Passes a null container; the panel is attached to the activity's content view either
        // way.
        this(context, null, selectionMode);
    }

    public FriendsSelectorPanel(Context context, ViewGroup containerView, int selectionMode) {
        contextRef = new WeakReference<>(context);
        this.selectionMode = selectionMode;
        mainHandler = new Handler(Looper.getMainLooper());

        // Views must be bound first, because setupOutsideClick and updateOkButton touch
        // outmostContainer and ok.
        initViews(containerView);
        initAnimations();

        setupOutsideClick(false);
        // Runs before the list fragment exists, so here it returns at once; the button keeps its
        // layout state until the first count event.
        updateOkButton();

        if (getContext() != null && getContext() instanceof BaseActivity) {
            // Added into friend_container inside panelView while the panel is not yet attached,
            // under the tag at_user_selector.
            userListFragment = UserListFragment.newInstance(2, selectionMode);
            ((BaseActivity)getContext()).addFragment(userListFragment, R.id.friend_container, "at_user_selector");
        }
    }

    /**
     * Only the end callback matters: it posts finishDismiss to the main looper, so the view is
     * removed in a later message instead of from inside the animation callback.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishDismiss(FriendsSelectorPanel.this);
                }
            });

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    static void finishDismiss(FriendsSelectorPanel panel) {
        panel.removePanel();
    }

    private void notifyDismissed() {
        if (dismissListener != null) {
            try {
                dismissListener.onDismissed(this);
            } catch (Throwable e) {
                LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
            }
        }
    }

    private void removePanel() {
        // After this the panel has no parent, so isShowing() turns false and show() may attach it
        // again.
        activityContent.removeView(panelView);
        notifyDismissed();
    }

    private Context getContext() {
        return contextRef.get();
    }

    /**
     * Returns null when the context has been collected; initAnimations stores that null as it is.
     */
    private Animation createSlideInAnimation() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        return AnimationUtils.loadAnimation(context, com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom);
    }

    private Animation createSlideOutAnimation() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        return AnimationUtils.loadAnimation(context, com.ralnovo.fun.emojilibs.R.anim.slide_out_bottom);
    }

    private void initAnimations() {
        slideInAnimation = createSlideInAnimation();
        slideOutAnimation = createSlideOutAnimation();
    }

    /**
     * Reads the selection at the moment of the call, before dismiss() starts the slide-out.
     */
    private void notifySelectionListener() {
        if (selectionListener != null) {
            try {
                selectionListener.onSelected(this, userListFragment.getSelectedUsers());
            } catch (Throwable e) {
                LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
            }
        }
    }

    private void updateOkButton() {
        // Returns early until the list fragment exists and is attached, since its selection cannot
        // be read before then.
        if (userListFragment == null || !userListFragment.isAdded()) return;

        // Example: with three users selected in mode -2 the button shows ok_with_number formatted
        // with 3; in another mode it shows the plain OK text; with none selected it shows OK and
        // is disabled.
        if (userListFragment.getSelectedUsers().size() > 0) {
            ok.setEnabled(true);
            // mode -2 shows the selected count on the button
            if (selectionMode == -2) {
                ok.setText(BaseApplication.getInstance().getString(R.string.ok_with_number, userListFragment.getSelectedUsers().size()));
            } else {
                ok.setText(com.ralnovo.fun.emojilibs.R.string.ok);
            }
        } else {
            ok.setText(com.ralnovo.fun.emojilibs.R.string.ok);
            ok.setEnabled(false);
        }
    }

    /**
     * Returns true when the press was consumed: an open search area is closed first, so a second
     * press is needed to dismiss; false lets the caller handle back normally.
     */
    public boolean handleBackPress() {
        if (isShowing()) {
            if (searchArea.getVisibility() == View.VISIBLE) {
               onCancelSearchBtnClick();
               return true;
            } else {
                dismiss();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Consumes taps on the search area so they do not fall through to the containers behind it,
     * whose clicks and touches dismiss the panel.
     */
    @OnClick(R.id.search_area) void emptyClick() {
        
    }

    void performSearch() {
        // Whitespace-only input trims to empty and is ignored, so the search fragment keeps its
        // last results.
        String keyword = editSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            searchFragment.search(keyword);
        }
    }

    public void show() {
        // A second call while attached does nothing, so the panel is never added twice and
        // registration happens once per show.
        if (isShowing()) {
            return;
        }

        showPanel(panelView);

        // Registered after attaching, so count events arriving now pass the isShowing() check in
        // onEventMainThread.
        CCApplication.getEventBus().register(this);
    }

    @OnClick(R.id.ok) void ok() {
        notifySelectionListener();
        dismiss();
    }

    @OnClick(R.id.cancel_search) void onCancelSearchBtnClick() {
        // Hides the search UI and clears the query; the search fragment is reset only when it was
        // created and is attached.
        searchArea.setVisibility(View.GONE);
        editSearch.setText("");

        AppUtils.hideKeyboard(getContext(), editSearch);

        if (searchFragment != null && searchFragment.isAdded()) {
            searchFragment.reset();
        }
    }

    /**
     * Runs on the main thread. An event whose from is 1 pushes the search fragment's selection
     * into the list fragment, refreshes the button and only then closes the search, whose reset
     * empties the search fragment's list; any other value only refreshes the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectedUserCountChange event) {
        if (!isShowing()) return;

        if (event.from == 1) {
            if (searchFragment != null && searchFragment.isAdded()){
                ArrayList<User> users2BeRemoved = searchFragment.getSelectedUsers();
                if (userListFragment != null) {
                    userListFragment.updateSelectedUsers(users2BeRemoved);

                    updateOkButton();
                }
            }

            onCancelSearchBtnClick();
        } else {
            updateOkButton();
        }
    }

    @OnClick(R.id.search_btn) void onSearch() {
        // Fragments are added through BaseActivity, so any other host cannot open search.
        if (getContext() == null || !(getContext() instanceof BaseActivity)) {
            return;
        }
        // Stays disabled until the content animation's end callback re-enables it, which runs only
        // while the panel is still showing, so repeated taps cannot stack animations.
        searchBtn.setEnabled(false);

        if(searchFragment == null){
            // Seeded with the list fragment's selection at creation time; later opens reuse this
            // instance.
            searchFragment = UserSearchFragment.newInstance("",selectionMode, userListFragment.getSelectedUsers(), 2);
            ((BaseActivity)getContext()).addFragment(searchFragment, R.id.friends_selector_search_container, "user_search");
        }

        // The content container is animated with 0 and minus 100 dp over 300 ms; when that ends
        // and the panel still shows, its translation is reset to 0 and the keyboard opens on the
        // search field.
        AnimationBuilder animator = ViewAnimator.animate(contentContainer);
        animator.translationY( 0, -DensityUtil.dpToPx(BaseApplication.getInstance(), 100.0F));
        animator.duration(300L);
        animator.onStop(() -> {
            if (isShowing()) {
                contentContainer.setTranslationY(0);
                searchBtn.setEnabled(true);
                AppUtils.showKeyboard(getContext(), editSearch);
            }
        });
        animator.start();

        // searchArea becomes VISIBLE only from this callback, and that visibility is what
        // handleBackPress and cancel rely on.
        AnimationBuilder searchAreaAnimator = ViewAnimator.animate(searchArea);
        searchAreaAnimator.fadeIn();
        searchAreaAnimator.duration(300L);
        searchAreaAnimator.onStart(() -> {
            searchArea.setVisibility(View.VISIBLE);
        });
        searchAreaAnimator.start();
    }

    public void dismiss() {
        // Unregisters right away while the slide-out still plays; the panel stays attached, and
        // isShowing() true, until the animation ends.
        if (isShowing()) {
            animateOut(-1);
            CCApplication.getEventBus().unregister(this);
        }
    }

    public boolean isShowing() {
        // Attachment to the content view is the single signal for visibility used across the
        // class.
        return panelView.getParent() != null;
    }

    private void animateOut(int direction) {
        // The listener is set on each dismiss; its end callback posts the removal.
        slideOutAnimation.setAnimationListener(animationListener);
        contentContainer.startAnimation(slideOutAnimation);
    }

    private void showPanel(View panelView) {
        // Adds the panel above the activity content, then slides the content container in.
        activityContent.addView(panelView);
        contentContainer.startAnimation(slideInAnimation);
    }

    public FriendsSelectorPanel setSelectionListener(SelectListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public FriendsSelectorPanel setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(ViewGroup containerView) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // The context must be an Activity, or this cast throws; the panel lives in its
        // android.R.id.content frame.
        activityContent = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The content view is passed only for layout params; attachment waits for showPanel.
        panelView = (ViewGroup) inflater.inflate(R.layout.layout_at_user_selector_panel, activityContent, false);

        // Binding must follow inflation directly, because every later step uses the bound fields.
        ButterKnife.bind(this, panelView);
        // Focus lets the key listener below receive the back key while the panel is attached.
        panelView.setFocusable(true);
        panelView.setFocusableInTouchMode(true);
        panelView.requestFocus();
        panelView.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return handleBackPress();
                }
            }

            return false;
        });

        // An ACTION_DOWN that reaches panelView itself, not taken by a child, dismisses the panel;
        // returning false leaves the event to other handlers.
        panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        });
        // Example: with a 1000 px tall container, releasing 600 px below the press point
        // dismisses, while releasing 400 px below snaps back to translation 0.
        topHandle.setOnTouchListener(new View.OnTouchListener() {
            //声明一个float型变量:起点的y坐标
            float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //按下时执行的动作
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();//按下时候的坐标

                        break;
                    //移动时执行的动作
                    case MotionEvent.ACTION_MOVE:
                        float moveY = startY - event.getRawY();//偏移量
                        if (moveY < 0) {//只有向下滑动的时候
                            contentContainer.setTranslationY(-moveY);
                        }

                        break;
                    //抬起时执行的动作
                    case MotionEvent.ACTION_UP:


                        float totalY = event.getRawY() - startY;//偏移量
                        LogUtil.logDebug("jdoe", "totalY:" + totalY);
                        // The height is halved with integer division, so for 999 px the threshold
                        // is 499 px.
                        if (totalY > contentContainer.getMeasuredHeight() / 2) {//向下滑动距离大于面板高度的一半就直接消失了
                            LogUtil.logDebug("jdoe", "dissmissNotification:" + totalY);
                            dismiss();
                        } else {//如果向下滑动但不足面板高度的一半，放手后回到原位
                            contentContainer.setTranslationY(0);
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture returns the sheet to rest without dismissing.
                        contentContainer.setTranslationY(0);
                        break;
                }
                // Consuming every event keeps MOVE and UP coming to the handle for the whole
                // gesture.
                return true;//如果不需要其他处理就返回 true，需要的话就改成 false
            }
        });

        ViewUtils.adjustStatusBarPadding(getContext(), searchArea);

        Context lifecycleContext = getContext();
        // searches once the text has been still for 500 ms
        io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> searchObserver = new io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent event) {
                performSearch();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // Both this subscription and the editor action below end in performSearch, which skips
        // blank text.
        com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(editSearch)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(searchObserver);
        DisposableBinder.bind(lifecycleContext, (io.reactivex.disposables.Disposable) searchObserver);

        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's search action runs the query at once; other actions return false so
            // default handling applies.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            } else {
                return false;
            }
        });

        // Replaces the listener ButterKnife set for emptyClick with another no-op; either way taps
        // on the area are consumed.
        searchArea.setOnClickListener(v -> {

        });
    }

    /**
     * Clicks landing on the outer container itself dismiss the panel; when the context has been
     * collected no listener is set.
     */
    private void setupOutsideClick(boolean enabled) {
        Context context = contextRef.get();
        if (context == null) return;

        outmostContainer.setOnClickListener(v -> {
            dismiss();
        });
    }
}
