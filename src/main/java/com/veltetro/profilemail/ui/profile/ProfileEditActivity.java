/*
 * Lets the signed-in user view and edit their profile: onCreate reads the current user from the
 * application, and bindUserInfo fills the avatar and setting rows from it. Taps open editors
 * (EditCircleInfoActivity for nickname and signature, AreaActivity for district, a date picker for
 * birthday) or start the photo flow. That flow runs permission check, action sheet, camera or
 * gallery, square crop, upload, then an avatar update request. Successful profile requests call
 * updateUserInfo on the application, and a UserInfoChangeEvent makes the screen reload user and
 * rebind. photoUri, uploadedImage and user are shared between these callbacks.
 */
package com.veltetro.profilemail.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.CommonUser;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pickertime.view.DateTimePickerDialog;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.view.SettingItemView;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.UserInfoChangeEvent;
import com.veltetro.profilemail.ui.circle.EditCircleInfoActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileEditActivity extends CCActivity {

  @BindView(R.id.create_circle_toolbar) Toolbar createCircleToolbar;
  @BindView(R.id.create_circle_toolbar_div_line) View createCircleToolbarDivLine;
  @BindView(R.id.user_head) FCHeadImageView userHead;
  @BindView(R.id.signature_text) TextView signatureText;
  @BindView(R.id.setting_right_icon) ImageView settingRightIcon;
  @BindView(R.id.user_head_lay) ConstraintLayout userHeadLay;
  @BindView(R.id.setting_1) LinearLayout setting1;
  @BindView(R.id.setting_2) LinearLayout setting2;
  @BindView(R.id.signature_lay) LinearLayout signatureLay;

  /**
   * The four SettingItemView rows are configured in bindUserInfo and are redrawn from user each
   * time it reruns.
   */
  @BindView(R.id.name)
  SettingItemView name;

  @BindView(R.id.gender)
  SettingItemView gender;

  @BindView(R.id.birthday)
  SettingItemView birthday;

  @BindView(R.id.district)
  SettingItemView district;

  /**
   * Holds the sheet built in showChoosePhoto; each call replaces it with a new one.
   */
  private ActionSheetDialog actionSheet;

  /**
   * Image Uri of the photo flow: set from the path in a 3012 result or to the Uri created after
   * permission request 2, and cleared when an upload fails.
   */
  private Uri photoUri;

  /**
   * Image returned by the last upload; its id is what editAvatar sends.
   */
  private HttpImage uploadedImage;
  /**
   * Locale.US keeps the digits and separators fixed whatever the device locale, e.g. 1 January
   * 1998 becomes "1998-01-01".
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

  /**
   * Snapshot of the application's current user, reloaded only in onCreate and on
   * UserInfoChangeEvent.
   */
  private User user;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is set before bindUserInfo because that method writes into its views.
    setContentView(R.layout.ac_profile_edit);
    user = CCApplication.getApp().getCurrentUser();
    bindUserInfo();
    createCircleToolbar.setNavigationOnClickListener(v -> finish());
    initSwipeBack();
  }

  private void bindUserInfo() {
    // The avatar is requested with the same width and height, matching the square crop made before
    // upload.
    PictureService.loadResized(user.getAvatar_url(), userHead, dpToPx(140), dpToPx(140));
    // name and district get an item-click handler here as well as their @OnClick methods, and both
    // routes lead to the same screen, so changing one destination means changing both.
    name.setTitle(getString(R.string.nickname))
        .setIconVisibility(0)
        .setValue(user.getDisplayNameOrNickName())
        .setOnItemClick(v -> onNameClicked());
    gender.setTitle(getString(R.string.gender))
        .setIconVisibility(0)
        .setValueIcon(user.isMale() ? R.drawable.ic_user_male_middle : R.drawable.ic_user_female_middle);

    birthday.setTitle(getString(R.string.birthday))
        .setIconVisibility(0)
        .setValue(user.getBirthday());
    district.setTitle(getString(R.string.district))
        .setIconVisibility(0)
        .setValue(CommonUtils.nullToEmpty(user.getArea()))
        .setOnItemClick(v -> openActivity(AreaActivity.class));
    // A null or empty signature shows the signature_desc prompt instead.
    signatureText.setText(TextUtils.isEmpty(user.getSignature()) ?
        getString(R.string.signature_desc) : user.getSignature());
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results that are not RESULT_OK are ignored for every request code, so there is no toast or
    // state change.
    if (resultCode == RESULT_OK) {
      // 3012: photo taken, 3013: images picked from gallery, 6709: crop finished
      if (requestCode == 3012) {
        // The camera screen reports the saved file through this extra; an empty path stops with a
        // failure toast before any crop starts.
        String path = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
        if (TextUtils.isEmpty(path)) {
          CommonUtils.showToast(getString(R.string.operate_failure));
          return;
        }

        photoUri = Uri.fromFile(new File(path));
        // Every crop writes to the same cache file named cropped, so each new crop overwrites the
        // previous one before upload.
        Uri out = Uri.fromFile(new File(getCacheDir(), "cropped"));
        ImageCrop crop = ImageCrop.of(photoUri, out);
        // asSquare forces a 1:1 crop, and starting it with this activity brings the result back
        // here under ImageCrop.REQUEST_CROP.
        crop.asSquare();
        crop.start(this);
      } else if (requestCode == 3013) {
        if (data != null) {
          // Only the first selected path is cropped; any further selections are ignored.
          ArrayList<String> selectedImages = data.getStringArrayListExtra("select_result");
          Uri out = Uri.fromFile(new File(getCacheDir(), "cropped"));
          ImageCrop crop = ImageCrop.of(Uri.fromFile(new File(selectedImages.get(0))), out);
          crop.asSquare();
          crop.start(this);
        }
      } else if (requestCode == ImageCrop.REQUEST_CROP) {
        if (data != null) {
          // The crop result Intent carries the output Uri that uploadUserHead reads back.
          uploadUserHead(data);
        }
      }
    }
  }

  @OnClick(R.id.gender)
  public void onGenderClicked() {

  }

  @OnClick(R.id.signature_lay)
  public void onSignatureLayClicked() {
    // The signature and nickname editors share EditCircleInfoActivity and differ only in title and
    // style value (102 here, 100 in onNameClicked); the current user goes in the data extra.
    Intent intent = new Intent(this, EditCircleInfoActivity.class);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.geren_signature));
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 102);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 1);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", user);
    // No result comes back to onActivityResult; this screen refreshes only when a
    // UserInfoChangeEvent arrives.
    startActivity(intent);
  }

  @OnClick(R.id.user_head_lay)
  public void onViewClicked() {
    // Without storage access the request uses code 1, and onRequestPermissionsResult opens the
    // chooser once that is granted.
    if (PermissionUtils.hasStoragePermission(this)) {
      showChoosePhoto();
    } else {
      PermissionUtils.requestStoragePermission(this, 1);
    }
  }

  @OnClick(R.id.name)
  public void onNameClicked() {
    Intent intent = new Intent(this, EditCircleInfoActivity.class);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.nickname));
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 100);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 1);
    intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", user);
    startActivity(intent);
  }

  @OnClick(R.id.birthday)
  public void onBirthdayLayoutClicked() {
    DateTimePickerDialog dlg = new DateTimePickerDialog(this, DateTimePickerDialog.PickerType.YEAR_MONTH_DAY);

    // With no stored birthday the picker starts at 1 January 1998, because Calendar months are
    // zero-based and month 0 is January.
    Calendar day = user.getBirthdayCal();
    if (day == null) {
      day = Calendar.getInstance();
      day.set(1998, 0, 1);
    }
    dlg.setTitle(getString(R.string.select_date));
    dlg.setDate(day);
    dlg.setDate(day);
    dlg.setCyclic(false);
    dlg.setCancelable(true);
    // The chosen date is formatted by dateFormat, e.g. 2001-07-15, and sent by updateBirthday; the
    // row changes only after user is reloaded.
    dlg.setOnTimeSelectListener(date -> {
      LogUtil.logError("tester at sign 您选择的时间的是" + dateFormat.format(date.getTime()));
      updateBirthday(dateFormat.format(date.getTime()));
    });
    dlg.setPickerCallback(o -> {

    });
    dlg.show();
  }

  @OnClick(R.id.district)
  public void onDistrictClicked() {
    Intent intent = new Intent(this, AreaActivity.class);
    startActivity(intent);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(UserInfoChangeEvent event) {
    // Rereads the user from the application instead of the event, then redraws every row from it.
    user = CCApplication.getApp().getCurrentUser();
    bindUserInfo();
  }

  @Override public void onRequestPermissionsResult(int requestCode,
                                                   @NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 1 is the storage request from onViewClicked; the permission is checked again because
    // the user may have refused it.
    if (requestCode == 1) {
      if (PermissionUtils.hasStoragePermission(this)) {
        showChoosePhoto();
      }
    } else if (requestCode == 2) {
      if (PermissionUtils.canUseCamera(this)) {
        photoUri = ImagePicker.createImageUri();
        ImagePicker.openCamera(this, 3012, photoUri);
      }
    }
  }

  void showChoosePhoto() {
    actionSheet = new ActionSheetDialog(null, null, getString(R.string.cancel),
        new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, this,
        ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
      // Index 0 is take photo and 1 is pick from the gallery, matching the order of the labels
      // array.
      if (which == 0) {
        ImagePicker.openCamera(ProfileEditActivity.this, 3012, photoUri);
      } else if (which == 1) {
        ImagePicker.pickImages(ProfileEditActivity.this, 3013, false);
      }
    });
    actionSheet.show();
  }

  private void updateBirthday(String birthday) {
    // The request runs on the io scheduler and its callbacks on the main thread, so the loading
    // calls and updateUserInfo happen on the main thread.
    Observable<CommonRsp<CommonUser>> ob = CCApplication.getApp().getProfileService().editBirthday(birthday)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    HttpCallback<CommonRsp<CommonUser>> cb = new HttpCallback<CommonRsp<CommonUser>>() {
      @Override public void onSuccess(CommonRsp<CommonUser> commonRsp) {
        // updateUserInfo runs only when isFailure does not reject the response.
        if (!isFailure(commonRsp)) {
          CCApplication.getApp().updateUserInfo();
        }
      }

      @Override public void onEnd() {
        super.onEnd();
        ProfileEditActivity.this.hideLoading();
      }

      // onStart shows the loading overlay and onEnd hides it, bracketing the request.
      @Override protected void onStart() {
        super.onStart();
        ProfileEditActivity.this.showNetLoading();
      }
    };
    ob.subscribeWith(cb);
    // cb is also registered with the activity through subscribe.
    subscribe(cb);
  }

  private void uploadUserHead(Intent data) {
    Uri resultUri = ImageCrop.getOutput(data);
    String path = resultUri.getPath();
    LogUtil.logDebugDefault("uploadUserHeadPicture:" + path);

    // Unlike updateBirthday, loading is shown directly here before subscribing, and the transfer
    // observer's onEnd hides it; the later editAvatar call has no overlay of its own.
    showNetLoading();
    Observable<TransferEvent> ob = UploadHelper.uploadImage(path).observeOn(AndroidSchedulers.mainThread());
    TransferObserver transferObserver = new TransferObserver(){
      @Override public void onProgress(TransferEvent event) {
        super.onProgress(event);
        LogUtil.logDebug("CreateProfileActivity", "onProgress:" + event.getProgress());
      }

      @Override public void onSuccess2(TransferEvent data) {
        // A transfer can report success without an image; that case goes to onFailure, which shows
        // the toast and clears photoUri.
        ProfileEditActivity.this.uploadedImage = data.getImage();
        if (uploadedImage == null) {
          onFailure(getResources().getString(R.string.upload_image_fail));
        } else {
          try {
            // The avatar is set by the uploaded image's id, turned into a String by concatenation.
            Observable<CommonRsp<CommonUser>> ob = CCApplication.getApp().getProfileService().editAvatar("" + uploadedImage.getId())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            HttpCallback<CommonRsp<CommonUser>> cb = new HttpCallback<CommonRsp<CommonUser>>() {
              @Override public void onSuccess(CommonRsp<CommonUser> commonRsp) {
                if (!isFailure(commonRsp)) {
                  CCApplication.getApp().updateUserInfo();
                }
              }
            };
            ob.subscribeWith(cb);
            ProfileEditActivity.this.subscribe(cb);
          } catch (Exception e) {
            LogUtil.logErrorWithTrace("CreateProfileActivity", "onCompleted", e);
            Toast.makeText(ProfileEditActivity.this, getResources().getString(R.string.upload_image_fail),
                Toast.LENGTH_LONG).show();
          }
        }
      }

      @Override public void onEnd() {
        super.onEnd();
        ProfileEditActivity.this.hideLoading();
      }

      @Override public void onFailure(String s) {
        Toast.makeText(ProfileEditActivity.this, getResources().getString(R.string.upload_image_fail),
            Toast.LENGTH_LONG).show();
        ProfileEditActivity.this.photoUri = null;
      }
    };
    ob.subscribeWith(transferObserver);
    subscribe(transferObserver);
  }
}
