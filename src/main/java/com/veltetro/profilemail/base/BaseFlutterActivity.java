/*
 * Base Flutter Boost container activity that reads swipe-back, status-bar mode and
 * background-colour settings from intent extras in onCreate and applies them around
 * super.onCreate. A KeyboardHeightProvider is created at the end of onCreate, started when the
 * window attaches and closed when it detaches. It reports heights to onKeyboardHeightChanged,
 * which sends throttled notifyKeyboardChange events through the Flutter bridge. Swipe-back is set
 * up at most once, and SwipeBackHelper gets onPostCreate and onDestroy calls only when that setup
 * ran. Subclasses can override the three empty swipe hooks.
 */
package com.veltetro.profilemail.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.keyboard.KeyboardHeightObserver;
import com.veltetro.profilemail.base.keyboard.KeyboardHeightProvider;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.jude.swipbackhelper.SwipeBackPage;
import com.jude.swipbackhelper.SwipeListener;

import app.util.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseFlutterActivity extends BoostFlutterActivity implements KeyboardHeightObserver {
    /**
     * Set by initSwipeBack. onPostCreate and onDestroy check it so that SwipeBackHelper only gets
     * lifecycle calls for a page it was set up for.
     */
    protected boolean swipeBackInitialized = false;


    /**
     * Intent extra keys read in onCreate. When an extra is absent, swipe back defaults to true,
     * mode to 2 and colour to -1.
     */
    public static String swipeBackExtraKey = "android_flutter_SWIPE_BACK_ENABLE";

    public static String statusBarModeExtraKey = "android_flutter_STATUS_BAR_MODE";

    public static String statusBarColorExtraKey = "android_flutter_STATUS_BAR_BACKGROUD_COLOR";

    /**
     * 2 means the dark mode passed to StatusBarUtils is true; any other value passes false.
     */
    private int statusBarMode = 2;

    private int statusBarColor;

    /**
     * Keyboard height watcher. It is null until the end of onCreate, and it is started and closed
     * by the window attach and detach callbacks.
     */
    protected KeyboardHeightProvider statusBarHelper;

    /**
     * Show and hide keep separate timestamps, so a hide that comes right after a show is not
     * throttled by that show.
     */
    private long lastKeyboardShowTime = 0;
    private long lastKeyboardHideTime = 0;

    /**
     * Minimum gap between two events in the same direction. For example, a second show report 300
     * ms after the last one sent is dropped, but one at 600 ms is sent.
     */
    private long keyboardNotifyIntervalMs = 500;


    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        LogUtil.logInfo("flutter", "onKeyboardHeightChanged in pixels: " + height + "," + "orientation:" + orientation);
        // A positive height counts as the keyboard showing, and the pixel height is converted to
        // dp before it goes to Flutter.
        if (height > 0) {
            if (System.currentTimeMillis() - lastKeyboardShowTime > keyboardNotifyIntervalMs) {
                Map<String, Object> map = new HashMap<>();
                map.put("height", DensityUtil.pxToDp(BaseFlutterActivity.this, height));
                LogUtil.logInfo("flutter", "keyboard show");
                lastKeyboardShowTime = System.currentTimeMillis();
                CCApplication.getFlutterBridge().sendEvent("notifyKeyboardChange", map);
            }
        } else {
            // A zero or negative height is reported to Flutter as a hide with height 0.
            if (System.currentTimeMillis() - lastKeyboardHideTime > keyboardNotifyIntervalMs) {
                LogUtil.logInfo("flutter", "keyboard show");
                lastKeyboardHideTime = System.currentTimeMillis();

                Map<String, Object> map = new HashMap<>();
                map.put("height", 0);
                CCApplication.getFlutterBridge().sendEvent("notifyKeyboardChange", map);
            }


        }
    }

    protected void setImmersiveStatusBar() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Hides the navigation bar in immersive mode. onResume calls this every time, so the flags
        // are set again whenever the page comes back to the front.
        winParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(winParams);
    }

    protected void initSwipeBack() {
        if (swipeBackInitialized) {
            return;
        }
        swipeBackInitialized = true;
        try {
            com.jude.swipbackhelper.SwipeBackHelper.onCreate(this);
            SwipeBackPage mHelper = com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this);
            if (null != mHelper) {
                // Limits where a swipe can start to an edge zone given as this fraction of the
                // width.
                mHelper.setSwipeEdgePercent(0.1f);
                // Forwards each swipe callback to the overridable hooks declared below.
                mHelper.addListener(new SwipeListener() {
                    public void onScroll(float percent, int left) {
                        onSwipeScroll(percent, left);
                    }

                    public void onScrollToClose() {
                        onSwipeOpen();
                    }

                    public void onEdgeTouch() {
                        onSwipeClose();
                    }
                });
            }
        } catch (Throwable throwable) {
            LogUtil.logThrowable(throwable);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        statusBarHelper.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // getExtras() returns null when the intent has no extras, so logging is skipped then.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                LogUtil.logInfo("flutter", "key:" + key + ",value:" + extras.get(key));
            }
        }

        // All three extras are read before super.onCreate. Mode and colour are kept in fields for
        // the status-bar steps that follow.
        boolean canSwipeBack = getIntent().getBooleanExtra(swipeBackExtraKey, true);//是否开启侧划返回
        statusBarMode = getIntent().getIntExtra(statusBarModeExtraKey, 2);
        statusBarColor = getIntent().getIntExtra(statusBarColorExtraKey, -1);

        super.onCreate(savedInstanceState);
        if (canSwipeBack) {
            // Runs after super.onCreate, like the getFlutterView calls below.
            initSwipeBack();
        }

        StatusBarUtils.makeActivityTransparent(this);
        StatusBarUtils.setStatusBarDarkMode(this, statusBarMode == 2);
        try {
            // Only positive values reach BaseApplication.getColorRes, so the -1 default skips the
            // background change. Any failure here is printed and ignored.
            if (statusBarColor > 0) {
                getFlutterView().getRootView()
                        .setBackgroundColor(BaseApplication.getColorRes(statusBarColor));
                ActivityUtils.setupRootView(this, getFlutterView().getRootView());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


        // Created last in onCreate because onAttachedToWindow calls start on it.
        statusBarHelper = new KeyboardHeightProvider(this);
        statusBarHelper.setKeyboardHeightObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeBackInitialized) {
            try {
                com.jude.swipbackhelper.SwipeBackHelper.onDestroy(this);
            } catch (Throwable throwable) {
                LogUtil.logThrowable(throwable);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        statusBarHelper.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackInitialized) {
            try {
                com.jude.swipbackhelper.SwipeBackHelper.onPostCreate(this);
            } catch (Throwable throwable) {
                LogUtil.logThrowable(throwable);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setImmersiveStatusBar();

    }

    /**
     * Empty hooks for subclasses, called from the listener registered in initSwipeBack.
     */
    protected void onSwipeScroll(float percent, int left) {

    }

    protected void onSwipeOpen() {

    }

    protected void onSwipeClose() {

    }

    public View getFlutterRootView() {
        return getFlutterView().getRootView();
    }

    /**
     * Returns this activity as the container's Activity.
     */
    @NonNull
    @Override
    public Activity getActivity() {
        return this;
    }
}
