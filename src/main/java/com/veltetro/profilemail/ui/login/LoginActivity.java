/*
 * Runs the whole sign-in flow on one screen by showing and hiding several page layouts: a landing
 * page with social-login buttons, a phone-entry page, a captcha page and a password page. Shown
 * pages are pushed on pageStack, so onBackPressed can undo each step. A phone number first
 * requests a code for the current action ("login", "bind" or "reset"). The server's status then
 * picks password login or captcha login, and a verified captcha leads on to setting a password,
 * resetting it or binding. Third-party auth results arrive through onAuthResult, and a need_bind
 * reply sends the user into the phone flow carrying a bind token. Every successful path saves the
 * user, session and secret to AppPrefs, informs CCApplication, finishes, opens the main screen and
 * replays any pending deep link.
 */
package com.veltetro.profilemail.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.SnsLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.lightyear.R;
import com.veltetro.platform.model.auth.AuthResult;
import com.veltetro.platform.model.auth.ThirdPartyAuth;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.DeepLinkRouter;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.WechatUtils;
import com.veltetro.profilemail.data.CountryCode;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.OverdueSession;
import com.veltetro.profilemail.phone.PhoneUtils;
import com.veltetro.profilemail.ui.view.IdentifyingCodeView;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ThirdPartyAuth.AuthCallback so that onCreate can pass this activity to initLoginHelper,
 * and authorization results come back through onAuthResult.
 */
public class LoginActivity extends CCActivity implements ThirdPartyAuth.AuthCallback{


    @BindView(R.id.phone_page)
    ConstraintLayout phonePage;
    /**
     * Landing page and the bottom of pageStack. Popping it in onBackPressed leaves the activity
     * instead of showing another page.
     */
    @BindView(R.id.reg_page)
    ConstraintLayout regPage;
    @BindView(R.id.next_step)
    ImageView nextStep;
    @BindView(R.id.phone_number)
    EditText phoneInput;
    @BindView(R.id.next_step_yanzhengma)
    ImageView nextStepYanzhengma;
    @BindView(R.id.yanzhengma_sent_to)
    TextView yanzhengmaSentTo;
    @BindView(R.id.captcha)
    IdentifyingCodeView captcha;
    @BindView(R.id.resend_btn)
    TextView resendBtn;
    /**
     * Captcha page. Leaving it backwards resets action to "login" and clears verifyCode.
     */
    @BindView(R.id.yanzhengma_page)
    ConstraintLayout yanzhengmaPage;
    @BindView(R.id.user_agreement)
    TextView userAgreement;
    @BindView(R.id.pws_re_input)
    EditText pwsReInput;
    @BindView(R.id.pws_re_show_hide_psw)
    ImageView pwsReShowHidePsw;
    /**
     * Row holding the confirmation password field. It is visible only in the reset flow, and
     * onBackPressed uses that visibility to recognise a reset in progress.
     */
    @BindView(R.id.psw_reinput_lay)
    RelativeLayout pswReinputLay;
    @BindView(R.id.pws_input)
    EditText pswInput;
    @BindView(R.id.show_hide_psw)
    ImageView showHidePsw;
    @BindView(R.id.psw_next_step)
    ImageView pswNextStep;
    @BindView(R.id.psw_setting_page)
    ConstraintLayout pswSettingPage;
    @BindView(R.id.textView_yanzhengma)
    TextView textViewYanzhengma;
    @BindView(R.id.root_view)
    View rootVie;
    @BindView(R.id.textView_psw_setting)
    TextView textViewPswSetting;
    @BindView(R.id.set_psw_desc)
    TextView setPswDesc;
    /**
     * Shown only on the password-login page. It is hidden when setting a first password or a reset
     * password.
     */
    @BindView(R.id.forget_psw_btn)
    TextView forgetPsw;
    /**
     * Displays the selected country's region text. Tapping it opens the country picker.
     */
    @BindView(R.id.quhao)
    TextView quhao;
    @BindView(R.id.region_text)
    TextView regionText;
    @BindView(R.id.captcha_layout)
    RelativeLayout captchaLayout;
    @BindView(R.id.login_witg_phone)
    View loginWithPhone;
    @BindView(R.id.qq_login)
    View qqLogin;




