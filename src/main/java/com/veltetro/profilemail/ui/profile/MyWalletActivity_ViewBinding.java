/*
 * Connects MyWalletActivity's view fields to views found by id in a source hierarchy, and routes
 * taps on the withdraw text to onViewClicked through a debounced listener; unbind clears the
 * fields and that listener again.
 */
package com.veltetro.profilemail.ui.profile;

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

import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Keeps the target and the one clickable view, so that unbind can detach its listener.
 */
public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  private View redrawMoneyView;

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The divider line is kept as a plain View, so it needs no cast.
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'moneyCount'", TextView.class);
    // One lookup serves both the field and the click handler. The description names both, so a
    // missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.redraw_money, "field 'redrawMoney' and method 'onViewClicked'");
    target.redrawMoney = Utils.castView(view, R.id.redraw_money, "field 'redrawMoney'", TextView.class);
    redrawMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.walletRecordList = Utils.findRequiredViewAsType(source, R.id.wallet_record_list, "field 'walletRecordList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitle = null;
    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.moneyCount = null;
    target.redrawMoney = null;
    target.walletRecordList = null;
    target.refreshLayout = null;

    // Removing the listener drops the view's reference to the activity, which the anonymous
    // listener holds.
    redrawMoneyView.setOnClickListener(null);
    redrawMoneyView = null;
  }
}
