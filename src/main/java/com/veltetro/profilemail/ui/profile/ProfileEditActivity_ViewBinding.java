/*
 * Connects ProfileEditActivity's @BindView fields and @OnClick methods to its layout. The
 * constructor finds each view under source and assigns it to the activity. For six clickable rows
 * it also keeps the view and attaches a listener that calls the activity's handler. unbind must
 * follow once: it empties the activity's view fields and detaches those listeners, and a second
 * call throws.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.view.SettingItemView;

public class ProfileEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it first so that a repeat call is
   * detected.
   */
  private ProfileEditActivity target;

  private View userHeadLayView;

  private View nameView;

  private View genderView;

  private View birthdayView;

  private View districtView;

  private View signatureLayView;

  @UiThread
  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field, so a layout mismatch shows when the screen is bound rather than later as a null.
    target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
    // createCircleToolbarDivLine is declared as a plain View, so no type check is done.
    target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.settingRightIcon = Utils.findRequiredViewAsType(source, R.id.setting_right_icon, "field 'settingRightIcon'", ImageView.class);
    // The header layout's click goes to onViewClicked, which starts the storage check and the
    // photo chooser.
    view = Utils.findRequiredView(source, R.id.user_head_lay, "field 'userHeadLay' and method 'onViewClicked'");
    target.userHeadLay = Utils.castView(view, R.id.user_head_lay, "field 'userHeadLay'", ConstraintLayout.class);
    userHeadLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // bindUserInfo also hands name and district a handler through setOnItemClick, separate from
    // the listeners attached here.
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'onNameClicked'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", SettingItemView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender, "field 'gender' and method 'onGenderClicked'");
    target.gender = Utils.castView(view, R.id.gender, "field 'gender'", SettingItemView.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderClicked();
      }
    });
    target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
    // The birthday row's click opens the date picker in onBirthdayLayoutClicked.
    view = Utils.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'onBirthdayLayoutClicked'");
    target.birthday = Utils.castView(view, R.id.birthday, "field 'birthday'", SettingItemView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.district, "field 'district' and method 'onDistrictClicked'");
    target.district = Utils.castView(view, R.id.district, "field 'district'", SettingItemView.class);
    districtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDistrictClicked();
      }
    });
    target.setting2 = Utils.findRequiredViewAsType(source, R.id.setting_2, "field 'setting2'", LinearLayout.class);
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    // The listener sits on the whole signature LinearLayout, not the TextView inside it, so a tap
    // anywhere on the row opens the editor.
    view = Utils.findRequiredView(source, R.id.signature_lay, "field 'signatureLay' and method 'onSignatureLayClicked'");
    target.signatureLay = Utils.castView(view, R.id.signature_lay, "field 'signatureLay'", LinearLayout.class);
    signatureLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureLayClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditActivity target = this.target;
    // Calling unbind twice throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled, so any code that reads them after unbind gets null.
    target.createCircleToolbar = null;
    target.createCircleToolbarDivLine = null;
    target.userHead = null;
    target.settingRightIcon = null;
    target.userHeadLay = null;
    target.name = null;
    target.gender = null;
    target.setting1 = null;
    target.birthday = null;
    target.district = null;
    target.setting2 = null;
    target.signatureText = null;
    target.signatureLay = null;

    // Listeners are cleared before the saved views are dropped, since each anonymous listener
    // references the activity.
    userHeadLayView.setOnClickListener(null);
    userHeadLayView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    districtView.setOnClickListener(null);
    districtView = null;
    signatureLayView.setOnClickListener(null);
    signatureLayView = null;
  }
}
