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

import e.a.u.a_2;
import e.a.u.b_2;

/**
 * Base fragment: inflates the layout into rootView, manages subscriptions per view, and shows a
 * shared loading dialog.
 */
public abstract class BaseFragment extends Fragment {

    private a_2 disposables;
    protected LoadingDialog loadingDialog = null;
    protected boolean userVisible = false;
    protected View rootView;

    protected abstract int getLayoutRes();

    public View findView(int id) {
        // Throws if called before onCreateView or with a layout that has no root view.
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
        dismissLoading();
    }

    protected void onVisibilityChanged(boolean visible) {

    }

    protected void subscribe(b_2 disposable) {
        if (disposables == null) {
            disposables = new a_2();
        }
        disposables.b(disposable);
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isActivityGone() {
        return getActivity() != null ? getActivity().isFinishing() : true;
    }

    @Override public void onDestroyView() {
        // Clears subscriptions when the view goes away, so later view callbacks do not touch a
        // dead view.
        super.onDestroyView();
        if (disposables != null) {
            disposables.a();
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // userVisible is recorded even when the notification is skipped, so it always reflects the
        // last hint.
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
            // Bound to the current activity; calling this while detached passes null.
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
