/*
 * Binds LoginActivity's view fields and click handlers to the views under an inflated layout, and
 * undoes that binding in unbind. The constructor looks up each id under source, stores typed views
 * in the activity's fields, and sets a debounced click listener that calls straight into an
 * activity method. Every view that gets a listener is also kept in a private field here, because
 * some of those views have no field on the activity and unbind still has to detach them. The
 * constructor must run first; unbind then works exactly once, and a second call throws.
 */
package com.veltetro.profilemail.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.view.IdentifyingCodeView;

/**
 * Holds the activity and the clickable views between construction and unbind; it keeps no other
 * state.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and so marks the bindings as
   * cleared.
   */
  private LoginActivity target;

  /**
   * Each of these private view fields exists only so unbind can remove the listener the
   * constructor set on that view.
   */
  private View loginWithPhoneView;

  private View quhaoView;

  private View phonePageView;

  private View yanzhengmaPageView;

  private View pswSettingPageView;

  private View resendBtnView;

  private View nextStepView;

  private View forgetPswView;

  private View nextStepYanzhengmaView;

  private View showHidePswView;

  private View pswNextStepView;

  private View userAgreementView;

  private View pwsReShowHidePswView;

  private View qqLoginView;

  private View wxLoginView;

  private View weiboLoginView;

  private View pageBackView;

  private View pageBackYanzhengMaView;

  private View pageBackPswView;

  /**
   * Must run on the UI thread, because it reads views and sets their listeners.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source holds no view with this id, and the text names the field
    // in that error, so a layout that lacks any bound id fails here rather than later.
    target.rootVie = Utils.findRequiredView(source, R.id.root_view, "field 'rootVie'");
    // loginWithPhone is stored as a plain View with no cast, and the same object is kept in
    // loginWithPhoneView for unbind.
    view = Utils.findRequiredView(source, R.id.login_witg_phone, "field 'loginWithPhone' and method 'loginPhone'");
    target.loginWithPhone = view;
    loginWithPhoneView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so a double tap
    // does not call loginPhone twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginPhone();
      }
    });
    target.regionText = Utils.findRequiredViewAsType(source, R.id.region_text, "field 'regionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.quhao, "field 'quhao' and method 'startCountryCode'");
    // castView checks that the view already found is a TextView, so the field and the listener
    // view are the same object and only one lookup is needed.
    target.quhao = Utils.castView(view, R.id.quhao, "field 'quhao'", TextView.class);
    quhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCountryCode();
      }
    });
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneInput'", EditText.class);
    target.pswInput = Utils.findRequiredViewAsType(source, R.id.pws_input, "field 'pswInput'", EditText.class);
    target.regPage = Utils.findRequiredViewAsType(source, R.id.reg_page, "field 'regPage'", ConstraintLayout.class);
    // The three page containers phonePage, yanzhengmaPage and pswSettingPage all route to the same
    // emptyClick. A tap on a page's background that no child view takes is therefore handled by
    // the activity.
    view = Utils.findRequiredView(source, R.id.phone_page, "field 'phonePage' and method 'emptyClick'");
    target.phonePage = Utils.castView(view, R.id.phone_page, "field 'phonePage'", ConstraintLayout.class);
    phonePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yanzhengma_page, "field 'yanzhengmaPage' and method 'emptyClick'");
    target.yanzhengmaPage = Utils.castView(view, R.id.yanzhengma_page, "field 'yanzhengmaPage'", ConstraintLayout.class);
    yanzhengmaPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.psw_setting_page, "field 'pswSettingPage' and method 'emptyClick'");
    target.pswSettingPage = Utils.castView(view, R.id.psw_setting_page, "field 'pswSettingPage'", ConstraintLayout.class);
    pswSettingPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyClick();
      }
    });
    // Views bound with findRequiredViewAsType get a field only and no listener, so unbind only
    // nulls them.
    target.yanzhengmaSentTo = Utils.findRequiredViewAsType(source, R.id.yanzhengma_sent_to, "field 'yanzhengmaSentTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.resend_btn, "field 'resendBtn' and method 'resendCode'");
    target.resendBtn = Utils.castView(view, R.id.resend_btn, "field 'resendBtn'", TextView.class);
    resendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'nextStep'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", ImageView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.textViewYanzhengma = Utils.findRequiredViewAsType(source, R.id.textView_yanzhengma, "field 'textViewYanzhengma'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_psw_btn, "field 'forgetPsw' and method 'forgetPsw'");
    target.forgetPsw = Utils.castView(view, R.id.forget_psw_btn, "field 'forgetPsw'", TextView.class);
    forgetPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPsw();
      }
    });
    // captcha is typed as IdentifyingCodeView, so the layout must declare that class for this id
    // or the cast check throws.
    target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", IdentifyingCodeView.class);
    target.captchaLayout = Utils.findRequiredViewAsType(source, R.id.captcha_layout, "field 'captchaLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma' and method 'yangzhengmaNextStep'");
    target.nextStepYanzhengma = Utils.castView(view, R.id.next_step_yanzhengma, "field 'nextStepYanzhengma'", ImageView.class);
    nextStepYanzhengmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yangzhengmaNextStep();
      }
    });
    target.textViewPswSetting = Utils.findRequiredViewAsType(source, R.id.textView_psw_setting, "field 'textViewPswSetting'", TextView.class);
    target.setPswDesc = Utils.findRequiredViewAsType(source, R.id.set_psw_desc, "field 'setPswDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_hide_psw, "field 'showHidePsw' and method 'togglePswDisplay'");
    target.showHidePsw = Utils.castView(view, R.id.show_hide_psw, "field 'showHidePsw'", ImageView.class);
    showHidePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePswDisplay();
      }
    });
    view = Utils.findRequiredView(source, R.id.psw_next_step, "field 'pswNextStep' and method 'pswNextStep'");
    target.pswNextStep = Utils.castView(view, R.id.psw_next_step, "field 'pswNextStep'", ImageView.class);
    pswNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pswNextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'userAgreement'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAgreement();
      }
    });
    target.pwsReInput = Utils.findRequiredViewAsType(source, R.id.pws_re_input, "field 'pwsReInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pws_re_show_hide_psw, "field 'pwsReShowHidePsw' and method 'toggleRePswDisplay'");
    target.pwsReShowHidePsw = Utils.castView(view, R.id.pws_re_show_hide_psw, "field 'pwsReShowHidePsw'", ImageView.class);
    pwsReShowHidePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleRePswDisplay();
      }
    });
    target.pswReinputLay = Utils.findRequiredViewAsType(source, R.id.psw_reinput_lay, "field 'pswReinputLay'", RelativeLayout.class);
    // qqLogin is the one social login button that is stored as a field on the activity as well as
    // bound to a method.
    view = Utils.findRequiredView(source, R.id.qq_login, "field 'qqLogin' and method 'loginQQ'");
    target.qqLogin = view;
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginQQ();
      }
    });
    // wx_login, weibo_login and the three back buttons are bound only to methods. The activity has
    // no field for them, and the private fields here are the only references unbind can use to
    // detach them.
    view = Utils.findRequiredView(source, R.id.wx_login, "method 'loginWechat'");
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_login, "method 'loginWeibo'");
    weiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWeibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_back, "method 'pageBack'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBack();
      }
    });
    // Each of the three back buttons calls its own activity method, so every page can handle going
    // back in its own way.
    view = Utils.findRequiredView(source, R.id.page_back_yanzhengma, "method 'pageBackYanzhengMa'");
    pageBackYanzhengMaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBackYanzhengMa();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_back_psw_setting, "method 'pageBackPsw'");
    pageBackPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBackPsw();
      }
    });
  }

  /**
   * Clears the bindings in a fixed order. It takes target, throws if it is already null, and sets
   * this.target to null before any other step, so a second call fails at once instead of touching
   * views that were already released. It then nulls the 27 activity fields and detaches and drops
   * the 19 listener views.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // For example, calling unbind twice leaves target null after the first call, so the second
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootVie = null;
    target.loginWithPhone = null;
    target.regionText = null;
    target.quhao = null;
    target.phoneInput = null;
    target.pswInput = null;
    target.regPage = null;
    target.phonePage = null;
    target.yanzhengmaPage = null;
    target.pswSettingPage = null;
    target.yanzhengmaSentTo = null;
    target.resendBtn = null;
    target.nextStep = null;
    target.textViewYanzhengma = null;
    target.forgetPsw = null;
    target.captcha = null;
    target.captchaLayout = null;
    target.nextStepYanzhengma = null;
    target.textViewPswSetting = null;
    target.setPswDesc = null;
    target.showHidePsw = null;
    target.pswNextStep = null;
    target.userAgreement = null;
    target.pwsReInput = null;
    target.pwsReShowHidePsw = null;
    target.pswReinputLay = null;
    target.qqLogin = null;

    // Each anonymous listener holds the activity passed to the constructor. Setting the listener
    // to null removes that path from the views back to the activity, which nulling the fields
    // alone would leave in place.
    loginWithPhoneView.setOnClickListener(null);
    loginWithPhoneView = null;
    quhaoView.setOnClickListener(null);
    quhaoView = null;
    phonePageView.setOnClickListener(null);
    phonePageView = null;
    yanzhengmaPageView.setOnClickListener(null);
    yanzhengmaPageView = null;
    pswSettingPageView.setOnClickListener(null);
    pswSettingPageView = null;
    resendBtnView.setOnClickListener(null);
    resendBtnView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    forgetPswView.setOnClickListener(null);
    forgetPswView = null;
    nextStepYanzhengmaView.setOnClickListener(null);
    nextStepYanzhengmaView = null;
    showHidePswView.setOnClickListener(null);
    showHidePswView = null;
    pswNextStepView.setOnClickListener(null);
    pswNextStepView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    pwsReShowHidePswView.setOnClickListener(null);
    pwsReShowHidePswView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
    weiboLoginView.setOnClickListener(null);
    weiboLoginView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
    pageBackYanzhengMaView.setOnClickListener(null);
    pageBackYanzhengMaView = null;
    pageBackPswView.setOnClickListener(null);
    pageBackPswView = null;
  }
}
