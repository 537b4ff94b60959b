/*
 * Small view helpers: setting a view's size, formatting a time as a date or as "how long ago",
 * showing HTML as styled text, running work on the main thread and disposing subscriptions.
 */
package com.veltetro.profilemail.base;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

/**
 * View helpers of the profile and stamp screens.
 */
public class ViewUtils {

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no layout params yet gets plain ViewGroup params carrying the size.
        if (lp == null) lp = new ViewGroup.LayoutParams(width, height);
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /** A date as "yyyy.MM.dd" (time in milliseconds). */
    public static String formatTime(long millis) {
        // A new formatter each call, so calls on different threads share none.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(millis));
    }

    /** How long ago, e.g. "5 minutes ago", in the device's language (time in milliseconds). */
    public static String formatTime(long millis, Context context) {
        // Counted in minutes at the finest, so seconds are not shown.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Text with simple HTML marks (bold, colour) shown styled. */
    public static Spanned toStyledText(String html) {
        if (html == null) html = "";
        // From Android N the mode must be given; legacy mode keeps the older parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static Disposable runOnUiThread(Action action) {
        return AndroidSchedulers.mainThread().scheduleDirect(() -> {
            try {
                action.run();
            } catch (Exception e) {
                // Action.run may throw a checked exception, which is rethrown unchecked on the
                // main thread.
                throw new RuntimeException(e);
            }
        });
    }

    public static void dispose(Disposable disposable) {
        // Null or already disposed subscriptions are skipped, so this can be called more than
        // once.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    public static void adjustStatusBarPadding(Context context, View view) {
        ActivityUtils.padForStatusBar(context, view);
    }
}
