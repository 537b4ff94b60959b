/*
 * Binds the view fields of BlcokingListActivity by id and wires three click handlers: right_btn
 * calls onRightBtnClicked, cancle calls onCancleClicked and back calls onViewClicked. Clicks pass
 * through ButterKnife's DebouncingOnClickListener, which drops rapid repeated clicks. The
 * clickable views are also kept in fields of their own. That lets unbind remove their listeners
 * after the activity's fields are nulled. A second unbind throws IllegalStateException.
 */
package com.veltetro.profilemail.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class BlcokingListActivity_ViewBinding implements Unbinder {
  private BlcokingListActivity target;

  /**
   * Kept here because unbind nulls the target's fields but still needs these views to clear their
   * listeners.
   */
  private View rightBtnView;
  private View cancleView;
  private View backView;

  @UiThread
  public BlcokingListActivity_ViewBinding(BlcokingListActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, and it goes into the exception message
    // if the view is missing.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClicked'");
    // castView checks that the view found is a TextView before it is assigned.
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the handler on the target given to the constructor.
        target.onRightBtnClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.blocking_list, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onCancleClicked'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlcokingListActivity target = this.target;
    // The target is cleared on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.cancle = null;
    target.title = null;
    target.back = null;

    // Clearing the listeners stops these views from calling back into the activity once it is
    // unbound.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    cancleView.setOnClickListener(null);
    cancleView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
