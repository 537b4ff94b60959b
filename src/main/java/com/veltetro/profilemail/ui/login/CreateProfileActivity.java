/*
 * Collects a new user's nickname, birthday, gender and avatar across two panels of one screen,
 * then sends them to the server in a single profile update. The info panel (profilePage2) is shown
 * first. Once isProfileInfoValid passes, the next button opens the avatar panel (profilePage1),
 * and back returns to the info panel. Every input handler writes its field and then calls
 * updateSubmitButton, which re-evaluates both buttons from the shared state in gender, birthday,
 * uploadedHead and currentUser. A camera or gallery image is cropped and uploaded through
 * onActivityResult, and submitProfile sends its id; on success the returned user is saved and the
 * main screen opens.
 */
package com.veltetro.profilemail.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.ApiService;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pickertime.listener.PickerCallback;
import com.veltetro.pickertime.view.DateTimePickerDialog;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.data.User;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * initPage must set currentUser before any validity check, because isSubmittable reads its avatar
 * URL.
 */
public class CreateProfileActivity extends CCActivity {

    /**
     * Used only to display the picked date, e.g. 1998-01-01 shows as 1998年01月01日; the server
     * receives the isoDateFormat form instead.
     */
    private static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    /**
     * Produces the birthday string stored in birthday and sent by updateProfile, e.g. 1998-01-01.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.head)
    FCHeadImageView headImageView;
    @BindView(R.id.name_input)
    EditText nameInput;
    @BindView(R.id.birthday_text)
    TextView birthdayText;
    @BindView(R.id.female_view)
    ImageView sexFemale;
    @BindView(R.id.male_view)
    ImageView sexMale;
    /**
     * Final submit button; it is enabled only while isSubmittable holds.
     */
    @BindView(R.id.done)
    TextView pswNextStep;
    @BindView(R.id.show_hide_psw)
    ImageView showHidePsw;
    @BindView(R.id.change_head)
    LinearLayout modifyHeadImg;
    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.profile_title)
    TextView profileTitle;
    @BindView(R.id.profile_desc)
    TextView profileDesc;
    @BindView(R.id.template1)
    ImageView template1;
    @BindView(R.id.template2)
    ImageView template2;
    @BindView(R.id.template3)
    ImageView template3;
    @BindView(R.id.template_layout)
    ConstraintLayout templateLayout;
    /**
     * Moves from the info panel to the avatar panel; it is enabled only while isProfileInfoValid
     * holds.
     */
    @BindView(R.id.next_step)
    ImageView nextStep;
    @BindView(R.id.profile_page1)
    ConstraintLayout profilePage1;
    @BindView(R.id.birthday_layout)
    RelativeLayout birthdayLayout;
    @BindView(R.id.profile_page2)
    ConstraintLayout profilePage2;

    private ActionSheetDialog actionSheet;
    /**
     * Set by each upload result. When non-null, its id replaces currentUser's avatar id in
     * submitProfile, and it satisfies the avatar rule even if the user has no avatar URL.
     */
    private HttpImage uploadedHead;
    private User currentUser;

    /**
     * Source of the camera crop. It is passed to openCamera, set from the camera result, and
     * cleared when an upload fails.
     */
    private Uri cropUri;

    // 0 = not chosen, 1 = male, 2 = female
    private int gender = 0;
    /**
     * ISO yyyy-MM-dd birthday. It stays empty until a date is picked, and while empty both buttons
     * stay disabled.
     */
    private String birthday = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_create_profile2);
        // Every value delivered for nameInput re-evaluates both buttons, so typing or clearing the
        // nickname can enable or disable them; errors and completion are ignored.
        io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> nameChangeObserver = new io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {
            @Override
            public void onNext(com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent value) {
                updateSubmitButton();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(nameInput).debounce(200, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(nameChangeObserver);
        // Registered through addDisposable, like every subscription this class creates.
        addDisposable(nameChangeObserver);
        ActivityUtils.setupRootView(this, rootView);
        initPage();
        // setFilters replaces any filters declared on the field with the single one built here.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
    }

    /**
     * Checks the info fields in order. The nickname must not be blank after trimming (e.g. "  "
     * fails), must have no character flagged by CommonUtils.containsSpecialChar, and then a
     * birthday and a gender must be chosen. The untrimmed text is what is checked here and later
     * sent.
     */
    private boolean isProfileInfoValid() {
        String nickname = nameInput.getText().toString();
        if (TextUtils.isEmpty(nickname.trim())) {
            return false;
        } else if (CommonUtils.containsSpecialChar(nickname)) {
            return false;
        } else if (TextUtils.isEmpty(birthday)) {
            return false;
        } else if (gender == 0) {
            return false;
        }
        return true;
    }

    /**
     * Adds the avatar rule to the info checks: either a fresh upload or an existing avatar URL on
     * currentUser is enough. currentUser is dereferenced here, so initPage must already have set
     * it.
     */
    private boolean isSubmittable() {
        if (!isProfileInfoValid())
            return false;
        else if (uploadedHead != null || !TextUtils.isEmpty(currentUser.getAvatar_url()))
            return true;
        else
            return false;
    }

    /**
     * Single refresh point for both buttons, called after every change to gender, birthday,
     * nickname or avatar.
     */
    private void updateSubmitButton() {
        pswNextStep.setEnabled(isSubmittable());
        updateNextButton();
    }

    private void updateNextButton() {
        nextStep.setEnabled(isProfileInfoValid());
    }

    /**
     * Shows the avatar panel and refreshes the buttons so that done reflects the current avatar
     * state.
     */
    private void showHeadPage() {
        profilePage2.setVisibility(View.GONE);
        profilePage1.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        profileTitle.setText(R.string.upload_head);
        profileDesc.setText(R.string.uploading_img_desc);
        updateSubmitButton();
    }

    /**
     * Shows the info panel and prefills it from the application's current user. Gender 1 or 2
     * replays the matching click handler, which also sets gender and refreshes the buttons; any
     * other value leaves the choice open. A non-empty name overwrites whatever is in nameInput,
     * including when the user returns here from the avatar panel.
     */
    private void showInfoPage() {
        profileTitle.setText(R.string.profile_title2);
        profileDesc.setText(R.string.profile_desc2);
        backView.setVisibility(View.VISIBLE);
        profilePage2.setVisibility(View.VISIBLE);
        profilePage1.setVisibility(View.GONE);
        User preUser = CCApplication.getInstance().getCurrentUser();
        if (preUser.getGender() == 1)
            onSexMaleClicked();
        else if (preUser.getGender() == 2)
            onSexFemaleClicked();
        if (!TextUtils.isEmpty(preUser.getDisplayNameOrNickName()))
            nameInput.setText(preUser.getDisplayNameOrNickName());
    }

    /**
     * Caches the current user and shows their avatar at 180 dp square, or a default background if
     * there is none; the change-avatar hint appears only when an avatar exists. Both buttons start
     * disabled until the prefill and later input enable them.
     */
    private void initPage() {
        currentUser = CCApplication.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(currentUser.getAvatar_url())) {
            PictureService.loadResource(R.drawable.profile_head_background, headImageView);
        } else {
            PictureService.loadResized(currentUser.getAvatar_url(), headImageView, dpToPx(180.0f), dpToPx(180.0f));
            modifyHeadImg.setVisibility(View.VISIBLE);
        }
        nextStep.setEnabled(false);
        pswNextStep.setEnabled(false);
        showInfoPage();
    }

    /**
     * Uploads the cropped image whose path comes from ImageCrop.getOutput. The loading indicator
     * is shown before subscribing and hidden in onEnd, whatever the outcome.
     */
    private void uploadHeadPicture(Intent data) {
        String path = ImageCrop.getOutput(data).getPath();
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + path);
        showNetLoading();
        TransferObserver uploadObserver = new TransferObserver() {
            @Override
            public void onProgress(TransferEvent event) {
                super.onProgress(event);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + event.getProgress());
            }

            @Override
            public void onSuccess2(TransferEvent event) {
                // Assigned before the null check, so an empty result also clears an earlier
                // successful upload, and isSubmittable then falls back to the existing avatar URL.
                uploadedHead = event.getImage();
                if (uploadedHead == null) {
                    onFailure(getResources().getString(R.string.upload_image_fail));
                } else {
                    try {
                        headImageView.setVisibility(View.VISIBLE);
                        modifyHeadImg.setVisibility(View.VISIBLE);
                        // Shown at 150 by 200 dp, unlike the 180 dp square that initPage uses for
                        // an existing avatar.
                        PictureService.loadResized(uploadedHead.getUrl(), headImageView, dpToPx(150.0f), dpToPx(200.0f));
                        updateSubmitButton();
                    } catch (Exception e) {
                        LogUtil.logErrorWithTrace("CreateProfileActivity", "onCompleted", e);
                        Toast.makeText(CreateProfileActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                CreateProfileActivity.this.hideLoading();
            }

            @Override
            public void onFailure(String err) {
                Toast.makeText(CreateProfileActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                // Dropping cropUri means the next camera capture is opened with a null value.
                cropUri = null;
            }
        };
        UploadHelper.uploadImage(path).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(uploadObserver);
        addDisposable(uploadObserver);
    }

    /**
     * Drives the avatar flow. With 3012, the code passed to openCamera, the path arrives in
     * SELECTED_FILE_PATH_PARAM. With 3013, the code given to pickImages, the first entry of
     * select_result is used. Either one is cropped into the cache file named cropped, overwriting
     * the previous one. With 6709, the crop result goes to uploadHeadPicture. Results other than
     * RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {
                String path = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                // An empty path only shows a failure toast and leaves cropUri unchanged.
                if (TextUtils.isEmpty(path))
                    AppUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                else {
                    cropUri = Uri.fromFile(new File(path));
                    Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    ImageCrop.of(cropUri, destUri).start(this);
                }
            } else if (requestCode == 3013) {
                if (data != null) {
                    ArrayList<String> pics = data.getStringArrayListExtra("select_result");
                    Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    ImageCrop.of(Uri.fromFile(new File(pics.get(0))), destUri).start(this);
                }
            } else if (requestCode == 6709 && data != null) {
                uploadHeadPicture(data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Adds nothing beyond the superclass handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.head)
    public void onTouxiangLayClicked() {
        // The keyboard is hidden first so it does not cover the action sheet.
        AppUtils.hideKeyboard(this, nameInput);
        showChoosePhoto();
    }

    /**
     * Item 0 opens the camera with 3012 and item 1 the gallery with 3013. These codes must match
     * the branches in onActivityResult, or the result is ignored.
     */
    void showChoosePhoto() {
        actionSheet = new ActionSheetDialog(null, null,
                getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (item, position) -> {
                    if (position == 0) ImagePicker.openCamera(this, 3012, cropUri);
                    else if (position == 1) ImagePicker.pickImages(this, 3013, false);
                });
        actionSheet.show();
    }

    /**
     * Sets gender to 2 and swaps both icons so only one appears selected; showInfoPage also calls
     * it to prefill.
     */
    @OnClick(R.id.female_view)
    public void onSexFemaleClicked() {
        sexFemale.setImageResource(R.drawable.profile_female_seleted_icon);
        sexMale.setImageResource(R.drawable.profile_male_normal_icon);
        gender = 2;
        updateSubmitButton();
    }

    /**
     * Mirror of onSexFemaleClicked for gender 1.
     */
    @OnClick(R.id.male_view)
    public void onSexMaleClicked() {
        sexFemale.setImageResource(R.drawable.profile_female_normal_icon);
        sexMale.setImageResource(R.drawable.profile_male_seleted_icon);
        gender = 1;
        updateSubmitButton();
    }

    @OnClick(R.id.done)
    public void onPswNextStepClicked() {
        // Repeats the rule that enables the button, so an incomplete profile is never sent.
        if (!isSubmittable()) return;
        submitProfile();
    }

    /**
     * Sends the nickname, avatar id, gender and birthday as strings; gender becomes "1" or "2".
     * The avatar id is uploadedHead's if an image was uploaded, otherwise currentUser's existing
     * id. On code 0 the returned user is saved, the application refreshes, and this screen
     * finishes before the main screen opens. Any other code only toasts a non-empty message and
     * keeps the screen open.
     */
    public void submitProfile() {
        HttpCallback<CommonRsp<CommonLoginData>> updateProfileObserver = new HttpCallback<CommonRsp<CommonLoginData>>() {
            @Override
            public void onSuccess(CommonRsp<CommonLoginData> rsp) {
                if (rsp.getCode() == 0) {
                    AppPrefs.saveMyUserInfo(new User(rsp.getData().getUser()));
                    CCApplication.getInstance().refreshUserInfo();
                    CreateProfileActivity.this.hideLoading();
                    CreateProfileActivity.this.finish();
                    Navigator.openMain(CreateProfileActivity.this);
                } else {
                    String err = rsp.getMsg();
                    if (!TextUtils.isEmpty(err)) {
                        AppUtils.showToast(err);
                    }
                }
            }

            @Override
            public void onFailure(String err) {
                AppUtils.showToast(err);
            }

            @Override
            protected void onStart() {
                super.onStart();
                // Loading starts when the request starts and is hidden in onEnd, so the UI is
                // released on success and on failure alike.
                CreateProfileActivity.this.showNetLoading();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                CreateProfileActivity.this.hideLoading();
            }
        };
        ApiService apiService = CCApplication.getInstance().getApiService();

        // The nickname is sent untrimmed, exactly as it was validated.
        String tmpNickname = nameInput.getText().toString();
        String avatarStr;
        if (uploadedHead == null) {
            avatarStr = currentUser.getAvatar_id() + "";
        } else {
            avatarStr = uploadedHead.getId() + "";
        }

        apiService.updateProfile(tmpNickname, avatarStr, gender + "", birthday).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(updateProfileObserver);
        addDisposable(updateProfileObserver);
    }

    /**
     * Opens a year-month-day picker preset to 1998-01-01. A selection is shown in the localized
     * format and stored in ISO form, e.g. a pick of 5 March 2000 shows as 2000年03月05日 and is
     * stored as 2000-03-05, after which the buttons are refreshed.
     */
    @OnClick({R.id.birthday_layout})
    public void onBirthdayLayoutClicked() {
        AppUtils.hideKeyboard(this, nameInput);
        DateTimePickerDialog pickerDialog = new DateTimePickerDialog(this, DateTimePickerDialog.PickerType.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so 0 is January; the time of day keeps its current value.
        calendar.set(1998, 0, 1);
        pickerDialog.setDate(calendar);
        pickerDialog.setCyclic(false);
        pickerDialog.setCancelable(true);
        pickerDialog.setTitle(getString(R.string.select_date));
        pickerDialog.setOnTimeSelectListener((DateTimePickerDialog.OnTimeSelectListener) date -> {
            // The date is read from the dialog rather than from the listener argument, and nothing
            // changes if it is null.
            if (pickerDialog.getSelectedDate() != null) {
                String ds = chineseDateFormat.format(pickerDialog.getSelectedDate());
                LogUtil.logError("jdoe at sign 您选择的时间的是" + ds);
                birthdayText.setText(ds);
                birthdayText.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.b1));

                birthday = isoDateFormat.format(pickerDialog.getSelectedDate());
                updateSubmitButton();
            }
        });
        // Time callbacks are not needed for a date-only picker and are left empty.
        pickerDialog.setPickerCallback((PickerCallback) time -> {

        });
        pickerDialog.show();
    }

    @OnClick(R.id.next_step)
    public void onNext1Clicked() {
        // Clicks while disabled are ignored.
        if (!nextStep.isEnabled()) return;
        showHeadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarLight();
        ActivityUtils.onActivityResume(this);
    }

    /**
     * Both the system back key and the back view land here. From the avatar panel, where the info
     * panel is GONE, it returns to the info panel; from the info panel it leaves normally.
     */
    @Override
    @OnClick(R.id.back_view)
    public void onBackPressed() {
        if (profilePage2.getVisibility() == View.GONE)
            showInfoPage();
        else
            super.onBackPressed();
    }
}
