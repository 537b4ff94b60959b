/*
 * Sends a withdrawal for an amount the user types, checked against the balance the caller passes
 * in. onCreate shows that balance with two decimals and wires the submit tap; onSubmit parses and
 * checks the amount, disables the button, posts it through WithdrawApi, and on an accepted reply
 * returns RESULT_OK and closes.
 */
package com.veltetro.profilemail.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Withdrawal from the wallet. MyWalletActivity opens it for a result with the available balance
 * under "aviliableBalance"; an amount above 0 and at most that balance is sent to the server, and
 * a success returns RESULT_OK so the wallet reloads its records.
 */
public class WithDrawActivity extends CCActivity {

    /** The withdrawal endpoint; the reply holds the balance left ("available_balance"). */
    interface WithdrawApi {
        @POST("wallet/withdraw")
        @FormUrlEncoded
        Observable<CommonRsp<Map<String, Float>>> withdraw(@Field("amount") float amount);
    }

    private EditText amount;
    private TextView submit;

    /**
     * 0 when the caller passes no balance, and then every amount fails the check in onSubmit.
     */
    private float availableBalance;

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_withdraw);
        this.<Toolbar>findViewById(R.id.toolbar).setNavigationOnClickListener(v -> finish());
        amount = findViewById(R.id.amount);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(v -> onSubmit());
        // The key is spelled as the caller writes it and must stay so.
        availableBalance = getIntent().getFloatExtra("aviliableBalance", 0);
        // Two decimals are always shown, e.g. a balance of 12.5 reads "12.50".
        this.<TextView>findViewById(R.id.money_count).setText(getString(R.string.balance_n, String.format("%.2f", availableBalance)));
        amount.setHint(R.string.input_jine);
    }

    private void onSubmit() {
        String text = amount.getText().toString().trim();
        float value;
        try {
            // Empty or unparsable input becomes 0, so it falls into the rejection below instead of
            // throwing.
            value = TextUtils.isEmpty(text) ? 0 : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        // With a balance of 50, "50" is sent, while "50.01", "0" and "-3" only show the hint again
        // as a toast.
        if (value <= 0 || value > availableBalance) {
            CommonUtils.showToastRes(R.string.input_jine);
            return;
        }
        // Disabled until the request ends so a second tap cannot send a second withdrawal; onEnd
        // turns it back on.
        submit.setEnabled(false);
        Observable<CommonRsp<Map<String, Float>>> observable = CCApplication.getInstance().getRetrofitClient()
                .create(WithdrawApi.class)
                .withdraw(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<Map<String, Float>>> callback = new HttpCallback<CommonRsp<Map<String, Float>>>() {
            @Override
            public void onSuccess(CommonRsp<Map<String, Float>> rsp) {
                // Only a reply for which isError is false ends the screen; otherwise the user
                // stays here with the amount kept.
                if (!isError(rsp)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Runs whether the request succeeded or failed, so the button is usable again if
                // the screen stays open.
                submit.setEnabled(true);
            }
        };
        observable.subscribe(callback);
        subscribe(callback);
    }
}
