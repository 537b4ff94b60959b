/*
 * Binds views from a MainActivity root view into the activity's fields and connects six of those
 * views to the activity's click handlers. The constructor looks up each view by id and casts it to
 * the field's type. The constructor stores each clickable view in a private field of its own, so
 * unbind can still detach that view's listener after it has nulled the activity's fields. The
 * constructor is expected to run once with an inflated layout, and unbind once afterwards; a
 * second unbind throws.
 */
package com.veltetro.profilemail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.ui.mail.view.RegistrationGroupView;
import com.veltetro.profilemail.ui.mail.view.SearchGroupView;
import com.veltetro.profilemail.ui.mesh.MeshView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Setting it to null is how unbind recognises a
   * repeated call.
   */
  private MainActivity target;

  /**
   * These six views are held only so that unbind can remove their click listeners. They are kept
   * apart from the activity's fields, which unbind clears first.
   */
  private View tabPostView;
  private View tabSquareView;
  private View tabImView;
  private View tabProfileView;
  private View newFeedTabView;
  private View tabBarView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Scratch variable that is reused for each clickable lookup, so the same View object can be
    // both cast into a field and given a listener.
    View view;
    target.gistraterGroup = Utils.findRequiredViewAsType(source, R.id.gistrater_group, "field 'gistraterGroup'", RegistrationGroupView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FunViewPager.class);
    target.tabPostImg = Utils.findRequiredViewAsType(source, R.id.tab_post_img, "field 'tabPostImg'", ImageView.class);
    // The lookup and the cast are separate steps so the raw View stays available for the listener.
    // The description names both the field and the handler, so the error raised when the id is
    // missing points at both.
    view = Utils.findRequiredView(source, R.id.tab_post, "field 'tabPost' and method 'onTabCircleClicked'");
    target.tabPost = Utils.castView(view, R.id.tab_post, "field 'tabPost'", LinearLayout.class);
    tabPostView = view;
    // ButterKnife's debouncing listener passes only the first of several rapid clicks to the
    // handler, so a double tap calls onTabCircleClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabCircleClicked();
      }
    });
    target.tabSquareImg = Utils.findRequiredViewAsType(source, R.id.tab_square_img, "field 'tabSquareImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_square, "field 'tabSquare' and method 'onTabHomeClicked'");
    target.tabSquare = Utils.castView(view, R.id.tab_square, "field 'tabSquare'", LinearLayout.class);
    tabSquareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabHomeClicked();
      }
    });
    target.tabImImg = Utils.findRequiredViewAsType(source, R.id.tab_im_img, "field 'tabImImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_im, "field 'tabIm' and method 'onTabImClicked'");
    target.tabIm = Utils.castView(view, R.id.tab_im, "field 'tabIm'", LinearLayout.class);
    tabImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabImClicked();
      }
    });
    target.tabProfileImg = Utils.findRequiredViewAsType(source, R.id.tab_profile_img, "field 'tabProfileImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_profile, "field 'tabProfile' and method 'onTabProfileClicked'");
    target.tabProfile = Utils.castView(view, R.id.tab_profile, "field 'tabProfile'", LinearLayout.class);
    tabProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabProfileClicked();
      }
    });
    // Unlike the four tabs above, this view is itself the ImageView, and there is no separate
    // image field for it.
    view = Utils.findRequiredView(source, R.id.new_feed_tab, "field 'newFeedTab' and method 'onTabNewFeedClicked'");
    target.newFeedTab = Utils.castView(view, R.id.new_feed_tab, "field 'newFeedTab'", ImageView.class);
    newFeedTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabNewFeedClicked();
      }
    });
    // The bar as a whole gets a listener that routes to emptyClick. Taps that land on the bar but
    // not on any tab therefore go to that handler.
    view = Utils.findRequiredView(source, R.id.tab_bar, "field 'tabBar' and method 'emptyClick'");
    target.tabBar = Utils.castView(view, R.id.tab_bar, "field 'tabBar'", ConstraintLayout.class);
    tabBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emptyClick();
      }
    });
    // The remaining views are bound without listeners, so unbind only has to null them.
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'searchContainer'", FrameLayout.class);
    target.toolRightTips = Utils.findRequiredViewAsType(source, R.id.tool_right_tips, "field 'toolRightTips'", TextView.class);
    target.tabPostTips = Utils.findRequiredViewAsType(source, R.id.tab_post_tips, "field 'tabPostTips'", TextView.class);
    target.mailboxIcon = Utils.findRequiredViewAsType(source, R.id.mailbox_icon, "field 'mailboxIcon'", FrameAnimationDrawableImageView.class);
    target.letterMesh = Utils.findRequiredViewAsType(source, R.id.letter_mesh, "field 'letterMesh'", MeshView.class);
    target.replyLetterAnimationLay = Utils.findRequiredViewAsType(source, R.id.reply_letter_animation_lay, "field 'replyLetterAnimationLay'", ConstraintLayout.class);
    target.searchGroup = Utils.findRequiredViewAsType(source, R.id.search_group, "field 'searchGroup'", SearchGroupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and then cleared before any other work. Any call that comes
    // after this one fails the null check.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gistraterGroup = null;
    target.fragmentContainer = null;
    target.tabPostImg = null;
    target.tabPost = null;
    target.tabSquareImg = null;
    target.tabSquare = null;
    target.tabImImg = null;
    target.tabIm = null;
    target.tabProfileImg = null;
    target.tabProfile = null;
    target.newFeedTab = null;
    target.tabBar = null;
    target.searchContainer = null;
    target.toolRightTips = null;
    target.tabPostTips = null;
    target.mailboxIcon = null;
    target.letterMesh = null;
    target.replyLetterAnimationLay = null;
    target.searchGroup = null;

    // Each retained view drops its listener, so the view no longer holds a reference to the
    // anonymous class that points at the activity. All six fields were set by the constructor, so
    // none of them is null at this point.
    tabPostView.setOnClickListener(null);
    tabPostView = null;
    tabSquareView.setOnClickListener(null);
    tabSquareView = null;
    tabImView.setOnClickListener(null);
    tabImView = null;
    tabProfileView.setOnClickListener(null);
    tabProfileView = null;
    newFeedTabView.setOnClickListener(null);
    newFeedTabView = null;
    tabBarView.setOnClickListener(null);
    tabBarView = null;
  }
}
