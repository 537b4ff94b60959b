package com.veltetro.profilemail.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

/**
 * Window and status-bar helpers for the app's screens, and the record of the screen in front.
 * Screens draw under a transparent status bar; a view at the top (toolbar or root) then gets the
 * status bar's height added to its top padding, once. The several names below are the ones the
 * screens call; each group does one thing.
 */
public class ActivityUtils {

    private static WeakReference<Activity> current = new WeakReference<>(null);

    // ---- the screen in front ----

    /** Notes the activity as the one in front (called from onResume). */
    public static void register(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void onResume(Activity activity) {
        register(activity);
    }

    public static void onActivityResume(Activity activity) {
        register(activity);
    }

    public static void onActivityResumed(Activity activity) {
        register(activity);
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    /** Vertical offset of an in-app popup at the top: just below the status bar. */
    public static int getPopupAnchor(Context context) {
        return getStatusBarHeight(context);
    }

    // ---- window ----

    /** Lets the screen draw under a transparent status bar. */
    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void initWindow(Activity activity) {
        setupWindow(activity);
    }

    public static void initStatusBar(Activity activity) {
        setupWindow(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setupWindow(activity);
    }

    public static void fitStatusBar(Activity activity) {
        setupWindow(activity);
    }

    /** Sets the window up again and re-pads the content's first view, e.g. after a theme change. */
    public static void refreshStatusBar(Activity activity) {
        setupWindow(activity);
        updateStatusBarHeight(activity);
    }

    /** Pads the content's first view by the status bar's height. */
    public static void updateStatusBarHeight(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0) {
            padForStatusBar(activity, ((android.view.ViewGroup) content).getChildAt(0));
        }
    }

    public static void applyStatusBarPadding(Activity activity) {
        updateStatusBarHeight(activity);
    }

    /** A dialog-like screen: the screen behind shows dimmed. */
    public static void blurActivity(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

    // ---- a top view under the status bar ----

    /** Adds the status bar's height to the view's top padding; a view already padded is left alone. */
    public static void padForStatusBar(Context context, View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        if (Boolean.TRUE.equals(view.getTag(com.veltetro.lightyear.R.id.status_bar_padded))) return;
        view.setTag(com.veltetro.lightyear.R.id.status_bar_padded, Boolean.TRUE);
        int height = getStatusBarHeight(context);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
    }

    public static void setupToolbar(Context context, View toolbar) {
        padForStatusBar(context, toolbar);
    }

    public static void setToolbarPadding(Context context, View toolbar) {
        padForStatusBar(context, toolbar);
    }

    public static void adjustToolbar(Context context, View toolbar) {
        padForStatusBar(context, toolbar);
    }

    public static void adjustTopView(Context context, View view) {
        padForStatusBar(context, view);
    }

    public static void adjustForStatusBar(Context context, View view) {
        padForStatusBar(context, view);
    }

    public static void fitStatusBar(Context context, View view) {
        padForStatusBar(context, view);
    }

    public static void applyStatusBarPadding(Context context, View view) {
        padForStatusBar(context, view);
    }

    public static void applyStatusBarOffset(Context context, View view) {
        padForStatusBar(context, view);
    }

    /** Window under the status bar and the given root padded below it. */
    public static void applyStatusBar(Activity activity, View root) {
        setupWindow(activity);
        padForStatusBar(activity, root);
    }

    public static void initStatusBar(Activity activity, View root) {
        applyStatusBar(activity, root);
    }

    public static void setupStatusBar(Activity activity, View root) {
        applyStatusBar(activity, root);
    }

    public static void setupRootView(Activity activity, View root) {
        applyStatusBar(activity, root);
    }

    public static void initRootLayout(Activity activity, View root) {
        applyStatusBar(activity, root);
    }

    // ---- misc ----

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
