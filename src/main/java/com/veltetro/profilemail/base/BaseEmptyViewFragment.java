/*
 * Base for content fragments that binds ButterKnife fields to rootView, registers on the
 * application event bus, and then calls initContentView; onDestroyView undoes the binding and the
 * registration. An OverdueSession event removes the fragment. Helper methods keep a single
 * CommonEmptyView per fragment: it is created lazily, moved into whichever parent is asked for,
 * and filled with an icon, tips and an optional action. Plain and for-result activity starts add
 * right-slide transitions.
 */
package com.veltetro.profilemail.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.BaseFragment;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.view.CommonEmptyView;
import com.veltetro.profilemail.data.event.OverdueSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEmptyViewFragment extends BaseFragment {

    private Unbinder unbinder;

    /**
     * Created on the first show call and reused after that; it may still sit in a different parent
     * from the one asked for next.
     */
    protected CommonEmptyView emptyView;

    protected int dpToPx(float dpValue) {
        return DensityUtil.dpToPx(BaseApplication.getApp(), dpValue);
    }

    protected abstract void initContentView();

    // Subclasses name their layout either by getLayoutRes or by getLayoutId.
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutRes() {
        return getLayoutId();
    }

    // The inflated layout; the template fragments read their views from it.
    public View getContentView() {
        return rootView;
    }

    public void reloadData() {

    }

    /**
     * The activity is started first and the transition is set on the host afterwards; the
     * transition is skipped when isActivityGone is true.
     */
    public void startActivityWithAnim(Intent intent, int in, int out) {
        super.startActivity(intent);
        if (!isActivityGone()) {
            getActivity().overridePendingTransition(in, out);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity call from a subclass is routed here, so it gets the
        // right-slide animations.
        startActivityWithAnim(intent, R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    protected CCActivity getCCActivity() {
        // Returns null when the context is not a CCActivity, which includes a detached fragment
        // whose getContext is null.
        if (getContext() instanceof CCActivity) {
            return (CCActivity) getContext();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // Registered with each view and unregistered in onDestroyView, so a view recreated from
        // the back stack receives events again; a subclass that runs this twice for one view
        // (CircleCreateFragment) is registered once.
        if (!CCApplication.getEventBus().isRegistered(this)) {
            CCApplication.getEventBus().register(this);
        }

        // Runs after binding and registration, so subclass setup can use bound fields and already
        // receives events.
        initContentView();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        CCApplication.getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession s) {
        LogUtil.logDebugDefault("OverdueSession");
        // Removed through its manager, which then runs onDestroy once.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public long getDefaultId() {
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (!isActivityGone()) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    public boolean isAttached() {
        // Returns the userVisible flag, not whether the fragment is attached to an activity.
        return userVisible;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    protected CommonEmptyView showEmptyView(ViewGroup parent, int resource, String tips) {
        return showEmptyViewWithAction(parent, resource, tips, null, null);
    }

    protected CommonEmptyView showEmptyViewWithAction(ViewGroup parent, int resource, String tips, String action,
                                                      View.OnClickListener listener) {

        // There are four cases: with no empty view yet, one is created and added; one with no
        // parent is added; one under another parent is moved here; one already under parent is
        // left in place.
        if (emptyView == null) {
            emptyView = new CommonEmptyView(getActivity());
            attachEmptyView(parent);
        } else {
            ViewParent vp = emptyView.getParent();
            if (vp == null) {
                attachEmptyView(parent);
            } else if (vp != parent) {
                ((ViewGroup) vp).removeView(emptyView);
                attachEmptyView(parent);
            }
        }

        // Icon, tips and action button are set again on every call; showEmptyView passes null for
        // both action and listener.
        emptyView.setEmptyIcon(resource).setEmptyTips(tips)
                .setActionButton(action, listener).setVisibility(View.VISIBLE);

        return emptyView;
    }


    protected CommonEmptyView showEmptyViewWithNetCheck(ViewGroup parent, int resource, String tips, String action,
                                                        View.OnClickListener listener, boolean checkNet) {
        // With checkNet set and no network, the caller's tips and icon are replaced by the
        // no-network message and icon; otherwise they pass through unchanged.
        if (checkNet && !CommonUtils.isNetworkAvailable(getActivity())) {
            tips = getString(com.veltetro.lightyear.R.string.no_netWork);
            resource = com.veltetro.lightyear.R.drawable.ic_empty_network;
        }
        return showEmptyViewWithAction(parent, resource, tips, action, listener);
    }


    private void attachEmptyView(ViewGroup parent) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Added as the last child, with match-parent width and height.
        parent.addView(emptyView, parent.getChildCount(), lp);
    }


    protected void hideEmptyView() {
        if (emptyView != null) {
            // GONE keeps the view in its parent, so a later show reuses it in place;
            // removeEmptyView detaches it but keeps the field for reuse.
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void removeEmptyView() {
        if (emptyView != null) {
            ViewParent parent = emptyView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(emptyView);
            }
        }
    }
}
