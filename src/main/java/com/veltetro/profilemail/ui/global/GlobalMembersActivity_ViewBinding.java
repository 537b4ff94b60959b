/*
 * Wires the views of a GlobalMembersActivity layout into the activity's fields and routes user
 * input to its methods, following Butter Knife's Unbinder contract. The constructor looks up each
 * required view under a root view, casts it to its field's type, and attaches debounced click
 * listeners or a text watcher that call back into the activity. Each view that gets a listener is
 * also kept in a private field, so that unbind can later detach exactly those listeners. The
 * constructor runs once before unbind, and unbind may run only once because a second call throws.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class GlobalMembersActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind. It is set to null by unbind, which is how
     * a repeated unbind is detected.
     */
    private GlobalMembersActivity target;

    /**
     * Views that received a listener are kept here so unbind can remove those listeners. Views
     * bound only to activity fields are not kept.
     */
    private View commonToolbarCancleView;
    /**
     * Kept alongside its view because removeTextChangedListener needs the same watcher instance
     * that was added.
     */
    private TextWatcher membersEdittextWatcher;
    private View membersEdittextView;
    private View filtrateLayoutView;
    private View commonToolbarBackView;
    private View commonToolbarDeletedView;
    private View commonToolbarRightLayoutView;

    /**
     * Runs on the main thread, and source must contain every id looked up below.
     * Utils.findRequiredView throws when an id is missing, and the quoted text names the field or
     * method that needed it.
     */
    @UiThread
    public GlobalMembersActivity_ViewBinding(final GlobalMembersActivity target, View source) {
        this.target = target;

        View view;
        // The cancel text here and the back image further down both call outEvent, so either one
        // leaves the screen the same way.
        view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
        target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
        commonToolbarCancleView = view;
        // A DebouncingOnClickListener ignores repeated taps that arrive before it re-enables, so a
        // quick double tap does not call outEvent twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.outEvent();
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarMenu = Utils.findRequiredViewAsType(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", ImageView.class);
        target.membersSelectedBuddyRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_selected_buddy_recyclerview, "field 'membersSelectedBuddyRecyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.members_edittext, "field 'membersEdittext' and method 'searchEditEvent'");
        target.membersEdittext = Utils.castView(view, R.id.members_edittext, "field 'membersEdittext'", XEditText.class);
        membersEdittextView = view;
        // Only afterTextChanged does any work, so searchEditEvent runs once per edit after the
        // text has changed. No text is passed, so the activity reads membersEdittext itself.
        membersEdittextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.searchEditEvent();
            }
        };
        ((TextView) view).addTextChangedListener(membersEdittextWatcher);
        target.membersSelectedLayout = Utils.findRequiredViewAsType(source, R.id.members_selected_layout, "field 'membersSelectedLayout'", BuddySelectLinearlayout.class);
        // Bound as a plain View, so no cast or type check happens here.
        target.membersDivLine = Utils.findRequiredView(source, R.id.members_div_line, "field 'membersDivLine'");
        target.memberAll = Utils.findRequiredViewAsType(source, R.id.member_all, "field 'memberAll'", TextView.class);
        target.memberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'memberCount'", TextView.class);
        // The filter row both fills the filtrateLayout field and forwards debounced clicks to
        // filtrateEvnet.
        view = Utils.findRequiredView(source, R.id.filtrate_layout, "field 'filtrateLayout' and method 'filtrateEvnet'");
        target.filtrateLayout = Utils.castView(view, R.id.filtrate_layout, "field 'filtrateLayout'", LinearLayout.class);
        filtrateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.filtrateEvnet();
            }
        });
        target.memberHeadLayout = Utils.findRequiredViewAsType(source, R.id.member_head_layout, "field 'memberHeadLayout'", ConstraintLayout.class);
        target.membersRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_recyclerview, "field 'membersRecyclerview'", SwipeMenuRecyclerView.class);
        target.membersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_refresh_layout, "field 'membersRefreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.common_toolbar_back, "field 'commonToolbarBack' and method 'outEvent'");
        target.commonToolbarBack = Utils.castView(view, R.id.common_toolbar_back, "field 'commonToolbarBack'", ImageView.class);
        commonToolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.outEvent();
            }
        });
        // The delete text forwards clicks to showDeleteDialog. The dialog's own flow lives in the
        // activity.
        view = Utils.findRequiredView(source, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted' and method 'showDeleteDialog'");
        target.commonToolbarDeleted = Utils.castView(view, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted'", TextView.class);
        commonToolbarDeletedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDeleteDialog();
            }
        });
        // This view has no activity field. It is looked up only so its clicks reach menuEvent, and
        // only the private reference keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.common_toolbar_right_layout, "method 'menuEvent'");
        commonToolbarRightLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuEvent();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity is copied to a local before this.target is nulled. Marking the bindings as
        // cleared first still leaves the fields reachable for reset below.
        GlobalMembersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to the view hierarchy, so those
        // fields must not be used after unbind.
        target.commonToolbarCancle = null;
        target.commonToolbarTitle = null;
        target.commonToolbarMenu = null;
        target.membersSelectedBuddyRecyclerview = null;
        target.membersEdittext = null;
        target.membersSelectedLayout = null;
        target.membersDivLine = null;
        target.memberAll = null;
        target.memberCount = null;
        target.filtrateLayout = null;
        target.memberHeadLayout = null;
        target.membersRecyclerview = null;
        target.membersRefreshLayout = null;
        target.commonToolbarBack = null;
        target.commonToolbarDeleted = null;

        // Each listener is removed before its reference is dropped, so the views can no longer
        // call into the activity after unbinding.
        commonToolbarCancleView.setOnClickListener(null);
        commonToolbarCancleView = null;
        ((TextView) membersEdittextView).removeTextChangedListener(membersEdittextWatcher);
        membersEdittextWatcher = null;
        membersEdittextView = null;
        filtrateLayoutView.setOnClickListener(null);
        filtrateLayoutView = null;
        commonToolbarBackView.setOnClickListener(null);
        commonToolbarBackView = null;
        commonToolbarDeletedView.setOnClickListener(null);
        commonToolbarDeletedView = null;
        commonToolbarRightLayoutView.setOnClickListener(null);
        commonToolbarRightLayoutView = null;
    }
}
