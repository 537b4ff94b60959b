package com.veltetro.profilemail.base;

import android.content.Context;
import android.content.ContextWrapper;

import com.veltetro.base.ui.BaseActivity;

import io.reactivex.disposables.Disposable;

/**
 * Ties a subscription to the screen of a view's context: the screen disposes it when it closes.
 */
public class DisposableBinder {

    /** False when the context belongs to no app screen; the caller then keeps the subscription. */
    public static boolean bind(Context context, Disposable disposable) {
        while (context instanceof ContextWrapper && !(context instanceof BaseActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).subscribe(disposable);
            return true;
        }
        return false;
    }
}
