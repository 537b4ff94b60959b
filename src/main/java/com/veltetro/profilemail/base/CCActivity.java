/*
 * Base activity for the app's screens, adding lifecycle wiring on top of BaseActivity. onCreate
 * registers with the app event bus and styles the status bar, and every setContentView variant
 * binds views through ButterKnife. onDestroy undoes this and releases pending tasks and the
 * orientation listener. Results and resumes are routed to the optional login and share helpers.
 * One reusable empty-state view can be shown in, moved between or removed from any container, and
 * starting or finishing an activity applies the same slide animations and hides the soft keyboard.
 */
package com.veltetro.profilemail.base;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import lib.common.core.task.PendingTask;
import app.util.StatusBarUtils;

import com.facebook.common.references.CloseableReference;
import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.ui.view.RelativePopupWindow;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.platform.model.ShareHelper;
import com.veltetro.platform.model.ShareResult;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.platform.model.auth.ThirdPartyAuth;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.view.CommonEmptyView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.event.LetterNotifySyncEvent;
import com.veltetro.profilemail.data.event.OverdueSession;
import com.veltetro.profilemail.data.event.ScreenOrientationEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CCActivity extends BaseActivity implements ShareHelper.Callback {

    protected OrientationEventListener orientationListener;
    /**
     * Last snapped orientation in degrees: 0, 90, 180 or 270. It starts at 0, so a first reading
     * near 0 posts no event.
     */
    protected int screenDegree;
    protected CommonEmptyView emptyView;

    /**
     * Tasks registered through addPendingTask; each one is released when the activity is
     * destroyed.
     */
    protected List<PendingTask> pendingCallbacks = new ArrayList<>();

    private Unbinder unbinder;
    protected ThirdPartyAuth loginHelper;
    protected ShareHelper shareHelper;
    /**
     * One-shot receiver for the next result. startActivityWithCallback sets it, and it is cleared
     * just before it is called once.
     */
    protected ActivityResultCallback activityResultCallback;

    /**
     * Adds the empty view after all existing children, with both dimensions set to MATCH_PARENT.
     */
    private void addEmptyView(ViewGroup parent) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(emptyView, parent.getChildCount(), params);
    }

    /**
     * Builds a new auth helper on every call, replacing any earlier one. The helper then receives
     * results through onActivityResult and onResume.
     */
    protected void initLoginHelper(ThirdPartyAuth.AuthCallback callback) {
        loginHelper = new ThirdPartyAuth(this);
        loginHelper.setCallback(callback);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }


    @Override
    public boolean isPageResumed() {
        return resumed;
    }

    @Override
    public void finish() {
        // Any error while hiding the keyboard is logged and swallowed, so finish always goes
        // ahead.
        try {
            CommonUtils.hideKeyboard(this, getWindow().getDecorView());
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
        super.finish();
        // The exit transition is overridden right after super.finish, which is where the platform
        // applies it.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    protected void showAuthFailure(String msg) {
        String failedMsg = getString(com.veltetro.lightyear.R.string.third_auth_failed);
        // A null msg shows the generic failure text; otherwise msg is formatted into the longer
        // template's placeholder.
        if (msg != null)
            failedMsg = String.format(getString(com.veltetro.lightyear.R.string.third_auth_failed_with_msg), msg);
        CommonUtils.showToastWithDuration(failedMsg, Toast.LENGTH_LONG);
    }


    @Override
    public void showNetLoading() {
        super.showNetLoading();
    }

    void disposeRequests() {
        // Releases every task added through addPendingTask; called from onDestroy.
        for (PendingTask task : pendingCallbacks) {
            PendingTask.release(task);
        }
    }

    @Override
    public void onShareResult(ShareResult result) {
    }

    protected void hideEmptyView() {
        // Only hides the empty view when one exists; no status bar state is changed here.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void initOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    // Snap to the nearest right angle; angles in between are ignored
                    int degree;
                    // Each right angle owns a window of about ten degrees on either side. For
                    // example, 355 gives 0 and 85 gives 90, while 45 or exactly 80 falls in a gap
                    // and leaves the last degree unchanged.
                    if (orientation > 350 || orientation < 10) {
                        degree = 0;
                    } else if (orientation > 80 && orientation < 100) {
                        degree = 90;
                    } else if (orientation > 170 && orientation < 190) {
                        degree = 180;
                    } else if (orientation > 260 && orientation < 280) {
                        degree = 270;
                    } else {
                        return;
                    }
                    LogUtil.logDebugDefault("oriention:" + degree);
                    // An event is posted only on a real change, carrying the old degree and then
                    // the new one, and the stored degree is updated afterwards.
                    if (screenDegree != degree) {
                        CCApplication.getEventBus().post(new ScreenOrientationEvent(
                                ScreenOrientationEvent.Degree.get(screenDegree),
                                ScreenOrientationEvent.Degree.get(degree)));
                        screenDegree = degree;
                    }
                }
            };
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login helper sees every result first. The one-shot callback is then cleared and run
        // whatever the request code, and its boolean return is ignored.
        if (loginHelper != null)
            loginHelper.onActivityResult(requestCode, resultCode, data);
        if (activityResultCallback != null) {
            ActivityResultCallback callback = activityResultCallback;
            activityResultCallback = null;
            callback.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // onCreate registers already; this keeps a second call from registering twice.
    public void registerEventBus() {
        if (!CCApplication.getEventBus().isRegistered(this)) {
            CCApplication.getEventBus().register(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so every subclass receives OverdueSession events
        // while it exists.
        CCApplication.getEventBus().register(this);
        initStatusBar();
        setStatusBarLight();

    }

    @Override
    protected void onDestroy() {
        // After the base teardown, this unbinds views, leaves the bus, disables the orientation
        // listener and releases pending tasks.
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        CCApplication.getEventBus().unregister(this);
        releaseOrientationListener();
        disposeRequests();
        for (CloseableReference<?> reference : imageReferences) {
            CloseableReference.closeSafely(reference);
        }
        imageReferences.clear();
    }

    /**
     * Decoded images (e.g. a feed's tiled background) drawn on this screen are kept open while the
     * screen lives and closed with it.
     */
    private final List<CloseableReference<?>> imageReferences = new ArrayList<>();

    public void holdImageReference(CloseableReference<?> reference) {
        if (reference != null && !imageReferences.contains(reference)) imageReferences.add(reference);
    }

    public void addCloseableReference(CloseableReference<?> reference) {
        holdImageReference(reference);
    }

    public void retainThemeIcon(CloseableReference<?> reference) {
        holdImageReference(reference);
    }

    /** Whether the screen is in front (resumed). */
    public boolean isForeground() {
        return isPageResumed();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession event) {
        LogUtil.logDebugDefault("OverdueSession");
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each helper is asked to pass on any result it holds; both calls are skipped for a helper
        // that was never created.
        if (loginHelper != null)
            loginHelper.deliverCachedResult();
        if (shareHelper != null)
            shareHelper.dispatchSavedResult();
    }

    protected void initShareHelper() {
        // Created once; later calls keep the existing helper and its callback.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            shareHelper.setCallback(this);
        }
    }

    public void startOrientationListener() {
        // Safe to call repeatedly: the listener is built only the first time and is enabled on
        // each call.
        initOrientationListener();
        orientationListener.enable();
    }

    protected void removeEmptyView() {
        if (emptyView != null) {
            ViewParent parent = emptyView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(emptyView);
            }
        }
    }

    protected void initStatusBar() {
        StatusBarUtils.makeActivityTransparent(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after the layout is set lets ButterKnife find the annotated views. Each
        // setContentView variant replaces the stored unbinder, and onDestroy unbinds the latest
        // one.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is overridden right after starting so the new screen slides in; keyboard
        // errors are only logged.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        try {
            CommonUtils.hideKeyboard(this, getWindow().getDecorView());
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        try {
            CommonUtils.hideKeyboard(this, getWindow().getDecorView());
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
    }

    public void setStatusBarLight(){
        StatusBarUtils.setStatusBarDarkMode(this,true);
    }

    public void setStatusBarDark(){
        StatusBarUtils.setStatusBarDarkMode(this,false);
    }

    /** Hides the status bar while a video plays full screen. */
    public void enterFullScreenMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Shows the status bar again once full-screen playback ends. */
    public void exitFullScreenMode() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void releaseOrientationListener() {
        // Disables and drops the listener, so a later startOrientationListener builds a fresh one.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    protected int dpToPx(float dp) {
        return DensityUtil.dpToPx(this, dp);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        unbinder = ButterKnife.bind(this);
    }

    public void addFragment(Fragment fragment, int id, String tag) {
        addFragmentWithBackStack(fragment, id, tag, false);
    }

    public void addFragmentWithBackStack(Fragment fragment, int id, String tag, boolean withBackStack) {
        // Does nothing for a null fragment or one that is already added, so a repeated call cannot
        // add the same fragment twice.
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(id, fragment, tag);
        if (withBackStack) {
            transaction.addToBackStack("");
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        unbinder = ButterKnife.bind(this);
    }

    /** Takes the fragment out of this screen; a null or not-added fragment is left alone. */
    public void removeFragment(Fragment f) {
        if (f == null || !f.isAdded()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
    }

    public void detachFragment(Fragment f) {
        // Returns at once for a null fragment or one that is not currently added.
        if (f == null || !f.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.detach(f);
        transaction.commitAllowingStateLoss();
    }

    public void addPendingTask(PendingTask callback) { pendingCallbacks.add(callback); }

    public void startActivityWithCallback(Intent intent, int requestCode, ActivityResultCallback callback) {
        // The callback is stored after the activity starts and replaces any earlier pending one.
        // The next onActivityResult consumes it, even when that result carries a different request
        // code.
        startActivityForResult(intent, requestCode);
        activityResultCallback = callback;
    }

    @Override
    public void subscribe(Disposable subscription) {
        // Null subscriptions are dropped before reaching the base class.
        if (subscription != null) {
            super.subscribe(subscription);
        }
    }

    protected void shareThirdInfo(ThirdShareInfo info) {
        // Does nothing until initShareHelper has been called.
        if (shareHelper != null) {
            shareHelper.share(info);
        }
    }

    public void showNotifyToast(int iconRes, String title) {
        // Inflates the notification layout and puts the title and icon on its centre button, then
        // shows it as a popup at the anchor from ActivityUtils.
        View popView = LayoutInflater.from(this).inflate(com.veltetro.lightyear.R.layout.common_notify_item, null);
        popView.<IconTextBtn>findViewById(com.veltetro.lightyear.R.id.center_btn).setBtnText(title).setBtnIcon(iconRes);
        showPopup(popView, ActivityUtils.getPopupAnchor((Context) this), 0, true, 3000);
    }

    public void showHeaderToast(long letterId) {
        View popView = LayoutInflater.from(this).inflate(com.veltetro.lightyear.R.layout.header_window_toast, null);
        // Both listeners hold the popup reference. The close control only dismisses it, while
        // tapping the content posts a LetterNotifySyncEvent for letterId and then dismisses.
        RelativePopupWindow toast = showPopup(popView, ActivityUtils.getPopupAnchor((Context) this), 0, true, 0);
        popView.findViewById(com.veltetro.lightyear.R.id.sys_head_closed).setOnClickListener(v -> toast.dismiss());
        popView.findViewById(com.veltetro.lightyear.R.id.sys_content_view).setOnClickListener(v -> {
            CCApplication.getEventBus().post(new LetterNotifySyncEvent(letterId));
            toast.dismiss();
        });
    }

    protected CommonEmptyView showEmptyViewById(int id, int iconRes, CharSequence tips) {
        ViewGroup root = findViewById(id);
        return showEmptyView(root, iconRes, tips);
    }

    protected CommonEmptyView showEmptyView(ViewGroup parent, int iconRes, CharSequence tips) {
        return showEmptyViewWithAction(parent, iconRes, tips, null, null);
    }

    protected CommonEmptyView showEmptyViewWithAction(ViewGroup parent, int iconRes, CharSequence tips, String actionName, View.OnClickListener actionListener) {

        // Keeps one empty view per activity. It is created and attached on first use, reattached
        // if it has been detached, and moved if it sits in another parent. If it is already in
        // this parent it stays where it is. Its icon, tips, action and visibility are refreshed on
        // every call.
        if (emptyView == null) {
            emptyView = new CommonEmptyView(this);
            addEmptyView(parent);
        } else {
            ViewParent emptyParent = emptyView.getParent();
            if (emptyParent == null) {
                addEmptyView(parent);
            } else if (emptyParent != parent) {
                ((ViewGroup) emptyParent).removeView(emptyView);
                addEmptyView(parent);
            }
        }

        emptyView.setEmptyIcon(iconRes)
                .setEmptyTips(tips)
                .setActionButton(actionName, actionListener)
                .setVisibility(View.VISIBLE);
        return emptyView;
    }

    protected CommonEmptyView showNetworkEmptyView(ViewGroup parent, int iconRes, String tips, String actionName,
                                                   View.OnClickListener actionListener, boolean checkNetwork) {
        // When checkNetwork is true and there is no connection, the caller's tips and icon are
        // replaced by the no-network text and icon; the action stays as passed.
        if (checkNetwork && !CommonUtils.isNetworkAvailable(this)) {
            tips = getString(com.veltetro.lightyear.R.string.no_netWork);
            iconRes = com.veltetro.lightyear.R.drawable.ic_empty_network;
        }
        return showEmptyViewWithAction(parent, iconRes, tips, actionName, actionListener);
    }

    protected void removeEmptyViewFrom(ViewGroup parent) {
        if (emptyView == null) {
            return;
        }
        ViewParent emptyParent = emptyView.getParent();
        // Removes the empty view only when it is attached to this parent; a view in another
        // container is left alone.
        if (emptyParent == parent) {
            ((ViewGroup) emptyParent).removeView(emptyView);
        }
    }

    protected void hideKeyboard(IBinder token) {
        // A null token does nothing. HIDE_NOT_ALWAYS keeps a keyboard open if the user forced it
        // open.
        if (token != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showKeyboard(EditText view) {
        // Focus is requested first so the input method has a focused view to show for.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Result receiver used by startActivityWithCallback; CCActivity ignores the returned boolean.
     */
    public interface ActivityResultCallback {
        /**
         * @param requestCode The integer request code originally supplied to
         *                    startActivityForResult(), allowing you to identify who this
         *                    result came from.
         * @param resultCode  The integer result code returned by the child activity
         *                    through its setResult().
         * @param data        An Intent, which can return result data to the caller
         *                    (various data can be attached to Intent "extras").
         */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
