/*
 * Connects the views of the VerifyMobileActivity layout to the activity's fields and click
 * handlers, and later disconnects them. The constructor looks up each id in the given root view,
 * checks its type, and stores it in the matching field of the target activity. Eight of those
 * views also get a click listener that calls one method on the activity; their View references are
 * kept here as well. unbind() reverses this. It may be called once only, after the constructor.
 */
package com.veltetro.profilemail.ui.setting;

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
import com.veltetro.profilemail.ui.view.IdentifyingCodeView;

/**
 * Binding is one-shot: create it with a target and root view, then call unbind() once when the
 * views should be released.
 */
public class VerifyMobileActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind(), so a null value means the bindings have
   * already been cleared.
   */
  private VerifyMobileActivity target;

  /**
   * This field and the seven below keep their own reference to each clickable view, because
   * unbind() clears the target's fields first and still needs these to remove the listeners.
   */
  private View viewPageBackYanzhengma;

  private View viewResendBtn;

  private View viewNextStepYanzhengma;

  private View viewPageBack;

  private View viewQuhao;

  private View viewNextStep;

  private View viewPageBackPswSetting;

  private View viewPswNextStep;

  /**
   * Needs source to contain every bound id. The yanzhengma page, phone page and password page are
   * all looked up in the same source, so one layout must hold all three.
   */
  @UiThread
  public VerifyMobileActivity_ViewBinding(final VerifyMobileActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field and the method, so the error raised when the id is
    // missing says what the lookup was for.
    view = Utils.findRequiredView(source, R.id.page_back_yanzhengma, "field 'pageBackYanzhengma' and method 'pageBackYanzhengMa'");
    // The looked-up view is cast separately so that the same View object can be both stored as the
    // field and given the click listener.
    target.pageBackYanzhengma = Utils.castView(view, R.id.page_back_yanzhengma, "field 'pageBackYanzhengma'", ImageView.class);
    viewPageBackYanzhengma = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs pageBackYanzhengMa once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pageBackYanzhengMa();
      }
    });
    // Plain fields with no click handler are found and type-checked in one call, and no extra
    // reference is kept here.
    target.textViewYanzhengma = Utils.findRequiredViewAsType(source, R.id.textView_yanzhengma, "field 'textViewYanzhengma'", TextView.class);
    target.yanzhengmaSentTo = Utils.findRequiredViewAsType(source, R.id.yanzhengma_sent_to, "field 'yanzhengmaSentTo'", TextView.class);
    target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", IdentifyingCodeView.class);
    target.captchaLayout = Utils.findRequiredViewAsType(source, R.id.captcha_layout, "field 'captchaLayout'", RelativeLayout.class);
    // Tapping resend_btn calls resendCode on the activity.
    view = Utils.findRequiredView(source, R.id.resend_btn, "field 'resendBtn' and method 'resendCode'");
    target.resendBtn = Utils.castView(view, R.id.resend_btn, "field 'resendBtn'", TextView.class);
    viewResendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma' and method 'yangzhengmaNextStep'");
    target.nextStepYanzhengma = Utils.castView(view, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma'", ImageView.class);
    viewNextStepYanzhengma = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yangzhengmaNextStep();
      }
    });
    // Container for the yanzhengma page, bound along with its child views.
    target.yanzhengmaPage = Utils.findRequiredViewAsType(source, R.id.yanzhengma_page, "field 'yanzhengmaPage'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.page_back, "field 'pageBack' and method 'pageBack'");
    target.pageBack = Utils.castView(view, R.id.page_back, "field 'pageBack'", ImageView.class);
    viewPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pageBack();
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    // quhao is a TextView, but its click calls startCountryCode on the activity.
    view = Utils.findRequiredView(source, R.id.quhao, "field 'quhao' and method 'startCountryCode'");
    target.quhao = Utils.castView(view, R.id.quhao, "field 'quhao'", TextView.class);
    viewQuhao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCountryCode();
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.phoneNumberLay = Utils.findRequiredViewAsType(source, R.id.phone_number_lay, "field 'phoneNumberLay'", LinearLayout.class);
    // divider2 is bound as a plain View, so any widget type with this id is accepted.
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'nextStep'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", ImageView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextStep();
      }
    });
    // Container for the phone number page.
    target.phonePage = Utils.findRequiredViewAsType(source, R.id.phone_page, "field 'phonePage'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.page_back_psw_setting, "field 'pageBackPswSetting' and method 'pageBackPsw'");
    target.pageBackPswSetting = Utils.castView(view, R.id.page_back_psw_setting, "field 'pageBackPswSetting'", ImageView.class);
    viewPageBackPswSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pageBackPsw();
      }
    });
    target.textViewPswSetting = Utils.findRequiredViewAsType(source, R.id.textView_psw_setting, "field 'textViewPswSetting'", TextView.class);
    target.setPswDesc = Utils.findRequiredViewAsType(source, R.id.set_psw_desc, "field 'setPswDesc'", TextView.class);
    // pwsInput and pwsReInput are both EditText fields on the password page, each with its own
    // layout container.
    target.pwsInput = Utils.findRequiredViewAsType(source, R.id.pws_input, "field 'pwsInput'", EditText.class);
    target.pswInputLay = Utils.findRequiredViewAsType(source, R.id.psw_input_lay, "field 'pswInputLay'", RelativeLayout.class);
    target.pwsReInput = Utils.findRequiredViewAsType(source, R.id.pws_re_input, "field 'pwsReInput'", EditText.class);
    target.pswReinputLay = Utils.findRequiredViewAsType(source, R.id.psw_reinput_lay, "field 'pswReinputLay'", RelativeLayout.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.psw_layout, "field 'pswLayout'", LinearLayout.class);
    // forgetPswBtn is bound, but no listener is set on it here.
    target.forgetPswBtn = Utils.findRequiredViewAsType(source, R.id.forget_psw_btn, "field 'forgetPswBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.psw_next_step, "field 'pswNextStep' and method 'pswNextStep'");
    target.pswNextStep = Utils.castView(view, R.id.psw_next_step, "field 'pswNextStep'", TextView.class);
    viewPswNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pswNextStep();
      }
    });
    // Container for the password page, bound last.
    target.pswSettingPage = Utils.findRequiredViewAsType(source, R.id.psw_setting_page, "field 'pswSettingPage'", ConstraintLayout.class);
  }

  /**
   * Clears every field set in the constructor and detaches all eight listeners. A second call
   * throws instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    VerifyMobileActivity target = this.target;
    // Reading the field into a local and checking it first makes a repeat unbind() fail before any
    // state is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means the activity no longer holds the views after unbinding.
    target.pageBackYanzhengma = null;
    target.textViewYanzhengma = null;
    target.yanzhengmaSentTo = null;
    target.captcha = null;
    target.captchaLayout = null;
    target.resendBtn = null;
    target.nextStepYanzhengma = null;
    target.yanzhengmaPage = null;
    target.pageBack = null;
    target.textView = null;
    target.textView2 = null;
    target.quhao = null;
    target.phoneNumber = null;
    target.phoneNumberLay = null;
    target.divider2 = null;
    target.nextStep = null;
    target.phonePage = null;
    target.pageBackPswSetting = null;
    target.textViewPswSetting = null;
    target.setPswDesc = null;
    target.pwsInput = null;
    target.pswInputLay = null;
    target.pwsReInput = null;
    target.pswReinputLay = null;
    target.pswLayout = null;
    target.forgetPswBtn = null;
    target.pswNextStep = null;
    target.pswSettingPage = null;

    // Removing each listener drops the anonymous class, which captured target. Without this the
    // view would keep the activity reachable.
    viewPageBackYanzhengma.setOnClickListener(null);
    viewPageBackYanzhengma = null;
    viewResendBtn.setOnClickListener(null);
    viewResendBtn = null;
    viewNextStepYanzhengma.setOnClickListener(null);
    viewNextStepYanzhengma = null;
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewQuhao.setOnClickListener(null);
    viewQuhao = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewPageBackPswSetting.setOnClickListener(null);
    viewPageBackPswSetting = null;
    viewPswNextStep.setOnClickListener(null);
    viewPswNextStep = null;
  }
}
