/*
 * Binds the message-detail screen's views into MessageDetailActivity fields and wires its back
 * button, then undoes that in unbind. The constructor looks up each required view under source by
 * id and casts it to the field's type. unbind nulls the same fields and detaches the click
 * listener, so it must follow the constructor and may run only once.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as released.
   */
  private MessageDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener it carries.
   */
  private View backView;

  @UiThread
  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists under source; the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Debounced, so rapid repeat taps on back do not call onViewClicked several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.titile = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.titile, "field 'titile'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.toolbar, "field 'toolbar'", android.support.v7.widget.Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.taSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.ta_smart_refresh_layout, "field 'taSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    // A second unbind call fails here instead of nulling already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titile = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.taSmartRefreshLayout = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
