/*
 * Binds UserHeadPreviewActivity's view fields by id and wires the top layout. A debounced tap
 * calls onBackPressed, and a long press returns onViewClicked's result. unbind clears the fields
 * and both listeners, and it may run only once.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class UserHeadPreviewActivity_ViewBinding implements Unbinder {
  private UserHeadPreviewActivity target;

  /**
   * Kept apart from target.topLay so unbind can still remove the listeners after the target's
   * fields are nulled.
   */
  private View topLayView;

  @UiThread
  public UserHeadPreviewActivity_ViewBinding(final UserHeadPreviewActivity target, View source) {
    this.target = target;

    target.headPreviewImg = Utils.findRequiredViewAsType(source, R.id.head_preview_img, "field 'headPreviewImg'", FCImageView.class);
    target.menuMore = Utils.findRequiredViewAsType(source, R.id.menu_more, "field 'menuMore'", ImageView.class);
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    // findRequiredView throws if the id is missing. The description string names the field and
    // both methods for that error message.
    View view = Utils.findRequiredView(source, R.id.top_lay, "field 'topLay', method 'onBackPressed', and method 'onViewClicked'");
    target.topLay = view;
    topLayView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so rapid taps
    // trigger a single onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHeadPreviewActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headPreviewImg = null;
    target.menuMore = null;
    target.createCircleToolbar = null;
    target.topLay = null;

    topLayView.setOnClickListener(null);
    topLayView.setOnLongClickListener(null);
    topLayView = null;
  }
}
