/*
 * Connects PartyCircleActivity's @BindView fields and @OnClick methods to the views under a given
 * root view, and can undo that. The constructor looks up each required id under source and casts
 * it to the field's type. For the three clickable views it also keeps the view and installs a
 * debounced listener that calls the activity's handler. unbind clears the activity's fields and
 * those listeners, and it can run only once.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.FunViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PartyCircleActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private PartyCircleActivity target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View partyOnlineAllView;
  private View commonToolbarLeftView;
  private View partyCircleCreateBtnView;

  @UiThread
  public PartyCircleActivity_ViewBinding(PartyCircleActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup, which needs both the cast field and the raw view.
    View view;
    target.partyCircleToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'partyCircleToolbar'", Toolbar.class);
    target.partyOnlineImg = Utils.findRequiredViewAsType(source, R.id.party_online_img, "field 'partyOnlineImg'", ImageView.class);
    target.partyOnlineCount = Utils.findRequiredViewAsType(source, R.id.party_online_count, "field 'partyOnlineCount'", TextView.class);
    // A missing id makes findRequiredView throw; the description string names the field and the
    // method so the error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.party_online_all, "field 'partyOnlineAll' and method 'startPartyAllActivity'");
    target.partyOnlineAll = Utils.castView(view, R.id.party_online_all, "field 'partyOnlineAll'", TextView.class);
    partyOnlineAllView = view;
    // DebouncingOnClickListener drops clicks that come too close together, so a double tap calls
    // startPartyAllActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPartyAllActivity();
      }
    });
    target.partyOnlineRecyclerview = Utils.findRequiredViewAsType(source, R.id.party_online_recyclerview, "field 'partyOnlineRecyclerview'", RecyclerView.class);
    target.partyCircleHeadlayout = Utils.findRequiredViewAsType(source, R.id.party_circle_headlayout, "field 'partyCircleHeadlayout'", RelativeLayout.class);
    // No cast is needed because this field is declared as a plain View.
    target.partyCircleHeadlayoutDivLayout = Utils.findRequiredView(source, R.id.party_circle_headlayout_div_layout, "field 'partyCircleHeadlayoutDivLayout'");
    target.partyIndicator = Utils.findRequiredViewAsType(source, R.id.party_indicator, "field 'partyIndicator'", MagicIndicator.class);
    target.partyViewpager = Utils.findRequiredViewAsType(source, R.id.party_viewpager, "field 'partyViewpager'", FunViewPager.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_left, "field 'commonToolbarLeft' and method 'outEvent'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    commonToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    view = Utils.findRequiredView(source, R.id.party_circle_create_btn, "field 'partyCircleCreateBtn' and method 'createPartyActivity'");
    target.partyCircleCreateBtn = Utils.castView(view, R.id.party_circle_create_btn, "field 'partyCircleCreateBtn'", FloatingActionButton.class);
    partyCircleCreateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPartyActivity();
      }
    });
    // The refresh layout is bound last, and initOnlineList needs it right after.
    target.partyOnlineRefreshLayout = Utils.findRequiredViewAsType(source, R.id.party_online_refreshLayout, "field 'partyOnlineRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyCircleActivity target = this.target;
    // A second unbind finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a failure below still marks this binder as used.
    this.target = null;

    target.partyCircleToolbar = null;
    target.partyOnlineImg = null;
    target.partyOnlineCount = null;
    target.partyOnlineAll = null;
    target.partyOnlineRecyclerview = null;
    target.partyCircleHeadlayout = null;
    target.partyCircleHeadlayoutDivLayout = null;
    target.partyIndicator = null;
    target.partyViewpager = null;
    target.commonToolbarLeft = null;
    target.commonToolbarTitle = null;
    target.commonToolbarDivLine = null;
    target.partyCircleCreateBtn = null;
    target.partyOnlineRefreshLayout = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    partyOnlineAllView.setOnClickListener(null);
    partyOnlineAllView = null;
    commonToolbarLeftView.setOnClickListener(null);
    commonToolbarLeftView = null;
    partyCircleCreateBtnView.setOnClickListener(null);
    partyCircleCreateBtnView = null;
  }
}
