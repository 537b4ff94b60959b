/*
 * Connects MembersCircleActivity to its layout. The constructor looks up each required view by id
 * under source, casts it to the field's type and stores it on the activity. For the five clickable
 * views it also installs click listeners that call the activity's @OnClick handlers. Those views
 * are kept in fields so that unbind can remove their listeners. unbind clears the target first, so
 * a second call throws, and then sets every bound field on the activity back to null.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.view.BuddySelectLinearlayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MembersCircleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private MembersCircleActivity target;

  /**
   * These views are held only so unbind can remove the click listeners it installed.
   */
  private View cancelView;
  private View backView;
  private View deleteView;
  private View moreView;
  private View cancelEditView;

  @UiThread
  public MembersCircleActivity_ViewBinding(final MembersCircleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException if the id is missing from source; the
    // description string names the field and handler in that message.
    view = Utils.findRequiredView(source, R.id.members_circle_toolbar_cancel, "field 'membersCircleToolbarCancel' and method 'cancleEvent'");
    // castView throws if the found view is not of the requested class, so a layout change of
    // widget type fails here at bind time.
    target.membersCircleToolbarCancel = Utils.castView(view, R.id.members_circle_toolbar_cancel, "field 'membersCircleToolbarCancel'", TextView.class);
    cancelView = view;
    // Butterknife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled in the same frame, so a quick double tap calls the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.members_circle_toolbar_back, "field 'membersCircleToolbarBack' and method 'outEvent'");
    target.membersCircleToolbarBack = Utils.castView(view, R.id.members_circle_toolbar_back, "field 'membersCircleToolbarBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one call.
    target.membersCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.members_circle_toolbar_title, "field 'membersCircleToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.members_circle_toolbar_delete, "field 'membersCircleToolbarDelete' and method 'deleteUsersEvent'");
    target.membersCircleToolbarDelete = Utils.castView(view, R.id.members_circle_toolbar_delete, "field 'membersCircleToolbarDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteUsersEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.members_circle_toolbar_more, "field 'membersCircleToolbarMore' and method 'showMenuDialog'");
    target.membersCircleToolbarMore = Utils.castView(view, R.id.members_circle_toolbar_more, "field 'membersCircleToolbarMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenuDialog();
      }
    });
    target.membersCircleToolbar = Utils.findRequiredViewAsType(source, R.id.members_circle_toolbar, "field 'membersCircleToolbar'", Toolbar.class);
    // The divider line is kept as a plain View, so no cast is needed.
    target.membersCircleToolbarDivLine = Utils.findRequiredView(source, R.id.members_circle_toolbar_div_line, "field 'membersCircleToolbarDivLine'");
    target.membersCircleSelectedBuddyRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_circle_selected_buddy_recyclerview, "field 'membersCircleSelectedBuddyRecyclerview'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.members_circle_selected_buddy_edittext, "field 'mEditText'", XEditText.class);
    target.membersCircleSelectedBuddyLayout = Utils.findRequiredViewAsType(source, R.id.members_circle_selected_buddy_layout, "field 'membersCircleSelectedBuddyLayout'", BuddySelectLinearlayout.class);
    target.membersCircleList = Utils.findRequiredViewAsType(source, R.id.members_circle_list, "field 'membersCircleList'", SwipeMenuRecyclerView.class);
    target.membersCircleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_circle_refresh_layout, "field 'membersCircleRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.members_circle_selected_buddy_edittext_cancel, "field 'membersCircleSelectedBuddyEdittextCancel' and method 'cancelEdit'");
    target.membersCircleSelectedBuddyEdittextCancel = Utils.castView(view, R.id.members_circle_selected_buddy_edittext_cancel, "field 'membersCircleSelectedBuddyEdittextCancel'", TextView.class);
    cancelEditView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelEdit();
      }
    });
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MembersCircleActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these activity fields throws a NullPointerException, so activity code
    // must not touch views once unbind has run.
    target.membersCircleToolbarCancel = null;
    target.membersCircleToolbarBack = null;
    target.membersCircleToolbarTitle = null;
    target.membersCircleToolbarDelete = null;
    target.membersCircleToolbarMore = null;
    target.membersCircleToolbar = null;
    target.membersCircleToolbarDivLine = null;
    target.membersCircleSelectedBuddyRecyclerview = null;
    target.mEditText = null;
    target.membersCircleSelectedBuddyLayout = null;
    target.membersCircleList = null;
    target.membersCircleRefreshLayout = null;
    target.membersCircleSelectedBuddyEdittextCancel = null;
    target.searchLay = null;

    // The listeners refer to target, so they are removed here to drop the last references from the
    // views back to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    cancelEditView.setOnClickListener(null);
    cancelEditView = null;
  }
}
