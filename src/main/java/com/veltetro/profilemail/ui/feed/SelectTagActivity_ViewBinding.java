/*
 * Connects SelectTagActivity's fields to views found by id in a source view, and sends taps on the
 * cancel view to onViewClicked. The constructor must run before the activity touches any of these
 * fields. unbind then clears them, removes the one click listener, and may be called only once.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;
import com.xw.repo.XEditText;

public class SelectTagActivity_ViewBinding implements Unbinder {
  private SelectTagActivity target;

  /**
   * Kept so unbind can detach the cancel listener after target.cancel is nulled.
   */
  private View cancelView;

  @UiThread
  public SelectTagActivity_ViewBinding(final SelectTagActivity target, View source) {
    this.target = target;

    View view;
    // The cancel id comes from the emojilibs R class, while the rest use lightyear ids. A missing
    // view throws, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.editSearch = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.edit_search, "field 'editSearch'", XEditText.class);
    target.recentLabel = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.recent_label, "field 'recentLabel'", TextView.class);
    target.recentTagList = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.recent_tag_list, "field 'recentTagList'", AutoNextLineLinearlayout.class);
    target.hotLabel = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.hot_label, "field 'hotLabel'", TextView.class);
    target.hotTagList = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.hot_tag_list, "field 'hotTagList'", AutoNextLineLinearlayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.empty_view, "field 'emptyView'", ConstraintLayout.class);
    target.searchResultList = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.search_result_list, "field 'searchResultList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTagActivity target = this.target;
    // A second call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.editSearch = null;
    target.recentLabel = null;
    target.recentTagList = null;
    target.hotLabel = null;
    target.hotTagList = null;
    target.emptyView = null;
    target.searchResultList = null;

    // Listener removal uses the saved view, not target.cancel, which is null by this point.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
