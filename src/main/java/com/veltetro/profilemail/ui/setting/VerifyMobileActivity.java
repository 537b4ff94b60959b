/*
 * Runs the change-number flow over three pages in one layout: a code page, a new-number page and a
 * password page, with one visible at a time. The intent's mode becomes the first action, and
 * requestCode sends a code for it. A complete 4-digit entry goes to verifyCode, which picks the
 * next step by action: "unbind" stores the code and shows the number page, "bind" calls bindPhone
 * with both codes, and "reset" stores the code and shows the password page. The fields mobile,
 * action, unbindCode and resetCode carry state between these calls, so their order matters. A
 * successful change posts AccountRefreshEvent and finishes the screen.
 */
package com.veltetro.profilemail.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.UserAccountKeys;
import com.veltetro.profilemail.data.CountryCode;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.AccountRefreshEvent;
import com.veltetro.profilemail.phone.PhoneUtils;
import com.veltetro.profilemail.ui.login.CountryCodeActivity;
import com.veltetro.profilemail.ui.view.IdentifyingCodeView;

import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 修改电话界面声明文件
 */

public class VerifyMobileActivity extends CCActivity {

    @BindView(R.id.resend_btn)
    TextView resendBtn;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.next_step)
    ImageView nextStep;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.quhao)
    TextView quhao;
    @BindView(R.id.phone_number_lay)
    LinearLayout phoneNumberLay;
    @BindView(R.id.captcha_layout)
    RelativeLayout captchaLayout;
    @BindView(R.id.yanzhengma_sent_to)
    TextView yanzhengmaSentTo;
    @BindView(R.id.captcha)
    IdentifyingCodeView captcha;
    @BindView(R.id.next_step_yanzhengma)
    ImageView nextStepYanzhengma;
    @BindView(R.id.pws_input)
    EditText pwsInput;
    @BindView(R.id.psw_input_lay)
    RelativeLayout pswInputLay;
    @BindView(R.id.pws_re_input)
    EditText pwsReInput;
    @BindView(R.id.psw_reinput_lay)
    RelativeLayout pswReinputLay;
    @BindView(R.id.psw_layout)
    LinearLayout pswLayout;
    @BindView(R.id.psw_next_step)
    TextView pswNextStep;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.page_back)
    ImageView pageBack;
    @BindView(R.id.textView_psw_setting)
    TextView textViewPswSetting;
    @BindView(R.id.page_back_psw_setting)
    ImageView pageBackPswSetting;
    @BindView(R.id.textView_yanzhengma)
    TextView textViewYanzhengma;
    @BindView(R.id.page_back_yanzhengma)
    ImageView pageBackYanzhengma;
    @BindView(R.id.set_psw_desc)
    TextView setPswDesc;
    @BindView(R.id.forget_psw_btn)
    TextView forgetPswBtn;
    @BindView(R.id.yanzhengma_page)
    ConstraintLayout yanzhengmaPage;
    @BindView(R.id.psw_setting_page)
    ConstraintLayout pswSettingPage;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.phone_page)
    ConstraintLayout phonePage;

    /**
     * The selected dialling code. showPhonePage sets it to China +86 and the country picker's
     * result replaces it. nextStep needs it to be non-null.
     */
    private CountryCode countryCode;
    /**
     * Empty until requestCode fills it with the account's current number. nextStep replaces it
     * with the formatted new number, so every later request targets that number.
     */
    private String mobile;

    private User user;

    /**
     * The action for the current code. It is set from the intent and changed to "bind" in
     * nextStep; resendCode and the captcha listener pass it on unchanged.
     */
    private String action;
    /**
     * The code verified for the old number. bindPhone sends it together with the new number's
     * code.
     */
    private String unbindCode;
    /**
     * The code verified in "reset" mode. pswNextStep sends it with the new password.
     */
    private String resetCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_mobile);

        ButterKnife.bind(this);

        // The user must be loaded before setupListeners, which shows the code page for
        // user.getMobile().
        user = CCApplication.getInstance().getCurrentUser();
        // setupListeners must run before initFromIntent, because it creates the countdown observer
        // that initFromIntent passes to subscribe.
        setupListeners();
        initFromIntent();
        registerEventBus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one startCountryCode uses, so only an OK result from the country
        // picker changes the code. data is read without a null check.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            CountryCode code = data.getParcelableExtra("countryCode");
            setCountryCode(code);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * countdownObserver's onNext drives the resend countdown. countdownDisposable refers to the
     * same object and is the one passed to subscribe.
     */
    private DisposableSubscriber<Long> countdownObserver;
    private DisposableSubscriber<Long> countdownDisposable;

    /**
     * The remaining count shown on the resend button. It is reset to 60 whenever the code page
     * opens or a code is resent.
     */
    private int countdown = 60;

    /**
     * Set true only when the countdown reaches 0 and false on every other onNext, so resendCode
     * acts only after a full countdown.
     */
    private boolean canResend;

    @OnClick(R.id.page_back)
    void pageBack() {
        onBackPressed();
    }

    @OnClick(R.id.page_back_psw_setting)
    void pageBackPsw() {
        onBackPressed();
    }

    @OnClick(R.id.page_back_yanzhengma)
    void pageBackYanzhengMa() {
        onBackPressed();
    }

    /**
     * Becomes true the first time the number page appears and is never cleared; back navigation
     * depends on it.
     */
    private boolean phonePageShown = false;

    @Override
    public void onBackPressed() {
        // Example: after a new number is entered, the code page shows and the number page is
        // hidden, so back returns to the number page instead of leaving. On the first code page
        // phonePageShown is still false, so back closes the screen.
        if(phonePageShown && phonePage.getVisibility() == View.GONE){
           showPhonePage();
        }else {
            super.onBackPressed();
        }
    }

    private void setupListeners() {
        // Each onNext lowers countdown by one and refreshes the button. Starting from 60, the
        // first call shows 59; the sixtieth reaches 0, calls dispose(), sets canResend and
        // re-enables the button in the primary colour.
        countdownObserver = new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                LogUtil.logError("devuser at sign >>> onNext()" + countdown);
                countdown--;
                canResend = false;
                if (countdown == 0) {
                    dispose();
                    canResend = true;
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
        Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(countdownObserver);
        countdownDisposable = countdownObserver;


        // The code page opens at once with the current number, before any code has been requested.
        showCaptchaPage(user.getMobile());

        Observable<TextViewAfterTextChangeEvent> phoneNumberObservable = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(phoneNumber)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent> phoneObserver = new io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent textChangeEvent) {
                String lastPhoneNumberStr = phoneNumber.getText().toString();
                // Next is enabled whenever the field is non-empty. nextStep trims the text and
                // checks again, so a field holding only spaces still gets the toast.
                nextStep.setEnabled(!TextUtils.isEmpty(lastPhoneNumberStr));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        phoneNumberObservable.subscribeWith(phoneObserver);
        subscribe(phoneObserver);

        Observable<TextViewAfterTextChangeEvent> pwsInputObservable = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(pwsInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent> pwsObserver = new io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent textChangeEvent) {
                // Both password fields feed the same check, so the save button reflects the latest
                // content of either field.
                checkPasswordInput();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        pwsInputObservable.subscribeWith(pwsObserver);
        subscribe(pwsObserver);

        Observable<TextViewAfterTextChangeEvent> pwsReInputObservable = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(pwsReInput)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>  pwsReInputObserver = new io.reactivex.observers.DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent textChangeEvent) {
                checkPasswordInput();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        pwsReInputObservable.subscribeWith(pwsReInputObserver);
        subscribe(pwsReInputObserver);
    }

    private void showPasswordPage() {
        pswSettingPage.setVisibility(View.VISIBLE);
        phonePage.setVisibility(View.GONE);
        yanzhengmaPage.setVisibility(View.GONE);
        // If the account has no password, the page keeps the layout's default title and hints;
        // only the button text is set in both cases.
        if (user.isHas_pwd()) {
            //已经设置过密码，则界面显示修改密码
            textViewPswSetting.setText(R.string.modify_psw);
            pwsInput.setHint(R.string.input_psw);
            pwsReInput.setHint(R.string.reinput_psw);
        }
        pswNextStep.setText(R.string.save_password);
        // The keyboard for the first password field is requested 300 ms after the page visibility
        // changes above.
        pswNextStep.postDelayed(()->{
            CommonUtils.showKeyboard(this , pwsInput);
        },300);
    }

    private void showPhonePage(){
        // Resets the country to China +86 on every visit, discarding any code picked earlier.
        setCountryCode(new CountryCode("CN", "中国", "China", 86));
        phonePage.setVisibility(View.VISIBLE);
        // The number page names the current, masked number that is being replaced.
        textView2.setText(getString(R.string.phone_fix_bind, PhoneUtils.maskPhoneNumber(user.getMobile())));
        yanzhengmaPage.setVisibility(View.GONE);
        pswSettingPage.setVisibility(View.GONE);
        phonePageShown = true;
        CommonUtils.showKeyboard(this, phoneNumber);
    }

    /**
     * Sends the new number, the code verified for the old number (unbindCode) and the code just
     * verified for the new one. It runs only after a "bind" verification, which follows the
     * "unbind" step, so unbindCode is already set.
     */
    /** Keeps the user, session and secret that a password reset signs in with, as a login does. */
    private void saveLoginData(CommonRsp<CommonLoginData> rsp) {
        com.veltetro.profilemail.base.AppPrefs.saveMyUserInfo(new User(rsp.getData().getUser()));
        com.veltetro.profilemail.base.AppPrefs.saveSession(rsp.getData().getSession());
        com.veltetro.profilemail.base.AppPrefs.saveSecretKey(rsp.getData().getSecret());
    }

    private void bindPhone(String code) {
        Observable<RawDataRsp> observable = CCApplication.getInstance().getApiService()
                .changeMobile(mobile, unbindCode, code)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());

        HttpCallback<RawDataRsp> callback = new HttpCallback<RawDataRsp>() {
            @Override
            public void onSuccess(RawDataRsp data) {
                // On code 0, posts AccountRefreshEvent (which closes UserSetPhoneActivity),
                // refreshes the user data and closes this screen. A non-zero code with an empty
                // message shows nothing.
                if(data.getCode() == 0) {
                    CommonUtils.showToastRes(R.string.toast_fix_bind_phone_success);
                    CCApplication.getEventBus().post(new AccountRefreshEvent());
                    CCApplication.getInstance().updateUserInfo();
                    finish();
                } else {
                    String msg = data.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.showToast(msg);
            }

            // onStart and onEnd wrap the request with the loading indicator; every request in this
            // class uses the same pattern.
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
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void showCaptchaPage(String phoneNumber) {
        yanzhengmaPage.setVisibility(View.VISIBLE);
        phonePage.setVisibility(View.GONE);
        pswSettingPage.setVisibility(View.GONE);

        // Clears any earlier digits and disables next, so the code must be entered from scratch.
        nextStepYanzhengma.setEnabled(false);
        nextStepYanzhengma.setClickable(false);
        captcha.clearContent();
        yanzhengmaSentTo.setText(getString(R.string.yanzhengma_sent_to, PhoneUtils.maskPhoneNumber(phoneNumber)));
        textViewYanzhengma.setText(R.string.input_yanzhengma);
        // 初始化
        countdown = 60;

        // While the countdown runs, resend starts disabled and grey, showing the full count; the
        // countdown observer enables it at 0. A finished countdown leaves it enabled.
        if (!countdownDisposable.isDisposed()) {
            resendBtn.setEnabled(false);
            resendBtn.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.c1));
            resendBtn.setText(getString(R.string.resend2, "" + countdown));
        }

        subscribe(countdownDisposable);
        CommonUtils.showKeyboard(this, captcha.editText);
    }

    private void initFromIntent() {
        // This is "unbind" when started from UserSetPhoneActivity; any other value is sent as it
        // is.
        this.action = getIntent().getStringExtra(UserAccountKeys.MODE_KEY);

        // The first code goes to the account's current number, because mobile is still null here.
        // On success nothing more happens, since the code page is already showing.
        requestCode(action, () -> null);
        subscribe(countdownDisposable);
        CommonUtils.showKeyboard(this, captcha.editText);
    }

    @OnClick(R.id.quhao)
    void startCountryCode() {
        // The result is handled in onActivityResult under request code 1.
        startActivityForResult(new Intent(this, CountryCodeActivity.class), 1);
    }

    @OnClick(R.id.next_step)
    void nextStep() {
        String number = phoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            CommonUtils.showToast(getString(R.string.please_enter_your_phone_number));
            return;
        }
        // The new number is combined with the selected country code. From here on mobile holds the
        // new number, so requestCode no longer falls back to the account number.
        this.mobile = PhoneUtils.formatInternational(number, countryCode.getCode());

        this.action = "bind";
        // The code page for the new number opens only once the server accepts the "bind" request
        // with code 0.
        requestCode(action, () -> {
            showCaptchaPage(mobile);
            return null;
        });
    }

    @OnClick(R.id.resend_btn)
    void resendCode() {
        // Ignored until the countdown has run out and set canResend.
        if (!canResend) {
            return;
        }
        // Resends for the current action, so a resend on the new-number page still uses "bind" and
        // the new mobile.
        requestCode(action, () -> null);
        countdown = 60;
        resendBtn.setTextColor(getResources().getColor(com.ralnovo.fun.emojilibs.R.color.c1));
        // A fresh observer replaces the old one, which called dispose() at 0. It counts down the
        // same 60 steps but without logging.
        countdownObserver = new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                countdown--;
                canResend = false;
                if (countdown == 0) {
                    dispose();
                    canResend = true;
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
        Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(countdownObserver);
        // Keeps countdownDisposable pointing at the running countdown for showCaptchaPage's later
        // subscribe call.
        countdownDisposable = countdownObserver;
        subscribe(countdownDisposable);
    }

    @OnClick(R.id.psw_next_step)
    void pswNextStep() {
        String psw1 = pwsInput.getText().toString();
        // An empty first field returns with no message; checkPasswordInput normally keeps the
        // button disabled in that case.
        if (TextUtils.isEmpty(psw1)) {
            return;
        }
        String psw2 = pwsReInput.getText().toString();

        // Lengths are checked in checkPasswordInput; equality is checked only here, on submit.
        if (!psw1.equals(psw2)) {
            //如果两次密码不一致
            CommonUtils.showToastRes(R.string.psw_not_equal);
            return;
        }

        // Uses resetCode from a "reset" verification, together with mobile, the number that code
        // was sent to.
        Observable<CommonRsp<CommonLoginData>> observable = CCApplication.getInstance().getApiService()
                .resetPassword(mobile, resetCode, psw1, 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<CommonLoginData>> callback = new HttpCallback<CommonRsp<CommonLoginData>>() {
            @Override
            public void onSuccess(CommonRsp<CommonLoginData> data) {
                if(data.getCode() == 0) {
                    saveLoginData(data);
                    CCApplication.getInstance().updateUserInfo();
                    finish();
                } else {
                    String msg = data.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.showToast(msg);
            }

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
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }


    void checkPasswordInput() {
        String psw1 = pwsInput.getText().toString();
        String psw2 = pwsReInput.getText().toString();

        // Both fields must hold 6 to 16 characters inclusive. For example, 5 characters in either
        // field disables the button, while 6 or 16 enables it. Matching is not checked here.
        if(TextUtils.isEmpty(psw1) || psw1.length() < 6 || psw1.length() > 16
                || TextUtils.isEmpty(psw2) || psw2.length() < 6 || psw2.length() > 16){
            pswNextStep.setEnabled(false);
        }else {
            pswNextStep.setEnabled(true);
        }
    }
    /**
     * 输入验证码页面，点击下一页
     */
    @OnClick(R.id.next_step_yanzhengma)
    void yangzhengmaNextStep() {
        String text = captcha.getTextContent();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Only a 4-character code is verified; other lengths are ignored without any message.
        if(text.length() == 4){
            //调用验证接口
            verifyCode(text, action);

        }
    }

    private void requestCode(String action, kotlin.jvm.functions.Function0 callback) {
        // Stored so that later steps, such as verifyCode and resend, use the same action.
        this.action = action;
        // Falls back to the account's number only while mobile is unset. So the first request goes
        // to the current number, and later ones go to the number set in nextStep.
        if(mobile == null || mobile.isEmpty())
            mobile = user.getMobile();
        Observable<RawDataRsp> observable = CCApplication.getInstance().getApiService()
                .getMessageCode(mobile, action)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<RawDataRsp> callbackRsp = new HttpCallback<RawDataRsp>() {
            @Override
            public void onSuccess(RawDataRsp data) {
                if(data.getCode() == 0) {
                    // The callback runs only on code 0. A non-zero code shows the server message
                    // if there is one, and a failure shows a toast.
                    callback.invoke();
                } else {
                    String msg = data.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.showToast(msg);
            }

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
        };
        observable.subscribeWith(callbackRsp);
        subscribe(callbackRsp);

        // The listener is set again on every request. When all digits are entered it calls
        // yangzhengmaNextStep, which checks the length and then verifies.
        captcha.setInputCompleteListener(new IdentifyingCodeView.InputCompleteListener() {
            @Override
            public void onInputChanged() {

            }

            @Override
            public void onInputComplete() {
                yangzhengmaNextStep();
            }
        });

    }

    private void verifyCode(String code, String action) {
        Observable<RawDataRsp> observable = CCApplication.getInstance().getApiService()
                .verifyMessageCode(mobile, action, code)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());

        HttpCallback<RawDataRsp> callback = new HttpCallback<RawDataRsp>() {
            @Override
            public void onSuccess(RawDataRsp data) {
                if(data.getCode() == 0) {
                    // The action passed in decides what follows, and any other action does nothing
                    // after success. Example: started in "unbind", the first success stores
                    // unbindCode and opens the number page; after nextStep the action is "bind",
                    // and the next success calls bindPhone.
                    if(action.equals("unbind")){
                        if(action.equals("unbind")){
                            unbindCode  = code;
                        }
                        showPhonePage();
                    }else if(action.equals("bind")){
                        bindPhone(code);
                    }else if(action.equals("reset")){
                        // Kept for pswNextStep, which sends it with the new password.
                        resetCode = code;
                        showPasswordPage();
                    }
                } else {
                    String msg = data.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        CommonUtils.showToast(msg);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.showToast(msg);
            }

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
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    public void setCountryCode(CountryCode code) {
        this.countryCode = code;
        // The button shows the region text of the chosen code, not its number.
        quhao.setText(code.getRegion(this));
    }

}
