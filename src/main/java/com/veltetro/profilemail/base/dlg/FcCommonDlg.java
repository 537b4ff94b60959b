/*
 * Base Dialog for the app's dialogs. It applies a shared style by default and adds an optional
 * state listener that hears about attachment and every show request. dismiss and show are both
 * guarded by isShowing, so repeated calls are no-ops, and the dialog dismisses itself when its
 * window detaches.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.util.LogUtil;

public class FcCommonDlg extends Dialog {
    protected Context context;
    protected DialogStateListener listener;

    public FcCommonDlg(Context context) {
        this(context, R.style.common_dlg);
    }

    /**
     * The second argument is handed to Dialog as its theme resource.
     */
    public FcCommonDlg(Context context, int dimen) {
        super(context, dimen);
        this.context = context;
    }
    public void setListener(DialogStateListener listener) {
        this.listener = listener;
        // onAttached fires right here, not when a window attaches; passing null clears the
        // listener without a callback.
        if(listener != null){
            listener.onAttached(this);
        }
    }

    public void setContentWithListener(int layoutID, DialogStateListener dialogStateListener) {
        // Calls Dialog's setContentView directly, skipping subclass overrides, so subclasses that
        // bind views in their override get no binding through this path.
        super.setContentView(layoutID);
        setListener(dialogStateListener);
    }

    @Override
    public void dismiss() {
        // Logs on every call, including when the dialog is not showing.
        LogUtil.logDebugDefault("BuddyProfileCard:dismiss");
        if(isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismisses before the superclass detach handling runs.
        this.dismiss();
        super.onDetachedFromWindow();

    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {

        // onShow runs on every show request, even when the dialog is already visible and
        // super.show is skipped.
        if (this.listener != null) {
            this.listener.onShow(this);
        }

        if(!isShowing()) {
            super.show();
        }
    }


    public interface DialogStateListener{
        void onAttached(Dialog dlg);
        void onShow(Dialog dlg);
    }
}
