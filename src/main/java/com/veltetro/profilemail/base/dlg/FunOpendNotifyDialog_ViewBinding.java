/*
 * Binding for FunOpendNotifyDialog. The constructor looks up each annotated view in the source
 * view and assigns it to the dialog's fields, and it wires the cancel button to dissmissEvent.
 * unbind clears those fields and the listener, and it may run only once per binding.
 */
package com.veltetro.profilemail.base.dlg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunOpendNotifyDialog_ViewBinding implements Unbinder {
    private FunOpendNotifyDialog target;

    /**
     * The cancel button is kept here so that unbind can remove its click listener.
     */
    private View cancelBtnView;

    @UiThread
    public FunOpendNotifyDialog_ViewBinding(final FunOpendNotifyDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has the wrong type, so a
        // layout without these views fails at bind time.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.desc, "field 'desc'", TextView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, com.ralnovo.fun.emojilibs.R.id.ok_btn, "field 'okBtn'", TextView.class);
        view = Utils.findRequiredView(source, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtn' and method 'dissmissEvent'");
        target.cancelBtn = Utils.castView(view, com.ralnovo.fun.emojilibs.R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
        cancelBtnView = view;
        // The debouncing listener ignores rapid repeat clicks before calling dissmissEvent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dissmissEvent();
            }
        });
        target.linearLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FunOpendNotifyDialog target = this.target;
        // A second unbind throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.desc = null;
        target.okBtn = null;
        target.cancelBtn = null;
        target.linearLayout = null;

        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;

    }
}
