/*
 * Wires a HomeFragment to its inflated layout. The constructor looks up each required view in
 * source by id, casts it and stores it in the fragment's fields. It also gives the close button a
 * debounced click handler that calls onClosedClick. unbind reverses all of this, and a second call
 * throws.
 */
package com.veltetro.profilemail.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.view.UserLoadingView;
import com.yuyakaido.android.cardstackview.CardStackView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is also how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * Kept apart from the fragment field because unbind has already nulled the fragment's view
   * fields by the time it removes this listener.
   */
  private View viewHomeToolbarClosed;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. Butter Knife's Utils throws an IllegalStateException naming the
    // quoted field if the id is absent from source or the view is not of the given class. A layout
    // change therefore fails here, not later as a null.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.homeToolbarLeft = Utils.findRequiredViewAsType(source, R.id.home_toolbar_left_frame, "field 'homeToolbarLeft'", FrameLayout.class);
    target.homeToolbarImage = Utils.findRequiredViewAsType(source, R.id.home_toolbar_image, "field 'homeToolbarImage'", FCHeadImageView.class);
    target.newLikeMe = Utils.findRequiredView(source, R.id.new_like_me, "field 'newLikeMe'");
    target.homeToolbarTitle = Utils.findRequiredViewAsType(source, R.id.home_toolbar_title, "field 'homeToolbarTitle'", ImageView.class);
    target.homeToolbarMenu = Utils.findRequiredViewAsType(source, R.id.home_toolbar_menu, "field 'homeToolbarMenu'", ImageButton.class);
    target.homeToolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'homeToolbar'", Toolbar.class);
    target.cardStackView = Utils.findRequiredViewAsType(source, R.id.card_stack_view, "field 'cardStackView'", CardStackView.class);
    // The close button is found untyped first, so the same View can be cast into the fragment
    // field and also keep the listener. The description names the method too, so the error for a
    // missing view covers both.
    view = Utils.findRequiredView(source, R.id.home_toolbar_closed, "field 'homeToolbarClosed' and method 'onClosedClick'");
    target.homeToolbarClosed = Utils.castView(view, R.id.home_toolbar_closed, "field 'homeToolbarClosed'", ImageView.class);
    viewHomeToolbarClosed = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before its posted re-enable runs,
    // so rapid taps reach onClosedClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosedClick();
      }
    });
    target.userLoadingView = Utils.findRequiredViewAsType(source, R.id.user_loading_view, "field 'userLoadingView'", UserLoadingView.class);
    target.userLoadingTips = Utils.findRequiredViewAsType(source, R.id.user_loading_tips, "field 'userLoadingTips'", TextView.class);
    target.loadingViewRoot = Utils.findRequiredViewAsType(source, R.id.loading_view_root, "field 'loadingViewRoot'", RelativeLayout.class);
    target.animationImageview = Utils.findRequiredViewAsType(source, R.id.animation_imageview, "field 'animationImageview'", ImageView.class);
    target.animationTextview = Utils.findRequiredViewAsType(source, R.id.animation_textview, "field 'animationTextview'", TextView.class);
    target.animaltionLayout = Utils.findRequiredViewAsType(source, R.id.animaltion_layout, "field 'animaltionLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Because target is cleared just below, any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.homeToolbarLeft = null;
    target.homeToolbarImage = null;
    target.newLikeMe = null;
    target.homeToolbarTitle = null;
    target.homeToolbarMenu = null;
    target.homeToolbar = null;
    target.cardStackView = null;
    target.homeToolbarClosed = null;
    target.userLoadingView = null;
    target.userLoadingTips = null;
    target.loadingViewRoot = null;
    target.animationImageview = null;
    target.animationTextview = null;
    target.animaltionLayout = null;

    // Removing the listener drops the anonymous class's captured fragment reference, which the
    // view would otherwise keep alive.
    viewHomeToolbarClosed.setOnClickListener(null);
    viewHomeToolbarClosed = null;
  }
}
