/*
 * Base dialog fragment that inflates getLayoutRes into contentView and collects subscriptions in a
 * CompositeDisposable, which is cleared when the view is destroyed. Visibility hints reach
 * onVisibilityChanged only while the fragment is attached to a live activity. Nothing here assigns
 * loadingDialog, so dismissLoading in onDestroy acts only on a dialog a subclass has set.
 */
package com.veltetro.base.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.base.ui.loading.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseDialogFragment extends DialogFragment {
    private CompositeDisposable disposables;
    protected View contentView;
    protected LoadingDialog loadingDialog = null;

    protected abstract int getLayoutRes();

    public int getColorCompat(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(resId, null);
        } else {
            return getResources().getColor(resId);
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    protected void onVisibilityChanged(boolean visible) {

    }

    protected void subscribe(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isActivityGone() {
        // Having no activity at all counts as gone, the same as a finishing one.
        return getActivity() != null ? getActivity().isFinishing() : true;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            // clear, unlike dispose, cancels the current subscriptions but leaves the composite
            // usable when a new view is created.
            disposables.clear();
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isActivityGone()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Reached only when attached and the activity is not finishing; other hints are dropped.
        onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutRes(), container, false);
        return contentView;
    }
}
