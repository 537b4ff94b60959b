/*
 * Wires ProfileDetailActivity to its layout. The constructor looks up each view by id under source
 * and stores it in the activity's field. For four of those views it also installs a click listener
 * that calls the matching activity method. unbind reverses this, must come after the constructor,
 * and throws on a second call.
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
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;

public class ProfileDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this fills; unbind sets it to null, and that null also marks the binding
   * as already cleared.
   */
  private ProfileDetailActivity target;

  /**
   * These four View fields keep the clickable views so unbind can still detach their listeners
   * after the activity's own fields are nulled.
   */
  private View closeView;

  private View editProfileView;

  private View moreView;

  private View optBtnView;

  @UiThread
  public ProfileDetailActivity_ViewBinding(final ProfileDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view has another type;
    // the quoted text names the field in that error.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.userHeadBg = Utils.findRequiredViewAsType(source, R.id.user_head_bg, "field 'userHeadBg'", FCImageView.class);
    // Each clickable view is found once as a plain View, kept for unbind, then cast for the
    // activity field, so one instance gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onCloseClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been dispatched, so
    // quick repeated taps do not stack up calls to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_profile, "field 'editProfile' and method 'onEditProfileClicked'");
    target.editProfile = Utils.castView(view, R.id.edit_profile, "field 'editProfile'", IconTextBtn.class);
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onMoreClicked'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.opt_btn, "field 'optBtn' and method 'onOptBtnClick'");
    target.optBtn = Utils.castView(view, R.id.opt_btn, "field 'optBtn'", IconTextBtn.class);
    optBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileDetailActivity target = this.target;
    // A second unbind fails fast, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.userHeadBg = null;
    target.close = null;
    target.title = null;
    target.editProfile = null;
    target.more = null;
    target.toolbar = null;
    target.optBtn = null;

    // Listeners are removed because each anonymous listener holds the activity; only then are the
    // saved view references dropped.
    closeView.setOnClickListener(null);
    closeView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    optBtnView.setOnClickListener(null);
    optBtnView = null;
  }
}