    /**
     * Flag for the password field. togglePswDisplay inverts it before applying, so callers set it
     * to true and then toggle to force the field back to masked.
     */
    private boolean pswVisible = false;
    /**
     * Same inverted-before-use convention as pswVisible, for the confirmation field.
     */
    private boolean rePswVisible = false;
    /**
     * Ticks left before resend is enabled. showCaptchaPage resets it to 60 each time the captcha
     * page opens.
     */
    private int countdown = 60;
    /**
     * Status parsed from the code request. In the login flow, 1 opens the password page and any
     * other value opens the captcha page.
     */
    private int loginStatus = 0;
    /**
     * Number in international form, built in nextStep. Every later request (code, verify, login,
     * reset, bind) reuses it.
     */
    private String phoneNumber = "";
    private CountryCode countryCode;
    /**
     * One of "login", "bind" or "reset". requestCode sets it, and captcha verification,
     * pswNextStep and updatePswNextButton read it to pick their branch.
     */
    private String action = "login";
    /**
     * Last four-character captcha submitted. pswNextStep sends it for reset, or for login where
     * empty becomes null.
     */
    private String verifyCode = "";
    /**
     * Token from a social login that still needs a phone number. verifyCode's bind branch hands it
     * to loginByCredentials.
     */
    private String bindToken = "";
    /**
     * 0 by default. Becomes 1 when a social login reports the account must be bound, which makes
     * nextStep request a "bind" code instead of "login".
     */
    private int needBind = 0;
    /**
     * Visible pages in order. Every page that becomes visible is pushed, and onBackPressed pops
     * it.
     */
    private Stack<View> pageStack = new Stack<>();
    private io.reactivex.disposables.Disposable countdownDisposable;



    // swallows clicks on the page backgrounds
    @OnClick({R.id.phone_page, R.id.yanzhengma_page, R.id.psw_setting_page})
    void emptyClick() {
    }

    /**
     * Hooks one subscription to each of the three text fields. Each onNext re-checks whether the
     * matching next button may be enabled. Errors and completion are ignored, and onCreate calls
     * this once.
     */
    private void bindInputWatchers() {
        Observable<TextViewAfterTextChangeEvent> nickObservable = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(phoneInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent> observer = new io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent t) {
                // Enabled whenever the field is non-empty, without trimming. For example "  "
                // enables the button, but nextStep trims, finds nothing and shows a toast instead
                // of requesting.
                nextStep.setEnabled(!TextUtils.isEmpty(phoneInput.getText().toString()));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };

        nickObservable.subscribeWith(observer);
        subscribe((io.reactivex.disposables.Disposable) observer);


        Observable<TextViewAfterTextChangeEvent> pswObservable = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(pswInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        // The variable is reused, but the previous observer has already been handed to subscribe,
        // so replacing the reference does not drop it.
        observer = new io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent t) {
                // Both password fields feed the same check, so editing either one re-evaluates the
                // button.
                updatePswNextButton();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };

        pswObservable.subscribeWith(observer);
        subscribe((io.reactivex.disposables.Disposable) observer);

        pswObservable = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(pwsReInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        observer = new io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent textChangeEvent) {
                updatePswNextButton();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };

        pswObservable.subscribeWith(observer);
        subscribe((io.reactivex.disposables.Disposable) observer);
    }

