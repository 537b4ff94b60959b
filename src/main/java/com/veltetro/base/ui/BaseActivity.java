/*
 * Common base for activities. It tracks RxJava subscriptions in one CompositeDisposable, which
 * finish and onDestroy dispose, and it queues small actions on a chosen scheduler through that
 * same container. It also owns a lazily created loading dialog, a list of popups shown at the top
 * of the window, one-shot permission callbacks keyed by request code, and optional swipe-back
 * through SwipeBackHelper. getResources forces the font scale back to 1 while the application
 * reports that it is running, and the launch overrides swallow start failures.
 */
package com.veltetro.base.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.R;
import com.veltetro.base.ui.loading.LoadingDialog;
import com.veltetro.base.ui.view.RelativePopupWindow;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.EmptyObserver;
import com.veltetro.base.util.LogUtil;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.jude.swipbackhelper.SwipeListener;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set to true in onResume and to false in onPause; isPageResumed reads it.
     */
    protected boolean resumed = false;

    /**
     * Created on the first subscribe and disposed by disposeRequests; RxJava disposes anything
     * added to a disposed composite straight away.
     */
    private CompositeDisposable disposables;
    protected LoadingDialog loadingDialog = null;

    protected int statusBarHeight = 0; //状态栏高度

    private void disposeRequests() {
        if (disposables != null) {
            try {
                disposables.dispose();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            disposables.clear();
        }
    }

    private void initStatusBarHeight() {
        Rect rect= new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // rect.top is the inset above the visible frame. When it is 0 or less, the system dimen is
        // used instead, and if that dimen is also missing the height stays 0.
        statusBarHeight = rect.top;
        if (statusBarHeight <= 0) {
            statusBarHeight = getStatusBarHeight();
        }
    }

    public void subscribe(Disposable disposable) {
        // Once the activity is finishing, the disposable is not tracked, so disposeRequests will
        // not cancel it, although the work it belongs to still runs.
        if (this.isFinishing()) return;
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void addDisposable(Disposable disposable) {
        subscribe(disposable);
    }

    /** The loading dialog with the usual network message. */
    public void showLoading() {
        showNetLoading();
    }

    public int getColorCompat(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 and later use Context.getColor, which applies the activity theme; older
            // levels use the Resources call.
            return this.getColor(resId);
        } else {
            return this.getResources().getColor(resId);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void showLoading(final String msg) {
        // One dialog per activity, made on first use; later calls only change its message and show
        // it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog reaches subclasses through onLoadingCancelled.
                    onLoadingCancelled();
                }
            });
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override public void finish() {
        disposeRequests();
        super.finish();
    }

    @Override public Resources getResources() {
        if (BaseApplication.getInstance().isRunning()) {
            Resources resources = super.getResources();
            // Only while the application is running, any font scale other than 1, e.g. 1.15 from
            // the system settings, is replaced. A whole Configuration reset to defaults, not only
            // fontScale, is applied to these resources, so later calls see 1 and skip this block.
            if (resources.getConfiguration().fontScale != 1) {
                Configuration configuration = new Configuration();
                configuration.setToDefaults();
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
            return resources;
        } else {
            return super.getResources();
        }
    }

    public void showNetLoading() {
        showLoading(getString(R.string.app_net_loading));
    }

    /**
     * Receives the arrays from onRequestPermissionsResult for the request code it was registered
     * under.
     */
    public interface PermissionCallback {
        void onPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * onResume resets this to false; nothing in this class sets it to true.
     */
    protected boolean pendingRestore = false;

    /**
     * Popups from showPopup, removed by dismissPopup and dismissPopups, and all dismissed in
     * onDestroy.
     */
    protected List<RelativePopupWindow> popupWindows = new ArrayList<>();

    protected void initSwipeBack() {
        //侧滑监听
        if (swipeBackEnabled) return;
        // The flag is set before the setup and makes repeated calls do nothing, so onDestroy still
        // calls SwipeBackHelper even if the setup threw. Call this before onPostCreate, or
        // SwipeBackHelper.onPostCreate is skipped.
        swipeBackEnabled = true;
        try {
            SwipeBackHelper.onCreate(this);
            SwipeBackPage helper = SwipeBackHelper.getCurrentPage(this);
            if (helper != null) {
                helper.setSwipeEdgePercent(0.1f);
                // The library callbacks map to the hooks: onScroll to onSwipeScroll,
                // onScrollToClose to onSwipeFinished, and onEdgeTouch to onSwipeCancelled.
                helper.addListener(new SwipeListener() {
                    @Override public void onScroll(float percent, int px) {
                        onSwipeScroll(percent, px);
                    }

                    @Override public void onScrollToClose() {
                        onSwipeFinished();
                    }

                    @Override public void onEdgeTouch() {
                        onSwipeCancelled();
                    }
                });
            }
        } catch (Throwable t) {
            LogUtil.logThrowable(t);
        }

    }

    protected void openActivity(Class<?> cls) {
        this.startActivity(new Intent(this, cls));
    }

    protected void onSwipeScroll(float percent, int px) {

    }

    protected void onSwipeFinished() {

    }

    protected void onSwipeCancelled() {

    }

    protected void onLoadingCancelled() {

    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        if (BaseApplication.getInstance().isRunning()) {
            LogUtil.logDebug("dbg", "onConfigurationChanged:" + newConfig.fontScale);
            if (newConfig.fontScale != 1f) {
                // Called only for its side effect: getResources resets the font scale.
                getResources();
            }
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override protected void onResume() {
        super.onResume();
        resumed = true;
        if (pendingRestore) {
            pendingRestore = false;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBarHeight();
    }

    @Override protected void onDestroy() {
        // The loading dialog and the popups are closed before super.onDestroy, so none stays open
        // on the window being destroyed.
        hideLoading();
        // The popups are dismissed here and not through dismissPopups, whose queued task
        // disposeRequests would cancel.
        for (RelativePopupWindow w : popupWindows) {
            CommonUtils.dismissPopup(w);
        }
        popupWindows.clear();
        disposeRequests();
        super.onDestroy();
        // SwipeBackHelper is torn down after super.onDestroy, and only if initSwipeBack ran.
        if (swipeBackEnabled) {
            try {
                SwipeBackHelper.onDestroy(this);
            } catch (Throwable t) {
                LogUtil.logThrowable(t);
            }
        }
    }

    @Override protected void onPause() {
        super.onPause();
        resumed = false;
    }

    protected boolean swipeBackEnabled = false;

    /** True once initSwipeBack has turned swipe-back on for this activity. */
    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }

    /** hideLoading under the name the screens call. */
    public void dismissLoading() {
        hideLoading();
    }

    @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackEnabled) {
            try {
                SwipeBackHelper.onPostCreate(this);
            } catch (Throwable t) {
                LogUtil.logThrowable(t);
            }
        }
    }

    /**
     * This method and both startActivity overrides catch any launch Exception, e.g.
     * ActivityNotFoundException when nothing handles the intent. They print it and return
     * normally, so callers, openActivity included, get no sign of the failure.
     */
    @Override public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void startActivity(Intent intent, @Nullable Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void subscribeIo(io.reactivex.functions.Action action) {
        // Runs action on the RxJava io scheduler, tracked so that finish or onDestroy can cancel
        // it before it runs.
        subscribeWith(action, io.reactivex.schedulers.Schedulers.io());
    }

    protected void subscribeMain(io.reactivex.functions.Action action) {
        // Even when called on the main thread, the action is posted and runs later, not inline.
        subscribeWith(action, io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    protected void subscribeWith(io.reactivex.functions.Action action, Scheduler scheduler) {
        // Observable.empty completes at once, observeOn moves that completion onto scheduler where
        // doOnComplete runs action, and the EmptyObserver is the Disposable that gets tracked.
        subscribe(Observable.empty().observeOn(scheduler).doOnComplete(action).subscribeWith(new EmptyObserver()));
    }

    public RelativePopupWindow showPopup(View content, int offsetY, int animResId,
            boolean closeOnSwipe, int duration) {
        // content fills the notify_msg_root frame of a fresh notify_msg_lay view; the popup spans
        // the full width and its height wraps that content.
        View contentView = LayoutInflater.from(this).inflate(R.layout.notify_msg_lay, null);
        FrameLayout rootView = contentView.findViewById(R.id.notify_msg_root);
        rootView.addView(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final RelativePopupWindow popupWindow =
                new RelativePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        if (closeOnSwipe) {
            contentView.setOnTouchListener(new View.OnTouchListener() {
                float downY = 0.f;

                @Override public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float totalY = downY - event.getRawY();
                        LogUtil.logDebug("dbg", "totalY:" + totalY);
                        // Dismisses when the finger lifts after an upward drag of more than a
                        // third of the measured height, using integer division. For 300 px the
                        // limit is 100, so a 120 px drag dismisses and an 80 px drag snaps back.
                        if (totalY > v.getMeasuredHeight() / 3) {
                            LogUtil.logDebug("dbg", "dissmissNotification:" + totalY);
                            dismissPopup(popupWindow);
                        } else {
                            v.setTranslationY(0f);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dy = downY - event.getRawY();
                        if (dy > 0.f) {
                            v.setTranslationY(-dy);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setTranslationY(0f);
                        break;
                    default:
                        break;
                    }
                    return true;
                }
            });
        }

        // animResId 0 picks the default msg_popup_window_animation, a positive id is used as
        // given, and a negative value leaves the window's own animation style.
        if (animResId == 0) {
            popupWindow.setAnimationStyle(R.style.msg_popup_window_animation);
        } else if (animResId > 0) {
            popupWindow.setAnimationStyle(animResId);
        }
        // The popup is added to popupWindows here, so dismissPopups will reach it.
        popupWindows.add(popupWindow);
        popupWindow.showOnAnchor(getWindow().getDecorView(), 3, 3, 0, offsetY, false);
        if (duration > 0) {
            // duration is in milliseconds; the auto-dismiss goes through dismissPopup, so it also
            // runs as a tracked main-thread task.
            contentView.postDelayed(new Runnable() {
                @Override public void run() {
                    dismissPopup(popupWindow);
                }
            }, duration);
        }
        return popupWindow;
    }

    public void dismissPopup(final RelativePopupWindow window) {
        // Runs later on the main thread and is cancelled if disposeRequests runs first; a null
        // window is not removed from the list.
        subscribeMain(() -> {
            CommonUtils.dismissPopup(window);
            if (window != null) {
                popupWindows.remove(window);
            }
        });

    }

    public void dismissPopups() {
        subscribeMain(() -> {
            for(RelativePopupWindow w : popupWindows) {
                CommonUtils.dismissPopup(w);
            }
            popupWindows.clear();
        });
    }

    public boolean isPageResumed() {
        return resumed;
    }

    /**
     * Returns the string extra for key through CommonUtils.nullToEmpty, or "" when the activity
     * has no intent.
     */
    public String getDecodedExtra(String key) {
        if (getIntent() != null) {
            return CommonUtils.nullToEmpty(getIntent().getStringExtra(key));
        }
        return "";
    }

    /**
     * Keyed by request code; a later registration for the same code replaces the earlier one.
     */
    private HashMap<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();

    @Override public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each callback fires once: it is removed after the first result for its code, so a
        // repeated request needs a new registration.
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback != null) {
            callback.onPermissionsResult(permissions, grantResults);
            permissionCallbacks.remove(requestCode);
        }
    }

    public void setPermissionCallback(final PermissionCallback callback, final int requestCode) {
        // The map only changes on the UI thread: runOnUiThread runs this at once when already
        // there, or posts it from any other thread.
        runOnUiThread(() -> {
            PermissionCallback retCallback = permissionCallbacks.put(requestCode, callback);
        });
    }

}
