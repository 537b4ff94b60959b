/*
 * Connects ChannelMembersActivity's annotated fields and handlers to the views in a given source
 * view, and later disconnects them. The constructor looks up each required view by id and casts it
 * to the field's type. It wires the two toolbar clicks to outEvnet and addEvent, and the search
 * field's after-change callback to searchEditEvent. unbind reverses all of this once.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ChannelMembersActivity_ViewBinding implements Unbinder {
  private ChannelMembersActivity target;

  /**
   * The views that get listeners are kept here so unbind can detach the same listeners after the
   * activity's fields are cleared.
   */
  private View cancelView;

  private View deletedView;

  private View editTextView;

  /**
   * Held so unbind can remove this exact watcher from the edit text.
   */
  private TextWatcher editTextWatcher;

  @UiThread
  public ChannelMembersActivity_ViewBinding(final ChannelMembersActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup fails with an exception naming the field and method in this
    // description when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvnet'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    cancelView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not call the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvnet();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted' and method 'addEvent'");
    target.commonToolbarDeleted = Utils.castView(view, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted'", TextView.class);
    deletedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addEvent();
      }
    });
    target.globalMemberToolbar = Utils.findRequiredViewAsType(source, R.id.global_member_toolbar, "field 'globalMemberToolbar'", Toolbar.class);
    target.membersSelectedBuddyRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_selected_buddy_recyclerview, "field 'membersSelectedBuddyRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.members_edittext, "field 'membersEdittext' and method 'searchEditEvent'");
    target.membersEdittext = Utils.castView(view, R.id.members_edittext, "field 'membersEdittext'", XEditText.class);
    editTextView = view;
    // Only afterTextChanged forwards to the activity, matching the AFTER_TEXT_CHANGED callback it
    // declares. It runs on every change, including ones made in code.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.searchEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    target.membersSelectedLayout = Utils.findRequiredViewAsType(source, R.id.members_selected_layout, "field 'membersSelectedLayout'", BuddySelectLinearlayout.class);
    target.membersDivLine = Utils.findRequiredView(source, R.id.members_div_line, "field 'membersDivLine'");
    target.membersRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_recyclerview, "field 'membersRecyclerview'", SwipeMenuRecyclerView.class);
    target.membersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_refresh_layout, "field 'membersRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelMembersActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDeleted = null;
    target.globalMemberToolbar = null;
    target.membersSelectedBuddyRecyclerview = null;
    target.membersEdittext = null;
    target.membersSelectedLayout = null;
    target.membersDivLine = null;
    target.membersRecyclerview = null;
    target.membersRefreshLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    deletedView.setOnClickListener(null);
    deletedView = null;
    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    editTextView = null;
  }
}
