/*
 * Edits one text value (a name, a description or a signature) for a space, the current user or a
 * chat box, chosen by style and mode ints from the launching Intent. onCreate inflates the layout
 * and calls readIntent, which picks the parcelable for the mode, shows one of two input layouts
 * for the style and sets limits, hints and the starting text. Text-change handlers toggle the
 * toolbar save view, and its click goes through saveEdittextEvent to one update method, picked
 * first by style and then by mode. Each update sends a socket or HTTP request and, on success,
 * posts an event bus update and finishes the screen; loading is hidden when the request ends.
 */
package com.veltetro.profilemail.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.CommonUser;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.base.AppUtils;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.UserSetting;
import com.veltetro.profilemail.data.event.PartyUpdateEvent;
import com.veltetro.profilemail.data.event.RefreshCircleEvent;
import com.veltetro.profilemail.data.event.RefreshUserEvent;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class EditCircleInfoActivity extends CCActivity {
    @BindView(R.id.edit_info_toolbar)
    Toolbar editInfoToolbar;

    @BindView(R.id.edit_info_edittext)
    EditText editDescEdittext;

    @BindView(R.id.edit_info_mode2_edittext)
    EditText editNameEdittext;

    @BindView(R.id.edit_info_mode2_clear)
    ImageView editInfoMode2Clear;

    @BindView(R.id.edit_info_toolbar_title)
    TextView editInfoToolbarTitle;

    @BindView(R.id.edit_info_title)
    TextView editInfoTitle;

    @BindView(R.id.edit_info_layout_mode1)
    RelativeLayout editInfoLayoutMode1;

    @BindView(R.id.edit_info_layout_mode2)
    RelativeLayout editInfoLayoutMode2;

    @BindView(R.id.edit_info_toolbar_save)
    TextView editInfoToolbarSave;

    @BindView(R.id.edit_info_edittext_clear)
    TextView editInfoEdittextClear;

    /**
     * Read from the style extra and expected to be one of the STYLE_ constants; when the extra is
     * absent it is 0, so no style branch in readIntent, saveEdittextEvent or onBackPressed runs
     * and save stays disabled.
     */
    private int style = 0;
    /**
     * Defaults to MODE_CIRCLE and decides which one of space, user or chatBox is filled from the
     * data extra; the other two stay null.
     */
    private int mode = 0;

    /**
     * Only the field that matches mode is set, and the update methods read their own field, so it
     * must be loaded before save is pressed.
     */
    private Space space;
    private User user;
    private ChatBox chatBox;

    //编辑名字
    public static final int STYLE_CIRCLE = 100;

    //编辑签名
    public static final int STYLE_SIGNATURE = 102;

    //编辑描述
    public static final int STYLE_PARTY = 101;

    /**
     * Sends the new chat box description over the socket layer. Success means a non-null response
     * whose common code is 0; then a PartyUpdateEvent carrying only the description is posted and
     * the screen closes. Any other response shows a failure toast.
     */
    private void updateDesc(final String desc) {
        Observable<SocketRsp> observable = SocketRequests.setChatboxDesc(chatBox.getId(), desc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
            @Override
            public void onSuccess(SocketRsp rsp) {
                if (rsp != null && rsp.getCommonRsp().getCode() == 0) {
                    CommonUtils.showToast("更改描述成功");
                    PartyUpdateEvent event = new PartyUpdateEvent();
                    event.setDesc(desc);
                    CCApplication.getEventBus().post(event);
                    EditCircleInfoActivity.this.finish();
                } else {
                    CommonUtils.showToast("更改描述失败");
                }
            }

            // Hiding loading in onEnd means it runs whether the update worked or not.
            @Override
            public void onEnd() {
                super.onEnd();
                EditCircleInfoActivity.this.hideLoading();
            }
        };
        // The observer is attached to the request and also handed to the activity's subscribe.
        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Works like updateDesc but for the chat box name, and the posted event carries only the name.
     * A response with a non-zero code only ends with loading hidden.
     */
    private void updateName(final String name) {
        Observable<SocketRsp> observable = SocketRequests.setChatboxName(chatBox.getId(), name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
            @Override
            public void onSuccess(SocketRsp rsp) {
                if (rsp != null && rsp.getCommonRsp().getCode() == 0) {
                    CommonUtils.showToast("更改名字成功");
                    PartyUpdateEvent event = new PartyUpdateEvent();
                    event.setName(name);
                    CCApplication.getEventBus().post(event);
                    EditCircleInfoActivity.this.finish();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                EditCircleInfoActivity.this.hideLoading();
            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);
    }


    /**
     * Sends the nickname through the profile service, with null turned into an empty string. If
     * isFailure rejects the response, only onEnd follows. On success the local user's nick is
     * replaced only when the entered text is non-empty. A RefreshUserEvent and an app-wide user
     * info refresh then follow, before the keyboard is hidden and the screen closes.
     */
    private void updateNickName(final String nickName) {
        Observable<CommonRsp<CommonUser>> observable = CCApplication.getInstance().getProfileService().editNickName(CommonUtils.nullToEmpty(nickName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rspData) {
                if (!isFailure(rspData)) {
                    showMessage(rspData);
                    if (!TextUtils.isEmpty(nickName)) {
                        user.setNick_name(nickName);
                    }
                    CCApplication.getEventBus().post(new RefreshUserEvent(user));
                    CCApplication.getInstance().updateUserInfo();
                    CommonUtils.hideKeyboard(EditCircleInfoActivity.this, editDescEdittext);
                    EditCircleInfoActivity.this.finish();
                }
            }

            // Unlike the socket updates, the HTTP callbacks show the network loading indicator
            // themselves at start, which pairs with hideLoading in onEnd.
            @Override
            protected void onStart() {
                super.onStart();
                EditCircleInfoActivity.this.showNetLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                EditCircleInfoActivity.this.hideLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Mirrors updateNickName, but the signature is always written to the user, with null stored as
     * empty, so an empty signature clears the local value.
     */
    private void updateSignature(final String signature) {
        Observable<CommonRsp<CommonUser>> observable = CCApplication.getInstance().getProfileService().editSignature(CommonUtils.nullToEmpty(signature))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rspData) {
                if (!isFailure(rspData)) {
                    showMessage(rspData);
                    user.setSignature(CommonUtils.nullToEmpty(signature));
                    CCApplication.getEventBus().post(new RefreshUserEvent(user));
                    CCApplication.getInstance().updateUserInfo();
                    CommonUtils.hideKeyboard(EditCircleInfoActivity.this, editDescEdittext);
                    EditCircleInfoActivity.this.finish();
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                EditCircleInfoActivity.this.showNetLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                EditCircleInfoActivity.this.hideLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }


    //模式0：动态友圈资料编辑
    public static final int MODE_CIRCLE = 0;

    //模式1：个人资料编辑
    public static final int MODE_PROFILE = 1;

    //模式2：聊天界面编辑
    public static final int MODE_CHAT_CIRCLE = 2;


    /**
     * Called from onCreate after setContentView because it writes to the view fields. For example,
     * style 100 with mode 1 shows the single-line name layout, fills it with the user's display or
     * nick name, and keeps save disabled while the trimmed text still equals that name.
     */
    private void readIntent() {
        Intent intent = getIntent();
        style = intent.getIntExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 0);
        mode = intent.getIntExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", MODE_CIRCLE);
        // First pass loads the parcelable for the mode; an unknown mode leaves all three data
        // fields null.
        switch (mode) {
            case MODE_CIRCLE:
                space = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                break;
            case MODE_PROFILE:
                user = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                break;
            case MODE_CHAT_CIRCLE:
                chatBox = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                break;
        }
        // Save starts disabled, and the style branches below may enable it again.
        setSaveEnabled(false);
        switch (style) {
            case STYLE_CIRCLE:
                editInfoLayoutMode2.setVisibility(View.VISIBLE);
                editInfoLayoutMode1.setVisibility(View.GONE);
                editNameEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                editNameEdittext.setSingleLine(true);
                editNameEdittext.setMaxLines(1);
                editInfoTitle.setText(R.string.name_hint_desc);
                editInfoToolbarSave.setText(R.string.save);
                editNameEdittext.setHint(R.string.name_hint_edittext);
                // The name style loads the data field again for each mode, and only MODE_PROFILE
                // fills in starting text.
                switch (mode) {
                    case MODE_CIRCLE:
                        space = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        break;
                    case MODE_PROFILE:
                        user = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        editNameEdittext.setText(user.getDisplayNameOrNickName());
                        app.util.CommonUtils.moveCursorToEnd(editNameEdittext);
                        // The setText above already fired the bound name handler, which enables
                        // save for any non-empty text, so save is turned off again before the
                        // comparison watcher is added.
                        setSaveEnabled(false);
                        // Added after the bound watcher, so on every edit it runs last and
                        // overrides the plain non-empty check. For example, with original "Ann",
                        // typing "Ann " trims to "Ann" and disables save.
                        editNameEdittext.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (TextUtils.equals(editNameEdittext.getText().toString().trim(), user.getDisplayNameOrNickName())) {
                                    setSaveEnabled(false);
                                } else {
                                    setSaveEnabled(true);
                                }
                            }
                        });
                        break;
                    case MODE_CHAT_CIRCLE:
                        chatBox = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        break;
                }
                break;
            // Description layout with a 200-character limit, the same 200 that
            // AfterDescTextChangedEvent uses for the remaining count.
            case STYLE_PARTY:
                editInfoLayoutMode1.setVisibility(View.VISIBLE);
                editInfoLayoutMode2.setVisibility(View.GONE);
                editDescEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                switch (mode) {
                    case MODE_CIRCLE:
                        space = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        break;
                    case MODE_PROFILE:
                        user = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        editDescEdittext.setText(user.getSignature());
                        break;
                    case MODE_CHAT_CIRCLE:
                        chatBox = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        editDescEdittext.setHint(R.string.party_hint_desc);
                        // Filling in the chat box description fires the description handler, which
                        // enables save if the text is non-empty.
                        editDescEdittext.setText(chatBox.getDescription());
                        break;
                }
                break;
            // Signature layout with a 100-character limit and a taller box; the counter label
            // tracks the remaining characters against that 100.
            case STYLE_SIGNATURE:
                editInfoLayoutMode1.setVisibility(View.VISIBLE);
                editInfoLayoutMode2.setVisibility(View.GONE);
                editDescEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                editInfoTitle.setText(R.string.signature_desc);
                // Starting counter value equal to the limit; it is replaced as soon as any text is
                // set.
                editInfoEdittextClear.setText("100");
                editInfoToolbarSave.setText(R.string.save);
                editDescEdittext.setHint(R.string.my_declaration_hint);
                com.veltetro.profilemail.base.CommonUtils.setViewHeightDp(editDescEdittext, 180f);
                switch (mode) {
                    case MODE_CIRCLE:
                        space = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        break;
                    case MODE_PROFILE:
                        user = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        // Filling in the signature fires the description handler, which in this
                        // style always enables save.
                        editDescEdittext.setText(user.getSignature());
                        app.util.CommonUtils.moveCursorToEnd(editDescEdittext);
                        setSaveEnabled(true);
                        editDescEdittext.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (TextUtils.equals(editDescEdittext.getText().toString().trim(), user.getSignature())) {
                                    setSaveEnabled(true);
                                } else {
                                    setSaveEnabled(true);
                                }
                            }
                        });
                        break;
                    case MODE_CHAT_CIRCLE:
                        chatBox = intent.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
                        break;
                }
                break;
        }
        // The toolbar title comes from the caller; if the extra is missing, null is passed.
        String title = intent.getStringExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key");
        editInfoToolbarTitle.setText(title);
    }

    /**
     * Confirming calls the base class onBackPressed directly, skipping this class's override, so
     * the dialog is not shown again.
     */
    private void showQuitDialog() {
        FcRCDlg dlg = new FcRCDlg(this);
        dlg.setDescText(getString(R.string.confirm_edit_quit));
        dlg.setOkButton(getString(com.ralnovo.fun.emojilibs.R.string.ok), v -> {
            super.onBackPressed();
        });
        dlg.show();
    }

    /**
     * Runs for every change to the description box, including setText from readIntent. Save needs
     * non-empty text, except in signature style, where it is always on so a signature can be
     * cleared. The label shows the remaining characters: in party style 37 characters gives "163",
     * in signature style "63".
     */
    @OnTextChanged(value = R.id.edit_info_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void AfterDescTextChangedEvent() {
        boolean enable = editDescEdittext.getText().length() > 0;
        if (style == STYLE_PARTY){
            editInfoEdittextClear.setText("" + (200 - editDescEdittext.getText().length()));
        }else if (style == STYLE_SIGNATURE){
            editInfoEdittextClear.setText("" + (100 - editDescEdittext.getText().length()));
            enable = true;
        }
        setSaveEnabled(enable);
    }

    /**
     * Enables save for any non-empty name; in profile name editing, the watcher added in
     * readIntent runs after this one and overrides it.
     */
    @OnTextChanged(value = R.id.edit_info_mode2_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void AfterNameTextChangedEvent() {
        boolean enable = editNameEdittext.getText().length() > 0;
        setSaveEnabled(enable);
    }

    /**
     * Clearing fires the name handlers, and both disable save because the text is now empty.
     */
    @OnClick(R.id.edit_info_mode2_clear)
    void clearEdittextEvent() {
        editNameEdittext.setText("");
    }


    /**
     * Hides the keyboard for both input boxes, since either layout may hold focus; every success
     * path and the base back action end here.
     */
    @Override
    public void finish() {
        CommonUtils.hideKeyboard(EditCircleInfoActivity.this, editDescEdittext);
        CommonUtils.hideKeyboard(this, editNameEdittext);
        super.finish();
    }

    /**
     * Reached from the cancel view, the system back key and the toolbar navigation. Only profile
     * mode in name or signature style asks before leaving, and only while save is enabled, which
     * serves as the unsaved-changes flag. Every other combination falls through to the base back
     * action. In signature style save is always on, so profile mode there always asks.
     */
    @OnClick({com.ralnovo.fun.emojilibs.R.id.cancel})
    @Override
    public void onBackPressed() {
        switch (style) {
            case STYLE_CIRCLE:
                switch (mode) {
                    case MODE_CIRCLE:
                        break;
                    case MODE_PROFILE:
                        if (editInfoToolbarSave.isEnabled()) {
                            showQuitDialog();
                            return;
                        }
                        break;
                    case MODE_CHAT_CIRCLE:
                        break;
                }
                break;
            case STYLE_PARTY:
                switch (mode) {
                    case MODE_CIRCLE:
                        break;
                    case MODE_CHAT_CIRCLE:
                        break;
                }
                break;
            case STYLE_SIGNATURE:
                switch (mode) {
                    case MODE_CHAT_CIRCLE:
                        break;
                    case MODE_PROFILE:
                        if (editInfoToolbarSave.isEnabled()) {
                            showQuitDialog();
                            return;
                        }
                        break;
                    case MODE_CIRCLE:
                        break;
                }
                break;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        // Navigation clicks reuse onBackPressed, so they get the same quit check.
        editInfoToolbar.setNavigationOnClickListener(v -> onBackPressed());
        readIntent();
    }

    /**
     * Name style rejects empty text, and anything AppUtils.containsSpecialChar flags, before
     * sending. Description and signature text go out without checks, so they can be empty.
     */
    @OnClick(R.id.edit_info_toolbar_save)
    void saveEdittextEvent() {
        switch (style) {
            case STYLE_CIRCLE:
                String name = editNameEdittext.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    CommonUtils.showToastRes(R.string.toast_save_info_data_empty);
                    return;
                }
                if (com.veltetro.profilemail.base.CommonUtils.containsSpecialChar(name)) {
                    CommonUtils.showToastRes(R.string.toast_name_lawlessness);
                    return;
                }
                // In a space, the creator renames the space itself, while any other member only
                // sets their own nickname in it.
                switch (mode) {
                    case MODE_CIRCLE:
                        if (space.isCreator()) {
                            updateSpaceInfo(name, "");
                        } else {
                            updateSpaceNickName(name, "");
                        }
                        break;
                    case MODE_PROFILE:
                        updateNickName(name);
                        break;
                    case MODE_CHAT_CIRCLE:
                        updateName(name);
                        break;
                }
                break;
            case STYLE_PARTY:
                String desc = editDescEdittext.getText().toString();
                switch (mode) {
                    case MODE_CIRCLE:
                        // The description is sent with an empty name, and updateSpaceInfo then
                        // leaves the local name unchanged.
                        updateSpaceInfo("", desc);
                        break;
                    case MODE_PROFILE:
                        updateSignature(desc);
                        break;
                    case MODE_CHAT_CIRCLE:
                        updateDesc(desc);
                        break;
                }
                break;
            case STYLE_SIGNATURE:
                // Signature style always updates the user profile, whatever the mode.
                updateSignature(editDescEdittext.getText().toString());
                break;
        }
    }

    /**
     * The one place that toggles the save view; onBackPressed reads its enabled state.
     */
    private void setSaveEnabled(boolean enable) {
        editInfoToolbarSave.setEnabled(enable);
    }

    /**
     * Sends name and description together, and callers pass an empty string for the part they are
     * not editing. Only non-empty values are copied into the local space, so an empty description
     * never clears the local copy. A RefreshCircleEvent with the space follows, then the screen
     * closes.
     */
    private void updateSpaceInfo(String name, String desc) {
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService().editCircle(space.getId(), name, 0L, 0L, desc, -1, -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rspData) {
                if (!isFailure(rspData)) {
                    if (!TextUtils.isEmpty(name)) {
                        space.setName(name);
                    }
                    if (!TextUtils.isEmpty(desc)) {
                        space.setDescription(desc);
                    }
                    CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                    EditCircleInfoActivity.this.finish();
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                EditCircleInfoActivity.this.showNetLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                EditCircleInfoActivity.this.hideLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Sets the user's nickname inside the space. On success it is written to the space's user
     * setting only when both space and setting exist, and a RefreshCircleEvent is posted either
     * way.
     */
    private void updateSpaceNickName(String nickName, String signature) {
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService().updateCircleSetting(nickName, space.getId(), -1L, -1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rspData) {
                if (!isFailure(rspData)) {
                    if (space != null) {
                        UserSetting setting = space.getUser_setting();
                        if (setting != null) {
                            setting.setNick_name(nickName);
                            space.setUser_setting(setting);
                        }
                    }
                    CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                    EditCircleInfoActivity.this.finish();
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                EditCircleInfoActivity.this.showNetLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                EditCircleInfoActivity.this.hideLoading();
            }
        };
        observable.subscribeWith(callback);
        subscribe(callback);
    }
}
