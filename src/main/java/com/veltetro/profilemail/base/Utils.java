package com.veltetro.profilemail.base;

import com.veltetro.base.util.LogUtil;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Small helpers of the application object: background work and reading numbers the server sends
 * as text.
 */
public class Utils {

    /** Runs the work on an IO thread; an error is logged, not thrown. */
    public static void runAsync(Runnable work) {
        Completable.fromRunnable(work).subscribeOn(Schedulers.io())
                .subscribe(() -> { }, LogUtil::logThrowable);
    }

    /** The number in the text, or 0 when there is none. */
    public static int toIntValue(String text) {
        return (int) toLongValue(text);
    }

    public static long toLongValue(String text) {
        if (text == null) return 0;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
