/*
 * Connects GlobalRoleMemberAcitivity to its layout using ButterKnife. The constructor looks up
 * each required view under source, stores it in the activity's fields and attaches listeners;
 * unbind reverses all of this. Clicks on the back, cancel, delete-labelled and right-layout views
 * call outEvent, cancleEvent, saveEvent and menuEvent, and each edit of the search field calls
 * searchEditEvent. The private view fields keep the views that received listeners, so unbind can
 * detach them after clearing the activity's fields. The constructor runs once on the UI thread
 * before any handler can fire, and unbind may run only once after that.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class GlobalRoleMemberAcitivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private GlobalRoleMemberAcitivity target;

  private View viewCommonToolbarBack;

  private View viewCommonToolbarCancle;

  private View viewCommonToolbarDeleted;

  /**
   * Kept so the same watcher instance can be passed to removeTextChangedListener in unbind; a new
   * instance would not match, and the registered watcher would stay attached.
   */
  private TextWatcher membersEdittextWatcher;

  private View viewMembersEdittext;

  private View viewCommonToolbarRightLayout;

  @UiThread
  public GlobalRoleMemberAcitivity_ViewBinding(GlobalRoleMemberAcitivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, if the id is
    // missing under source. A layout without this view therefore fails at bind time rather than on
    // first use.
    view = Utils.findRequiredView(source, R.id.common_toolbar_back, "field 'commonToolbarBack' and method 'outEvent'");
    // castView checks that the found view is an ImageView and throws, naming the field, if the
    // layout declares another widget type.
    target.commonToolbarBack = Utils.castView(view, R.id.common_toolbar_back, "field 'commonToolbarBack'", ImageView.class);
    viewCommonToolbarBack = view;
    // The debouncing listener ignores a click that arrives before the main thread has finished
    // with the previous debounced click, so a fast double tap calls outEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'cancleEvent'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", TextView.class);
    viewCommonToolbarCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarMenu = Utils.findRequiredViewAsType(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", ImageView.class);
    // Tapping this view calls saveEvent; the field it fills and the handler it triggers have
    // different names.
    view = Utils.findRequiredView(source, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted' and method 'saveEvent'");
    target.commonToolbarDeleted = Utils.castView(view, R.id.common_toolbar_deleted, "field 'commonToolbarDeleted'", TextView.class);
    viewCommonToolbarDeleted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveEvent();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.membersSelectedBuddyRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_selected_buddy_recyclerview, "field 'membersSelectedBuddyRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.members_edittext, "field 'membersEdittext' and method 'searchEditEvent'");
    target.membersEdittext = Utils.castView(view, R.id.members_edittext, "field 'membersEdittext'", XEditText.class);
    viewMembersEdittext = view;
    // Only afterTextChanged does any work, so searchEditEvent runs once per edit after the text
    // has changed. This includes programmatic setText calls and clearing the field.
    membersEdittextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.searchEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(membersEdittextWatcher);
    // The watcher is registered after membersEdittext is assigned, so the first callback already
    // sees that field set.
    target.membersSelectedLayout = Utils.findRequiredViewAsType(source, R.id.members_selected_layout, "field 'membersSelectedLayout'", BuddySelectLinearlayout.class);
    target.membersDivLine = Utils.findRequiredView(source, R.id.members_div_line, "field 'membersDivLine'");
    target.membersRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_recyclerview, "field 'membersRecyclerview'", SwipeMenuRecyclerView.class);
    target.membersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_refresh_layout, "field 'membersRefreshLayout'", SmartRefreshLayout.class);
    // This id fills no field on the activity; the binding keeps only its click handler and the
    // reference needed to detach it.
    view = Utils.findRequiredView(source, R.id.common_toolbar_right_layout, "method 'menuEvent'");
    viewCommonToolbarRightLayout = view;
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
    GlobalRoleMemberAcitivity target = this.target;
    // Calling unbind a second time fails here, before the already-nulled view fields below are
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first so it no longer references the view tree;
    // listeners are then detached through the views this binding kept.
    target.commonToolbarBack = null;
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarMenu = null;
    target.commonToolbarDeleted = null;
    target.commonToolbar = null;
    target.membersSelectedBuddyRecyclerview = null;
    target.membersEdittext = null;
    target.membersSelectedLayout = null;
    target.membersDivLine = null;
    target.membersRecyclerview = null;
    target.membersRefreshLayout = null;

    viewCommonToolbarBack.setOnClickListener(null);
    viewCommonToolbarBack = null;
    viewCommonToolbarCancle.setOnClickListener(null);
    viewCommonToolbarCancle = null;
    viewCommonToolbarDeleted.setOnClickListener(null);
    viewCommonToolbarDeleted = null;
    ((TextView) viewMembersEdittext).removeTextChangedListener(membersEdittextWatcher);
    // The watcher reference is dropped only after removeTextChangedListener has used it.
    membersEdittextWatcher = null;
    viewMembersEdittext = null;
    viewCommonToolbarRightLayout.setOnClickListener(null);
    viewCommonToolbarRightLayout = null;
  }
}