    /**
     * Allows lengths 6 to 16 inclusive. For example, 5 characters disables the button, 6 enables
     * it and 17 disables it. In reset mode both fields must be in range; whether they match is
     * checked only later, in pswNextStep.
     */
    void updatePswNextButton() {
        String psw = pswInput.getText().toString();
        if("reset".equals(action))
        {
            String rePsw = pwsReInput.getText().toString();

            if(TextUtils.isEmpty(psw) || psw.length() < 6 || psw.length() > 16 ||
                    TextUtils.isEmpty(rePsw)
                    || rePsw.length() < 6 || rePsw.length() > 16){
                pswNextStep.setEnabled(false);
            } else {
                pswNextStep.setEnabled(true);
            }
        }
        else
        {
            if(TextUtils.isEmpty(psw) || psw.length() < 6 || psw.length() > 16){
                pswNextStep.setEnabled(false);
            } else {
                pswNextStep.setEnabled(true);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        // Sets the default country before anything reads countryCode. This must come after
        // setContentView because it writes to quhao and regionText.
        setCountryCode(new CountryCode("CN", "中国", "China", 86));
        LogUtil.logDebug("dev", "login");
        bindInputWatchers();

        // The agreement string is parsed as HTML, so markup inside the resource is rendered.
        userAgreement.setText(Html.fromHtml(getString(R.string.user_agreement2)));
        // Makes the landing page the bottom of the stack, which onBackPressed relies on to know
        // when to exit.
        pushPage(regPage);
        // The thirdLogin methods call loginHelper, so this call must run before any social-login
        // button is used.
        initLoginHelper(this);
        qqLogin.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Passing 0, 0 removes the transition animation for every activity this screen starts,
        // including the country picker.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with a fade-out instead of the default exit animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @OnClick(R.id.page_back)
    void pageBack() {
        // All three page back buttons go through onBackPressed, so the stack logic stays the
        // single way back.
        onBackPressed();
    }

    @OnClick(R.id.page_back_psw)
    void pageBackPsw() {
        onBackPressed();
    }

    @OnClick(R.id.page_back_yanzhengma)
    void pageBackYanzhengMa() {
        onBackPressed();
    }

    /**
     * Only records the page. Callers must make it visible and hide the previous page themselves.
     */
    private void pushPage(View page){
        pageStack.push(page);
    }

    /**
     * Pops the current page and shows the one below it, unless the popped page is the landing
     * page. For example, with the stack [reg, phone, captcha], back hides captcha, resets action
     * to "login" and shows phone. A second back shows reg and hides the keyboard, and a third pops
     * reg and exits.
     */
    @Override
    public void onBackPressed() {
        if (pageStack.isEmpty()) {
            super.onBackPressed();
        } else {
            View page = pageStack.pop();
            if (page == regPage) {
                super.onBackPressed();
            } else {
                page.setVisibility(View.GONE);
                // A visible confirmation row means the reset page is being left. Both fields are
                // cleared and forced back to masked, so a later visit starts clean.
                if (page == pswSettingPage && pswReinputLay.getVisibility() == View.VISIBLE) {
                    pswReinputLay.setVisibility(View.GONE);
                    pswInput.setText("");
                    // Setting the flag to true and then toggling leaves it false, so the field
                    // ends up masked.
                    pswVisible = true;
                    togglePswDisplay();
                    pwsReInput.setText("");
                    rePswVisible = true;
                    toggleRePswDisplay();
                }
                if (page == yanzhengmaPage) {
                    action = "login";
                    verifyCode = "";
                }
                // Cannot be empty here: regPage is pushed first in onCreate, and popping it takes
                // the exit branch above.
                View preView = pageStack.peek();
                preView.setVisibility(View.VISIBLE);
                if (preView == regPage) {
                    CommonUtils.hideKeyboard(this, phoneInput);
                }

            }
        }
    }

    @OnClick(R.id.show_hide_psw)
    void togglePswDisplay() {
        // Flips first and then applies, so true shows plain text and false masks with dots.
        pswVisible = !pswVisible;
        if (pswVisible) {
            pswInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showHidePsw.setImageResource(R.drawable.login_set_password_show_icon);
        } else {
            pswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showHidePsw.setImageResource(R.drawable.login_set_password_hide_icon);
        }
    }

    @OnClick({R.id.pws_re_show_hide_psw})
    void toggleRePswDisplay() {
        rePswVisible = !rePswVisible;
        if (rePswVisible) {
            pwsReInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwsReShowHidePsw.setImageResource(R.drawable.login_set_password_show_icon);
        } else {
            pwsReInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwsReShowHidePsw.setImageResource(R.drawable.login_set_password_hide_icon);
        }
    }

    @OnClick(R.id.qq_login)
    void loginQQ(){
        thirdLoginQQ();
    }

    @OnClick(R.id.loginWechat)
    void loginWechat(){
        thirdLoginWechat();
    }

    @OnClick(R.id.loginWeibo)
    void loginWeibo(){
        thirdLoginWeibo();
    }

    /**
     * Clearing the field also fires the phone watcher, which disables the next button until
     * something is typed.
     */
    @OnClick(R.id.login_witg_phone)
    void loginPhone() {
        regPage.setVisibility(View.GONE);
        phonePage.setVisibility(View.VISIBLE);
        pushPage(phonePage);
        CommonUtils.showKeyboard(this, phoneInput);
        phoneInput.setText("");
    }

    @OnClick(R.id.next_step)
    void nextStep() {
        String number = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            CommonUtils.showToast(getString(R.string.please_enter_your_phone_number));
            return;
        }
        // Combines the typed number with the selected country's numeric code. The result is stored
        // for all later requests in this flow.
        phoneNumber = PhoneUtils.formatInternational(number, countryCode.getCode());
        // needBind is 1 only after a social login asked for binding, so the same page serves both
        // login and binding.
        requestCode(needBind == 0 ? "login" : "bind");
    }

    /**
     * Stores type in action once the code is sent, so resendCode repeats the same kind of code
     * request. On success, the reply's status and the type together choose the next page.
     */
    private void requestCode(final String type) {
        LogUtil.logDebugDefault("getMessageCode:number:" + phoneNumber);
        Observable<RawDataRsp> ob = CCApplication.getInstance().getApiService().getMessageCode(phoneNumber, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<RawDataRsp> callback = new HttpCallback<RawDataRsp>() {
            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onSuccess(RawDataRsp raw) {
                // Code 0 means success. Otherwise the server message is shown if there is one, and
                // the current page stays.
                if (raw.getCode() == 0) {
                    action = type;
                    phonePage.setVisibility(View.GONE);
                    String status = raw.getValueByKey("status");
                    loginStatus = Integer.parseInt(status);
                    if ("login".equals(type)) { // login
                        // Status 1 means the account already has a password, so a password page is
                        // shown instead of sending the user through the captcha.
                        if (loginStatus == 1) {
                            // has set password
                            // show login by password page
                            showLoginPasswordPage();
                        } else {
                            // not set password
                            // show login by captcha page
                            showCaptchaPage();
                        }
                    } else if("bind".equals(type)){
                        showCaptchaPage();
                    } else if("reset".equals(type)){
                        // A reset starts from the password page via the forget button, so that
                        // page is hidden before the captcha page is shown.
                        pswSettingPage.setVisibility(View.GONE);
                        showCaptchaPage();
                        // Must run after showCaptchaPage, because that method sets the title to
                        // the normal captcha text.
                        textViewYanzhengma.setText(R.string.reset_psw);
                    }
                } else {
                    String msg = raw.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.showToast(msg);
            }
        };
        ob.subscribeWith(callback);
        subscribe((io.reactivex.disposables.Disposable) callback);
    }

    /**
     * Password-login variant of the password page: the forget button is shown and the confirmation
     * row hidden. The keyboard opens 300 ms later, after the page switch.
     */
    private void showLoginPasswordPage() {
        pushPage(pswSettingPage);
        pswSettingPage.setVisibility(View.VISIBLE);
        textViewPswSetting.setText(R.string.input_psw);
        forgetPsw.setVisibility(View.VISIBLE);
        pswReinputLay.setVisibility(View.GONE);
        pswInput.setText("");
        pswVisible = true;
        togglePswDisplay();
        pswInput.postDelayed(() -> CommonUtils.showKeyboard(LoginActivity.this, pswInput), 300);
    }

    /**
     * Pushes and shows the captcha page, clears old input and starts a fresh resend countdown. The
     * resend button stays disabled and grey, showing the ticks left, until the counter reaches 0.
     */
    private void showCaptchaPage() {
        if (pageStack.isEmpty() || pageStack.peek() != yanzhengmaPage) {
            pushPage(yanzhengmaPage);
        }
        yanzhengmaPage.setVisibility(View.VISIBLE);
        yanzhengmaSentTo.setText(getString(R.string.yanzhengma_sent_to, phoneNumber));
        textViewYanzhengma.setText(R.string.input_yanzhengma);
        countdown = 60;
        resendBtn.setEnabled(false);
        resendBtn.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.c1));
        resendBtn.setText(getString(R.string.resend2, "" + countdown));
        captcha.clearContent();
        Flowable<Long> observable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.subscribers.DisposableSubscriber<Long> observer = new io.reactivex.subscribers.DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                // Counts down once per emission. From 60, the sixtieth emission brings it to 0,
                // which re-enables resend and restores the primary colour.
                countdown--;
                if (countdown == 0) {
                    // Disposing here stops further emissions, so the counter never goes below 0
                    // and the label is not overwritten.
                    this.dispose();
                    resendBtn.setEnabled(true);
                    resendBtn.setText(getString(R.string.resend));
                    resendBtn.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.app_primary_color));
                } else {
                    resendBtn.setText(getString(R.string.resend2, "" + countdown));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = observer;
        observable.subscribeWith(observer);
        subscribe((io.reactivex.disposables.Disposable) observer);
        CommonUtils.showKeyboard(LoginActivity.this, captcha.editText);
    }

    /**
     * Variant for an account that logged in by captcha without a password. It looks like the login
     * page but has the "set password" title and no forget button.
     */
    private void showSetPasswordPage() {
        pushPage(pswSettingPage);
        pswSettingPage.setVisibility(View.VISIBLE);
        textViewPswSetting.setText(R.string.set_psw);
        forgetPsw.setVisibility(View.GONE);
        pswReinputLay.setVisibility(View.GONE);
        pswInput.setText("");
        pswVisible = true;
        togglePswDisplay();
        pswInput.postDelayed(() -> CommonUtils.showKeyboard(LoginActivity.this, pswInput), 300);
    }

    @OnClick({R.id.next_step_yanzhengma})
    void yangzhengmaNextStep() {
        String yzm = captcha.getTextContent();

        // Exactly four characters are required. Anything else is silently ignored, with no toast.
        if (TextUtils.isEmpty(yzm) || yzm.length() != 4) {
            return;
        }
        // Stored before verification so that pswNextStep can send the same code with the password.
        verifyCode = yzm;
        verifyCode(yzm, action);
    }

    /**
     * Verifies the captcha for the current type. Login opens the set-password page, bind goes
     * straight to loginByCredentials, and reset opens the password page with its confirmation row.
     */
    private void verifyCode(final String yzm, final String type) {
        Observable<RawDataRsp> ob = CCApplication.getInstance().getApiService().verifyMessageCode(phoneNumber, type, yzm)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        HttpCallback<RawDataRsp> callback = new HttpCallback<RawDataRsp>() {
            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // For "bind", the loading indicator is left up because loginByCredentials starts
                // another request right away and hides it when that request ends.
                if(!"bind".equals(type)){
                    hideLoading();
                }
            }

            @Override
            public void onSuccess(RawDataRsp raw) {
                if (raw.getCode() == 0) {
                    if ("login".equals(type)) { // login
                        yanzhengmaPage.setVisibility(View.GONE);
                        showSetPasswordPage();
                    } else if ("bind".equals(type)) {
                        // The verified captcha and the stored bindToken are passed as credential
                        // and password to the bindPhone request.
                        loginByCredentials(yzm, bindToken);
                    } else if ("reset".equals(type)) {
                        yanzhengmaPage.setVisibility(View.GONE);
                        pswSettingPage.setVisibility(View.VISIBLE);
                        pushPage(pswSettingPage);
                        textViewPswSetting.setText(R.string.set_news_psw);
                        // Only the reset flow shows the confirmation field, which makes
                        // updatePswNextButton and pswNextStep require both entries.
                        pswReinputLay.setVisibility(View.VISIBLE);
                        forgetPsw.setVisibility(View.GONE);
                        pswInput.setText("");
                        pswVisible = true;
                        togglePswDisplay();
                        pwsReInput.setText("");
                        rePswVisible = true;
                        toggleRePswDisplay();
                    }
                } else {
                    if ("bind".equals(type)) {
                        hideLoading();
                    }
                    String msg = raw.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if ("bind".equals(type)) {
                    hideLoading();
                }
                CommonUtils.showToast(msg);
            }
        };
        ob.subscribeWith(callback);
        subscribe((io.reactivex.disposables.Disposable) callback);
    }

    /**
     * Sends bindPhone with the formatted number, the captcha and the bind token. It shows loading
     * itself rather than in onStart, which continues the indicator left up by verifyCode.
     */
    private void loginByCredentials(String credential, String password){
        showLoading();
        Observable<CommonRsp<CommonLoginData>> ob = CCApplication.getInstance().getApiService().bindPhone(phoneNumber, credential, password)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        HttpCallback<CommonRsp<CommonLoginData>> callback = new HttpCallback<CommonRsp<CommonLoginData>>() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onSuccess(CommonRsp<CommonLoginData> rsp) {
                if (rsp.getCode() == 0) {
                    // The account is saved to AppPrefs before onUserLogin and initAfterLogin run,
                    // in the same order as the other login paths.
                    AppPrefs.saveMyUserInfo(new User(rsp.getData().getUser()));
                    AppPrefs.saveSession(rsp.getData().getSession());
                    AppPrefs.saveSecretKey(rsp.getData().getSecret());
                    CCApplication.getInstance().refreshUserInfo();
                    CCApplication.getInstance().bindAccount();
                    // Finishes before opening the main screen. The pending deep link is then
                    // routed on top of it.
                    finish();
                    Navigator.openMain(LoginActivity.this);
                    handlePendingAction();
                } else {
                    String msg = rsp.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.showToast(msg);
            }
        };
        ob.subscribeWith(callback);
        subscribe((io.reactivex.disposables.Disposable) callback);
    }

    /**
     * Clears the stored action before routing it, so a deep link saved before login is replayed
     * only once.
     */
    private void handlePendingAction() {
        String pendingAction = AppPrefs.getSceneRestoreUrl();
        if (!TextUtils.isEmpty(pendingAction)) {
            AppPrefs.saveSceneRestoreUrl("");
            DeepLinkRouter.openStoredLink(this, pendingAction);
        }
    }

    /**
     * Ignores an empty password. In reset mode it requires both entries to match and calls
     * resetPassword with the stored captcha. Otherwise it logs in by phone, through the temp API
     * service with the temp token when one is stored, or through the normal service when none is.
     */
    @OnClick(R.id.psw_next_step)
    void pswNextStep() {
        final String psw = pswInput.getText().toString();
        if (TextUtils.isEmpty(psw)) {
            return;
        }

        Observable<CommonRsp<CommonLoginData>> ob = null;
        if ("reset".equals(action)) {
            final String rePsw = pwsReInput.getText().toString();
            if (!psw.equals(rePsw)) {
                CommonUtils.showToastRes(R.string.psw_not_equal);
                return;
            }
            ob = CCApplication.getInstance().getApiService().resetPassword(phoneNumber, verifyCode, psw, 1);
        } else {
            if (TextUtils.isEmpty(AppPrefs.getTempToken())) {
                // An empty verifyCode is sent as null. A pure password login sends no captcha,
                // while the captcha-then-set-password path sends the four characters entered
                // earlier.
                ob = CCApplication.getInstance().getApiService().loginByPhone(phoneNumber ,TextUtils.isEmpty(verifyCode) ? null : verifyCode, psw, ClientInfo.getClientInfo("huawei").toJson(), 1);
            } else {
                ob = CCApplication.getInstance().getApiService().loginByPhoneWithToken(phoneNumber ,TextUtils.isEmpty(verifyCode) ? null : verifyCode, psw, ClientInfo.getClientInfo("huawei").toJson(), 1, AppPrefs.getTempToken());
            }
        }
        ob = ob.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CommonLoginData>> callback = new HttpCallback<CommonRsp<CommonLoginData>>() {
            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onSuccess(CommonRsp<CommonLoginData> rsp) {
                if (rsp.getCode() == 0) {
                    // Clears the login extra before saving the new account, the same as the social
                    // path does.
                    AppPrefs.setLoginExtra("");
                    AppPrefs.saveMyUserInfo(new User(rsp.getData().getUser()));
                    AppPrefs.saveSession(rsp.getData().getSession());
                    AppPrefs.saveSecretKey(rsp.getData().getSecret());
                    CCApplication.getInstance().refreshUserInfo();
                    CCApplication.getInstance().bindAccount();
                    // Hides the keyboard before finishing, since focus is still in the password
                    // field.
                    CommonUtils.hideKeyboard(LoginActivity.this, pswInput);
                    hideLoading();
                    finish();
                    Navigator.openMain(LoginActivity.this);
                    handlePendingAction();
                } else {
                    String msg = rsp.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.showToast(msg);
            }
        };
        ob.subscribeWith(callback);
        subscribe((io.reactivex.disposables.Disposable) callback);
    }

    @OnClick(R.id.forget_psw_btn)
    void forgetPsw() {
        // Reuses phoneNumber from the earlier step, so the reset code goes to the number already
        // entered.
        requestCode("reset");
    }

    @OnClick(R.id.user_agreement)
    void userAgreement() {
        Navigator.openH5Page(this, "https://app.example/EULA.html");
    }


    @OnClick(R.id.resend_btn)
    void resendCode() {
        // Repeats the last request type, so a bind or reset code is resent as bind or reset.
        requestCode(this.action);
    }

    @OnClick(R.id.quhao)
    void startCountryCode() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and other request codes leave the current country unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            CountryCode countryCode = data.getParcelableExtra("countryCode");
            setCountryCode(countryCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the country used by nextStep and refreshes both labels. onCreate calls it once for
     * the default.
     */
    public void setCountryCode(CountryCode countryCode) {
        this.countryCode = countryCode;
        quhao.setText(countryCode.getRegion(this));
        regionText.setText(countryCode.getName());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void thirdLoginWeibo() {
        // Platform ids match getThirdPartyName: 1 Wechat, 2 QQ, 3 Weibo.
        loginHelper.startLogin(3);
    }

    protected void thirdLoginQQ() {
        loginHelper.startLogin(2);
    }

    protected void thirdLoginWechat() {
        // Wechat is checked first; if it is not installed, a toast is shown and no authorization
        // starts.
        if(!WechatUtils.isWechatInstalled(this)){
            CommonUtils.showToastRes(com.ralnovo.fun.emojilibs.R.string.third_login_uninstall_weixin);
            return;
        }
        loginHelper.startLogin(1);
    }

    /**
     * Maps a platform id to its display name. An unknown id gives an empty string, so the error
     * toast shows only the message.
     */
    String getThirdPartyName(int type) {
        switch (type) {
            case 2:
                return getString(R.string.qq);
            case 1:
                return getString(R.string.wx);
            case 3:
                return getString(R.string.wb);
        }
        return "";
    }

    @Override
    public void onAuthResult(AuthResult result) {
        // A null result is ignored: no toast and no request.
        if (result == null) {
            return;
        }
        handleThirdAuthResult(result);
    }

    protected void handleThirdAuthResult(AuthResult result) {
        // Error code 0 means authorization succeeded and goes on to the server login. Any other
        // code shows an error naming the platform.
        if (result.getResultCode() == 0) {
            thirdPartyLogin(result);
        } else {
            showThirdAuthError(result.getResultDescription(), result.getPlatform());
        }
    }



    /**
     * Exchanges the social authorization for an account session. When a temp token is stored, the
     * temp API service is used and the token is passed along. Wechat sends an authorization code,
     * while QQ and Weibo send the open id and access token.
     */
    private void thirdPartyLogin(AuthResult result) {
        Observable<CommonRsp<SnsLoginData>> ob = null;
        if (TextUtils.isEmpty(AppPrefs.getTempToken())) {
            switch (result.getPlatform()) {
                case 2:
                    ob = CCApplication.getInstance().getApiService().snsLogin(2, 1,
                            result.getOpenId(), result.getAccessToken(), "", ClientInfo.getClientInfo("huawei").toJson());
                    break;
                case 1:
                    ob = CCApplication.getInstance().getApiService().snsLoginByCode(1, 1,
                            result.getCode(), ClientInfo.getClientInfo("huawei").toJson());
                    break;
                case 3:
                    ob = CCApplication.getInstance().getApiService().snsLogin(3, 1,
                            result.getOpenId(), result.getAccessToken(), "", ClientInfo.getClientInfo("huawei").toJson());
                    break;
            }
        } else {
            switch (result.getPlatform()) {
                case 2:
                    ob = CCApplication.getInstance().getApiService().snsLoginWithToken(2, 1,
                            result.getOpenId(), result.getAccessToken(), "", ClientInfo.getClientInfo("huawei").toJson(), AppPrefs.getTempToken());
                    break;
                case 1:
                    ob = CCApplication.getInstance().getApiService().snsLoginByCodeWithToken(1, 1,
                            result.getCode(), ClientInfo.getClientInfo("huawei").toJson(), AppPrefs.getTempToken());
                    break;
                case 3:
                    ob = CCApplication.getInstance().getApiService().snsLoginWithToken(3, 1,
                            result.getOpenId(), result.getAccessToken(), "", ClientInfo.getClientInfo("huawei").toJson(), AppPrefs.getTempToken());
                    break;
            }
        }
        ob = ob.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        HttpCallback<CommonRsp<SnsLoginData>> callback = new HttpCallback<CommonRsp<SnsLoginData>>() {
            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onSuccess(CommonRsp<SnsLoginData> rsp) {
                if (rsp.getCode() == 0) {
                    AppPrefs.setLoginExtra("");
                    // Stored even when it is 0, which clears any earlier bind state so nextStep
                    // goes back to requesting login codes.
                    needBind = rsp.getData().getNeed_bind();
                    if (needBind == 1) {
                        // the account still has to be bound to a phone number
                        bindToken = rsp.getData().getBind_token();

                        // Sends the user to the phone page. The next code request becomes "bind",
                        // and bindToken is used once the captcha is verified.
                        regPage.setVisibility(View.GONE);
                        phonePage.setVisibility(View.VISIBLE);
                        pushPage(phonePage);
                        phoneInput.setText("");
                    } else {
                        AppPrefs.saveMyUserInfo(new User(rsp.getData().getUser()));
                        AppPrefs.saveSession(rsp.getData().getSession());
                        AppPrefs.saveSecretKey(rsp.getData().getSecret());
                        CCApplication.getInstance().refreshUserInfo();
                        CCApplication.getInstance().bindAccount();
                        finish();
                        Navigator.openMain(LoginActivity.this);
                        handlePendingAction();
                    }
                } else {
                    String msg = rsp.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.showToast(msg);
            }
        };
        ob.subscribeWith(callback);
        subscribe((io.reactivex.disposables.Disposable) callback);
    }


    protected void showThirdAuthError(String errorMessage, int platform) {
        // Builds the platform name followed by either the formatted error text or a generic
        // failure text when no message is given. For example, platform 2 with a message gives the
        // QQ name plus the formatted message.
        CommonUtils.showToastWithDuration(getThirdPartyName(platform) + (errorMessage != null ? String.format(getString(R.string.third_auth_failed_with_msg), errorMessage) : getString(R.string.third_auth_failed)),
                1);
    }

    /**
     * Receives OverdueSession events on the main thread. The body is empty, so this screen takes
     * no action on them.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession event) {

    }
}
