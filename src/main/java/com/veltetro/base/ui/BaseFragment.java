/*
 * Base fragment that inflates getLayoutRes into rootView, keeps RxJava subscriptions in a
 * CompositeDisposable cleared in onDestroyView, and records each visibility hint in userVisible
 * before forwarding it to onVisibilityChanged. It lazily creates one LoadingDialog on the hosting
 * activity for showLoading, routes its cancel to onLoadingCancelled and closes it in onDestroy.
 */
package com.veltetro.base.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.base.R;
import com.veltetro.base.ui.loading.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {

    private CompositeDisposable disposables;
    protected LoadingDialog loadingDialog = null;
    /**
     * Latest setUserVisibleHint value, stored even when the hook is skipped.
     */
    protected boolean userVisible = false;
    protected View rootView;

    protected abstract int getLayoutRes();

    public View findView(int id) {
        // rootView is only set in onCreateView, so calling this earlier throws a
        // NullPointerException.
        return rootView.findViewById(id);
    }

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
        // Closes the loading dialog, which outlives the view, when the fragment itself is
        // destroyed.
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

    protected void addDisposable(Disposable disposable) {
        subscribe(disposable);
    }

    protected void showLoading() {
        showNetLoading();
    }

    protected void hideLoading() {
        dismissLoading();
    }

    // Support Fragment 28 lacks requireView: the view, or an error while there is none.
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isActivityGone() {
        // A fragment without an activity counts as gone, like one whose activity is finishing.
        return getActivity() != null ? getActivity().isFinishing() : true;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (disposables != null) {
            // clear keeps the composite usable, so subscriptions added for a recreated view are
            // still tracked.
            disposables.clear();
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Saved before the early returns, so userVisible follows every hint, including those given
        // before the fragment is added.
        this.userVisible = isVisibleToUser;
        if (isActivityGone()) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        return rootView;
    }

    protected void showNetLoading() {
        showLoading(getString(R.string.app_net_loading));
    }

    protected void showLoading(final String msg) {
        if (loadingDialog == null) {
            // The dialog is built on the current activity, so this should run while attached;
            // later calls reuse it and only change the message.
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    onLoadingCancelled();
                }
            });
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    protected void onLoadingCancelled() {

    }
}
