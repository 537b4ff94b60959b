/*
 * Connects RecommendFeedsActivity's fields to views inside a given root view and routes back-icon
 * taps to its onViewClicked. The constructor finds each required view by id, casts it to the
 * field's type and assigns it. It also keeps the back view so its listener can be removed later.
 * unbind clears every bound field and the click listener, and a second call throws
 * IllegalStateException.
 */
package com.veltetro.profilemail.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecommendFeedsActivity_ViewBinding implements Unbinder {
    private RecommendFeedsActivity target;

    private View backView;

    @UiThread
    public RecommendFeedsActivity_ViewBinding(RecommendFeedsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener filters taps that arrive too close together before calling
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.titile = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.titile, "field 'titile'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFeedsActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.titile = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.taSmartRefreshLayout = null;

        // Removes the click listener so the back view no longer holds a reference to the activity.
        backView.setOnClickListener((View.OnClickListener) null);
        backView = null;
    }
}
