/*
 * Binds the WelcomeMsgActivity layout views to the activity's fields and sends avatar taps to
 * onViewClicked. The constructor fills the fields and attaches the listener, and unbind() clears
 * them again. unbind() may be called once only.
 */
package com.veltetro.profilemail.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class WelcomeMsgActivity_ViewBinding implements Unbinder {
  private WelcomeMsgActivity target;

  /**
   * Keeps the avatar view separately so that unbind() can remove its listener after the target's
   * adminHead field has been nulled.
   */
  private View viewAdminHead;

  @UiThread
  public WelcomeMsgActivity_ViewBinding(final WelcomeMsgActivity target, View source) {
    this.target = target;

    View view;
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    // Both a missing id and a view that is not an FCImageView raise an error that quotes this
    // description.
    view = Utils.findRequiredView(source, R.id.admin_head, "field 'adminHead' and method 'onViewClicked'");
    target.adminHead = Utils.castView(view, R.id.admin_head, "field 'adminHead'", FCImageView.class);
    viewAdminHead = view;
    // Debouncing drops further taps until the current one has been handled, so a double tap opens
    // the profile only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.adminName = Utils.findRequiredViewAsType(source, R.id.admin_name, "field 'adminName'", TextView.class);
    // The time id comes from the support library's R class rather than the app's, and it must be
    // the same id that the activity's @BindView uses.
    target.time = Utils.findRequiredViewAsType(source, android.support.v4.R.id.time, "field 'time'", TextView.class);
    target.welecomMsg = Utils.findRequiredViewAsType(source, R.id.welecom_msg, "field 'welecomMsg'", TextView.class);
    target.spaceName = Utils.findRequiredViewAsType(source, R.id.space_name, "field 'spaceName'", TextView.class);
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeMsgActivity target = this.target;
    // The null check guards against a second unbind(); the first call sets target to null right
    // after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.adminHead = null;
    target.adminName = null;
    target.time = null;
    target.welecomMsg = null;
    target.spaceName = null;
    target.setting1 = null;

    // Detaching the listener releases the captured activity reference held by the avatar view.
    viewAdminHead.setOnClickListener(null);
    viewAdminHead = null;
  }
}
