/*
 * Base for dialog fragments that hides the dialog title, binds ButterKnife fields to the content
 * view, and then lets the subclass set up its views in initViews. The binding is released again in
 * onDestroyView.
 */
package com.veltetro.profilemail.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;

public abstract class BaseDialogFragment extends com.veltetro.base.ui.BaseDialogFragment {

    /**
     * Set in onCreateView and released in onDestroyView; it stays null until a view has been
     * created.
     */
    private Unbinder unbinder;

    protected int dpToPx(float dpValue) {
        return DensityUtil.dpToPx(BaseApplication.getApp(), dpValue);
    }

    protected abstract void initViews();

    protected boolean isViewDestroyed() {
        return getView() == null;
    }

    @Override
    public void dismiss() {
        // Any throwable from the parent dismiss is logged rather than thrown, so callers need not
        // guard the call.
        try {
            super.dismiss();
        } catch (Throwable t) {
            LogUtil.logThrowable(t);
        }
    }

    public BaseDialogFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the window gets its content, so this runs
        // ahead of the parent's view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs before initViews, so subclasses can use their bound fields there.
        unbinder = ButterKnife.bind(this, contentView);
        initViews();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
