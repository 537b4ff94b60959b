/*
 * Edits the display name shown for one buddy, named by the "buddy_id" extra, starting from the
 * "originDisplayName" extra. The done button is enabled once the text has settled for 200 ms after
 * a change. Saving trims the text; an unchanged name just closes the screen, and a changed one is
 * sent as a remark request over the socket. On a success response it posts a DisplayNameChange
 * event, writes the name to the local chat database on an io thread and closes. open builds the
 * intent with both extras.
 */
package com.veltetro.profilemail.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.AppUtils;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.data.event.DisplayNameChange;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class DisplayNameEditorActivity extends CCActivity {

    @BindView(R.id.desc) EditText desc;
    @BindView(com.veltetro.lightyear.R.id.done) TextView done;
    @BindView(com.veltetro.lightyear.R.id.create_circle_toolbar) Toolbar toolbar;

    /**
     * -1 marks a missing extra; onCreate finishes at once in that case.
     */
    private long buddyId = -1;

    /**
     * Never null after onCreate, because a missing extra becomes an empty string, so
     * saveDisplayName can call equals on it.
     */
    private String originDisplayName;

    private void enableDone() {
        done.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veltetro.lightyear.R.layout.ac_display_name_edit);
        Intent intent = getIntent();
        buddyId = intent.getLongExtra("buddy_id", -1);
        // Returning here skips all view wiring, so a screen without a buddy sets up no listeners
        // or subscriptions.
        if (buddyId == -1) {
            finish();
            return;
        }
        originDisplayName = AppUtils.nullToEmpty(intent.getStringExtra("originDisplayName"));
        setStatusBarLight();

        toolbar.setNavigationOnClickListener(v -> finish());
        // Input is capped at 16 characters by a length filter.
        desc.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
        // debounce emits only after 200 ms with no further change and runs on RxJava's computation
        // scheduler, so the events are moved to the main thread before the button is touched.
        Observable<TextViewAfterTextChangeEvent> observable = RxTextView.afterTextChangeEvents(desc)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<TextViewAfterTextChangeEvent> observer = new DisposableObserver<TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(TextViewAfterTextChangeEvent value) {
                // Any change enables done, including the prefill set below; nothing here disables
                // it again.
                enableDone();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        observable.subscribeWith(observer);
        subscribe(observer);

        // Posting defers the prefill until the view has been attached. It is skipped if the
        // activity is already finishing or there is no original name, and the cursor goes to the
        // end, at 5 for a five-character name.
        desc.post(() -> {
            if (!isFinishing() && !TextUtils.isEmpty(originDisplayName)) {
                desc.setText(originDisplayName);
                desc.setSelection(originDisplayName.length());
            }
        });
    }

    @OnClick(com.veltetro.lightyear.R.id.done) void onSave() {
        saveDisplayName();
    }

    void saveDisplayName() {
        // Only the typed text is trimmed: with original "Tom", typing "Tom  " trims to "Tom",
        // equals the original, and just closes.
        String newName = desc.getText().toString().trim();
        if (originDisplayName.equals(newName)) {
            finish();
            return;
        }
        // The trimmed newName is sent, and the event and local database receive the same trimmed
        // newName.
        Observable<SocketRsp> observable = SocketRequests.remarkBuddy(newName, buddyId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
            @Override
            public void onSuccess(SocketRsp data) {
                // The screen closes only when showCommonRspMsg returns true; otherwise it stays
                // open and onEnd still hides the loading.
                if (data.showCommonRspMsg()) {
                    hideLoading();
                    DisplayNameChange event = new DisplayNameChange(newName, buddyId);
                    CCApplication.getEventBus().post(event);
                    // The database write runs off the main thread and is not awaited before
                    // finish.
                    CommonUtils.subscribeIo(() -> ChatDbManager.getInstance().updateDisplayName(buddyId, newName));
                    finish();
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                // Loading appears when the subscription starts and is hidden again in onEnd.
                showNetLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * desc is the buddy's current display name, stored in the activity as originDisplayName.
     */
    public static void open(long buddyId, Context context, String desc) {
        Intent intent = new Intent(context, DisplayNameEditorActivity.class);
        intent.putExtra("buddy_id", buddyId);
        intent.putExtra("originDisplayName", desc);
        context.startActivity(intent);
    }
}
