/*
 * Connects CreateProfileActivity's fields and click handlers to the views found under a given
 * root, and undoes that connection in unbind. The constructor looks up each id, casts it to the
 * field's type and assigns it directly on the activity, so those fields cannot be private. Views
 * that also carry a click method are kept in the view* fields and given a
 * DebouncingOnClickListener that forwards to the named method. unbind may run only once: it nulls
 * the activity's fields, detaches the listeners and drops its own references.
 */
package com.veltetro.profilemail.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CreateProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null.
   */
  private CreateProfileActivity target;

  /**
   * Views with a listener are kept only so that unbind can detach those listeners later.
   */
  private View viewHead;

  private View viewFemale;

  private View viewMale;

  private View viewDone;

  private View viewBack;

  private View viewNextStep;

  private View viewBirthday;

  /**
   * Runs on the UI thread after the layout exists. A missing id or a wrong view type makes the
   * lookup fail, and the quoted field and method names are used to identify the failing binding.
   */
  @UiThread
  public CreateProfileActivity_ViewBinding(final CreateProfileActivity target, View source) {
    this.target = target;

    View view;
    // For ids that also have a click method, findRequiredView is paired with castView so the same
    // View instance gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.head, "field 'headImageView' and method 'onTouxiangLayClicked'");
    target.headImageView = Utils.castView(view, R.id.head, "field 'headImageView'", FCHeadImageView.class);
    viewHead = view;
    // Forwards taps to onTouxiangLayClicked through DebouncingOnClickListener, which filters rapid
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouxiangLayClicked();
      }
    });
    // Field-only bindings use findRequiredViewAsType, which does the lookup and the cast in one
    // step.
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'nameInput'", EditText.class);
    target.birthdayText = Utils.findRequiredViewAsType(source, R.id.birthday_text, "field 'birthdayText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.female_view, "field 'sexFemale' and method 'onSexFemaleClicked'");
    target.sexFemale = Utils.castView(view, R.id.female_view, "field 'sexFemale'", ImageView.class);
    viewFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexFemaleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.male_view, "field 'sexMale' and method 'onSexMaleClicked'");
    target.sexMale = Utils.castView(view, R.id.male_view, "field 'sexMale'", ImageView.class);
    viewMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSexMaleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'pswNextStep' and method 'onPswNextStepClicked'");
    target.pswNextStep = Utils.castView(view, R.id.done, "field 'pswNextStep'", TextView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPswNextStepClicked();
      }
    });
    target.modifyHeadImg = Utils.findRequiredViewAsType(source, R.id.change_head, "field 'modifyHeadImg'", LinearLayout.class);
    // The back view calls onBackPressed directly, so a tap follows the same panel logic as the
    // system back key.
    view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'onBackPressed'");
    target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    target.profileTitle = Utils.findRequiredViewAsType(source, R.id.profile_title, "field 'profileTitle'", TextView.class);
    target.profileDesc = Utils.findRequiredViewAsType(source, R.id.profile_desc, "field 'profileDesc'", TextView.class);
    target.template1 = Utils.findRequiredViewAsType(source, R.id.template1, "field 'template1'", ImageView.class);
    target.template2 = Utils.findRequiredViewAsType(source, R.id.template2, "field 'template2'", ImageView.class);
    target.template3 = Utils.findRequiredViewAsType(source, R.id.template3, "field 'template3'", ImageView.class);
    target.templateLayout = Utils.findRequiredViewAsType(source, R.id.template_layout, "field 'templateLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onNext1Clicked'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", ImageView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext1Clicked();
      }
    });
    target.profilePage1 = Utils.findRequiredViewAsType(source, R.id.profile_page1, "field 'profilePage1'", ConstraintLayout.class);
    target.showHidePsw = Utils.findRequiredViewAsType(source, R.id.show_hide_psw, "field 'showHidePsw'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.birthday_layout, "field 'birthdayLayout' and method 'onBirthdayLayoutClicked'");
    target.birthdayLayout = Utils.castView(view, R.id.birthday_layout, "field 'birthdayLayout'", RelativeLayout.class);
    viewBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayLayoutClicked();
      }
    });
    target.profilePage2 = Utils.findRequiredViewAsType(source, R.id.profile_page2, "field 'profilePage2'", ConstraintLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
  }

  /**
   * Clears the activity's fields first and then the listeners. If the bindings are already gone it
   * throws IllegalStateException, so each binding may be released only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateProfileActivity target = this.target;
    // Reading target into a local before clearing it lets the remaining steps use the activity
    // after this.target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImageView = null;
    target.nameInput = null;
    target.birthdayText = null;
    target.sexFemale = null;
    target.sexMale = null;
    target.pswNextStep = null;
    target.modifyHeadImg = null;
    target.backView = null;
    target.profileTitle = null;
    target.profileDesc = null;
    target.template1 = null;
    target.template2 = null;
    target.template3 = null;
    target.templateLayout = null;
    target.nextStep = null;
    target.profilePage1 = null;
    target.showHidePsw = null;
    target.birthdayLayout = null;
    target.profilePage2 = null;
    target.rootView = null;

    // The listener is removed before the reference is dropped, so the view can no longer call back
    // into the released activity.
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewFemale.setOnClickListener(null);
    viewFemale = null;
    viewMale.setOnClickListener(null);
    viewMale = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
  }
}
