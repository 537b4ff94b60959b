/*
 * Connects the profile screen's view fields to views found by id in a source hierarchy, and routes
 * taps on six of those views to the screen's handler methods through debounced listeners. unbind
 * reverses both steps. The constructor runs on the UI thread, after the layout exists. Each lookup
 * throws if its id is absent or the view has the wrong type, so the layout and the field types
 * must stay in step. unbind may be called only once.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Keeps the target and the six clickable views, so that unbind can detach their listeners without
 * looking the ids up again.
 */
public class MyProfileActivity_ViewBinding implements Unbinder {
  private MyProfileActivity target;

  private View userHeadView;

  private View profileEditView;

  private View profileWalletView;

  private View myStarView;

  private View closePageView;

  private View profileSettingView;

  @UiThread
  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: the description names both the field and the handler, so a missing id
    // throws an exception that says which binding failed.
    view = Utils.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'previewHead'");
    // The same view is then cast to the field's declared type, FCHeadImageView; a mismatch throws
    // instead of assigning.
    target.userHead = Utils.castView(view, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    userHeadView = view;
    // Debouncing drops further clicks on any such listener until the main thread re-enables them,
    // so a double tap on the avatar calls previewHead once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previewHead();
      }
    });
    // For fields with no click handler, the lookup and the cast are done in one call, and the view
    // is not kept for unbind.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    // The same pattern repeats for each clickable container: find it, cast it, keep the view, then
    // attach a debounced listener that calls one handler method.
    view = Utils.findRequiredView(source, R.id.profile_edit, "field 'profileEdit' and method 'onProfileEditClicked'");
    target.profileEdit = Utils.castView(view, R.id.profile_edit, "field 'profileEdit'", ConstraintLayout.class);
    profileEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileEditClicked();
      }
    });
    target.walletText = Utils.findRequiredViewAsType(source, R.id.wallet_text, "field 'walletText'", TextView.class);
    target.walletArrow = Utils.findRequiredViewAsType(source, R.id.wallet_arrow, "field 'walletArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_wallet, "field 'profileWallet' and method 'onProfileWalletClicked'");
    target.profileWallet = Utils.castView(view, R.id.profile_wallet, "field 'profileWallet'", ConstraintLayout.class);
    profileWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileWalletClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_star, "field 'myStar' and method 'onMyStarClicked'");
    target.myStar = Utils.castView(view, R.id.my_star, "field 'myStar'", ConstraintLayout.class);
    myStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyStarClicked();
      }
    });
    target.storyList = Utils.findRequiredViewAsType(source, R.id.story_list, "field 'storyList'", RecyclerView.class);
    target.myStory = Utils.findRequiredViewAsType(source, R.id.my_story, "field 'myStory'", ConstraintLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.close_page, "field 'closePage' and method 'onClosePageClicked'");
    target.closePage = Utils.castView(view, R.id.close_page, "field 'closePage'", ImageView.class);
    closePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClosePageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_setting, "field 'profileSetting' and method 'onProfileSettingClicked'");
    target.profileSetting = Utils.castView(view, R.id.profile_setting, "field 'profileSetting'", ImageView.class);
    profileSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileSettingClicked();
      }
    });
    // Each lookup is independent, but if any one throws, the constructor aborts with the earlier
    // fields and listeners already set.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfileActivity target = this.target;
    // The guard makes a second unbind throw. Clearing this.target first means a repeat call fails
    // at once, before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released along with the layout; any code that reads
    // them after unbind gets null.
    target.userHead = null;
    target.userName = null;
    target.signatureText = null;
    target.profileEdit = null;
    target.walletText = null;
    target.walletArrow = null;
    target.profileWallet = null;
    target.myStar = null;
    target.storyList = null;
    target.myStory = null;
    target.refreshLayout = null;
    target.closePage = null;
    target.profileSetting = null;
    target.toolbar = null;
    target.root = null;

    // Each anonymous listener holds the activity, so removing it from its view drops that
    // reference as well.
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    profileEditView.setOnClickListener(null);
    profileEditView = null;
    profileWalletView.setOnClickListener(null);
    profileWalletView = null;
    myStarView.setOnClickListener(null);
    myStarView = null;
    closePageView.setOnClickListener(null);
    closePageView = null;
    profileSettingView.setOnClickListener(null);
    profileSettingView = null;
  }
}
