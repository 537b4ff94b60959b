/*
 * Binds the views of a GlobalNewMembersActivity layout into the activity's fields and wires their
 * events. The constructor looks each id up in the source hierarchy, casts it to the field's type
 * and stores it on the target. Clicks on the back button, filter layout and menu button go to
 * outEvent, filtrateEvnet and menuEvent, and edits to the search box go to searchEditEvent. unbind
 * reverses all of this exactly once: it nulls every field, detaches every listener it attached,
 * and throws if it is called a second time.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class GlobalNewMembersActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; unbind sets it to null, and a null value means the
   * bindings are already cleared.
   */
  private GlobalNewMembersActivity target;

  /**
   * The views that receive listeners are also kept here, so unbind can detach those listeners
   * after the target's own fields have been nulled.
   */
  private View viewCommonToolbarBack;

  /**
   * This is the same watcher instance that was added to the edit text, so unbind can remove
   * exactly that instance.
   */
  private TextWatcher membersEdittextTextWatcher;

  private View viewMembersEdittext;

  private View viewFiltrateLayout;

  private View viewCommonToolbarMenu;

  @UiThread
  public GlobalNewMembersActivity_ViewBinding(final GlobalNewMembersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the source; the descriptive string is used
    // only in that error message.
    view = Utils.findRequiredView(source, R.id.common_toolbar_back, "field 'commonToolbarBack' and method 'outEvent'");
    target.commonToolbarBack = Utils.castView(view, R.id.common_toolbar_back, "field 'commonToolbarBack'", ImageView.class);
    viewCommonToolbarBack = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    target.globalMemberToolbar = Utils.findRequiredViewAsType(source, R.id.global_member_toolbar, "field 'globalMemberToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.members_edittext, "field 'membersEdittext' and method 'searchEditEvent'");
    target.membersEdittext = Utils.castView(view, R.id.members_edittext, "field 'membersEdittext'", XEditText.class);
    viewMembersEdittext = view;
    // Only afterTextChanged forwards, so searchEditEvent runs once per completed edit, whether the
    // user typed it or the text was set in code.
    membersEdittextTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(membersEdittextTextWatcher);
    // Kept as a plain View with no cast, because only its reference is needed.
    target.membersDivLine = Utils.findRequiredView(source, R.id.members_div_line, "field 'membersDivLine'");
    target.memberNew = Utils.findRequiredViewAsType(source, R.id.member_new, "field 'memberNew'", TextView.class);
    target.memberNewCount = Utils.findRequiredViewAsType(source, R.id.member_new_count, "field 'memberNewCount'", TextView.class);
    target.memberNewLayout = Utils.findRequiredViewAsType(source, R.id.member_new_layout, "field 'memberNewLayout'", ConstraintLayout.class);
    target.memberAll = Utils.findRequiredViewAsType(source, R.id.member_all, "field 'memberAll'", TextView.class);
    target.memberCount = Utils.findRequiredViewAsType(source, R.id.member_count, "field 'memberCount'", TextView.class);
    // The filter layout is both stored as a LinearLayout and given a click listener, which is why
    // it is also saved in viewFiltrateLayout.
    view = Utils.findRequiredView(source, R.id.filtrate_layout, "field 'filtrateLayout' and method 'filtrateEvnet'");
    target.filtrateLayout = Utils.castView(view, R.id.filtrate_layout, "field 'filtrateLayout'", LinearLayout.class);
    viewFiltrateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filtrateEvnet();
      }
    });
    target.memberHeadLayout = Utils.findRequiredViewAsType(source, R.id.member_head_layout, "field 'memberHeadLayout'", ConstraintLayout.class);
    // This list is cast to the swipe-menu type, while newMemberRcv below is bound as a plain
    // RecyclerView.
    target.membersRecyclerview = Utils.findRequiredViewAsType(source, R.id.members_recyclerview, "field 'membersRecyclerview'", SwipeMenuRecyclerView.class);
    target.membersRefreshLayout = Utils.findRequiredViewAsType(source, R.id.members_refresh_layout, "field 'membersRefreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_menu, "field 'commonToolbarMenu' and method 'menuEvent'");
    target.commonToolbarMenu = Utils.castView(view, R.id.common_toolbar_menu, "field 'commonToolbarMenu'", ImageView.class);
    viewCommonToolbarMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menuEvent();
      }
    });
    target.newMemberRcv = Utils.findRequiredViewAsType(source, R.id.newMemberRcv, "field 'newMemberRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a second
    // unbind call hits the null check and throws.
    GlobalNewMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views after unbinding.
    target.commonToolbarBack = null;
    target.globalMemberToolbar = null;
    target.membersEdittext = null;
    target.membersDivLine = null;
    target.memberNew = null;
    target.memberNewCount = null;
    target.memberNewLayout = null;
    target.memberAll = null;
    target.memberCount = null;
    target.filtrateLayout = null;
    target.memberHeadLayout = null;
    target.membersRecyclerview = null;
    target.membersRefreshLayout = null;
    target.emptyView = null;
    target.commonToolbarMenu = null;
    target.newMemberRcv = null;

    // Listeners are removed through the saved view references, because the target's fields are
    // already null at this point.
    viewCommonToolbarBack.setOnClickListener(null);
    viewCommonToolbarBack = null;
    ((TextView) viewMembersEdittext).removeTextChangedListener(membersEdittextTextWatcher);
    // The watcher reference is dropped only after the removal above, which needs the original
    // instance.
    membersEdittextTextWatcher = null;
    viewMembersEdittext = null;
    viewFiltrateLayout.setOnClickListener(null);
    viewFiltrateLayout = null;
    viewCommonToolbarMenu.setOnClickListener(null);
    viewCommonToolbarMenu = null;
  }
}
