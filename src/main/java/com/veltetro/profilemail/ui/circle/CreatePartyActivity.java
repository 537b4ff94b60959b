/*
 * Screen where the user creates a party chat inside a circle. The user picks a head picture from
 * the camera or album, crops it square and uploads it, then enters a name and intro and ticks the
 * notice box. The circle id comes from the launching intent. Photo choice runs through the action
 * sheet and the permission callbacks into onActivityResult, which feeds camera or album results
 * into the cropper and the crop result into uploadHeadPicture. updateDoneButtonState is the one
 * gate shared by the text watchers, the notice toggle and the upload callback, and
 * createPartyEvent sends the socket createChatbox request only when it passes.
 */
package com.veltetro.profilemail.ui.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.data.event.PartyInfoEvent;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.proto.im.AuvChatbox;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatePartyActivity extends CCActivity {

  @BindView(R.id.common_toolbar_title)
  TextView commonToolbarTitle;
  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;
  @BindView(R.id.common_toolbar_div_line)
  View commonToolbarDivLine;
  @BindView(R.id.create_party_head)
  FCHeadImageView createPartyHead;
  @BindView(R.id.create_party_head_desc)
  TextView createPartyHeadDesc;
  @BindView(R.id.create_party_name_editext)
  EditText createPartyNameEditext;
  @BindView(R.id.create_party_intro_editext)
  EditText createPartyIntroEditext;
  @BindView(R.id.create_party_notice_img)
  ImageView createCircleNoticeImg;
  @BindView(R.id.create_party_notice)
  TextView createCircleNotice;
  @BindView(R.id.create_party_notice_layout)
  LinearLayout createPartyNoticeLayout;
  @BindView(R.id.create_party_done)
  TextView createPartyDone;
  @BindView(R.id.common_toolbar_left)
  ImageView commonToolbarLeft;

  /**
   * Target file for the camera capture; set just before the camera opens and read by
   * onActivityResult for request 3012.
   */
  private Uri photoUri;
  /**
   * Circle the new party belongs to; 0 when the intent carries no id.
   */
  private long circleId;
  private boolean noticeChecked = false;
  /**
   * Uploaded head picture; it stays null until an upload succeeds, and while it is null the done
   * button stays disabled.
   */
  private HttpImage headImage;
  private ActionSheetDialog photoActionSheet;
  /**
   * True while a create request is in flight, so further taps on done send nothing; it is reset
   * when the request terminates.
   */
  private boolean creatingParty = false;

  /**
   * Storage permission is requested with code 1 if missing; onRequestPermissionsResult then opens
   * the chooser once it is granted.
   */
  @OnClick(R.id.create_party_head)
  public void creatPartyHeadEvent() {
    if (PermissionUtils.hasStoragePermission(this)) {
      showChoosePhoto();
    } else {
      PermissionUtils.requestStoragePermission(this, 1);
    }
  }

  private void showChoosePhoto() {
    photoActionSheet =
        new ActionSheetDialog(
            null,
            null,
            getString(com.ralnovo.fun.emojilibs.R.string.cancel),
            new String[] {
              getString(R.string.take_photo), getString(R.string.select_from_phont)
            },
            null,
            this,
            ActionSheetDialog.ActionSheetStyle.ActionSheet,
            (dialog, which) -> {
              // 0: take a photo, 1: pick from the album
              if (which == 0) {
                // Without camera access this tap only requests permission with code 2, and the
                // camera opens later from onRequestPermissionsResult.
                if (!PermissionUtils.canUseCamera(CreatePartyActivity.this)) {
                  PermissionUtils.requestCameraPermission(CreatePartyActivity.this, 2);
                  return;
                }
                // The uri is stored before the camera opens so the 3012 result handler knows which
                // file to crop.
                photoUri = ImagePicker.createImageUri();
                ImagePicker.openCamera(CreatePartyActivity.this, 3012, photoUri);
              } else if (which == 1) {
                ImagePicker.pickImagesWithGif(CreatePartyActivity.this, 3013);
              }
            });
    photoActionSheet.show();
  }

  @OnClick(R.id.create_party_done)
  void createPartyEvent() {
    // Re-runs the button checks, so a stale enabled button or a second tap while creatingParty is
    // set does nothing.
    if (creatingParty || !updateDoneButtonState()) return;
    creatingParty = true;
    String chatName = createPartyNameEditext.getText().toString();
    String chatIntro = createPartyIntroEditext.getText().toString();
    List<Long> members = new ArrayList<>();
    // The new chat's member list holds only the current user's uid.
    members.add(CCApplication.getInstance().getUid());
    Observable<SocketRsp> request =
        SocketRequests.createChatbox(
            headImage.getId(),
            null,
            members,
            AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY,
            circleId,
            true,
            chatName,
            chatIntro);
    // doOnTerminate clears creatingParty on both completion and error, so the user can tap done
    // again after a failed request.
    request =
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(() -> creatingParty = false);
    SocketCommonObserver observer =
        new SocketCommonObserver<SocketRsp>() {
          @Override
          public void onSuccess(SocketRsp socketRsp) {
            // Only code 0 counts as success: it shows a toast, posts a PartyInfoEvent on the app
            // event bus and closes this screen; other codes leave the screen open.
            if (socketRsp != null) {
              AuvChatbox.CreateChatboxRsp chatboxRsp = socketRsp.getRsp(AuvChatbox.CreateChatboxRsp.class);
              int code = chatboxRsp.getCode();
              if (code == 0) {
                CommonUtils.showToastRes(R.string.toast_create_party_success);
                CCApplication.getEventBus().post(new PartyInfoEvent());
                finish();
              }
            } else {
              // A null response shows a fixed error toast instead.
              CommonUtils.showToast("服务异常");
            }
          }
        };
    request.subscribeWith(observer);
    subscribe(observer);
  }

  /**
   * Both text fields re-evaluate the done button after every edit.
   */
  @OnTextChanged(
      value = R.id.create_party_intro_editext,
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void infoEditEvent() {
    updateDoneButtonState();
  }

  @OnTextChanged(
      value = R.id.create_party_name_editext,
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void nameEditEvent() {
    updateDoneButtonState();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 3012: camera, 3013: album, 6709: crop result
    if (resultCode == RESULT_OK) {
      if (requestCode == 3012) {
        // A missing capture uri ends with a failure toast instead of starting a crop.
        if (photoUri == null) {
          CommonUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
          return;
        }

        // Camera and album results both crop into the same "cropped" file in the cache directory,
        // so each crop overwrites the last; asSquare fixes a 1:1 shape.
        Uri resultUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

        ImageCrop imageCrop = ImageCrop.of(photoUri, resultUri);
        imageCrop.asSquare();
        imageCrop.start(CreatePartyActivity.this);
      } else if (requestCode == 3013) {
        if (data != null) {
          // Only the first selected path is cropped.
          ArrayList<String> paths = data.getStringArrayListExtra("select_result");
          Uri uri = Uri.fromFile(new File(paths.get(0)));

          Uri resultUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

          ImageCrop imageCrop = ImageCrop.of(uri, resultUri);
          imageCrop.asSquare();
          imageCrop.start(CreatePartyActivity.this);
        }
      } else if (requestCode == ImageCrop.REQUEST_CROP) {
        if (data != null) {
          uploadHeadPicture(data);
        }
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_party_create);
    ButterKnife.bind(this);
    readCircleIdFromIntent();
    initViews();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 1 reopens the chooser and code 2 opens the camera directly, each only if the permission
    // is now held; a denial does nothing.
    if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
      showChoosePhoto();
    } else if (requestCode == 2 && PermissionUtils.canUseCamera(this)) {
      photoUri = ImagePicker.createImageUri();
      ImagePicker.openCamera(this, 3012, photoUri);
    }
  }

  @OnClick(R.id.common_toolbar_left)
  protected void outEvent() {
    finish();
  }

  @OnClick(R.id.create_party_notice_img)
  public void setNoticeFlag() {
    // The icon is chosen from the value before it flips: unchecked becomes the selected icon,
    // checked becomes the normal one.
    createCircleNoticeImg.setImageResource(
        noticeChecked
            ? R.drawable.create_circle_notice_normal_icon
            : R.drawable.create_party_notice_seleted_icon);
    noticeChecked = !noticeChecked;
    updateDoneButtonState();
  }

  @OnClick(R.id.create_party_notice)
  public void startNotifyH5() {
    // Tapping the notice text opens the terms page and does not toggle the checkbox.
    Navigator.openH5Page(this, "https://terms.example/EULA.html");
  }

  private void readCircleIdFromIntent() {
    // The extra key is a fixed string; a launcher that uses any other key leaves circleId at 0.
    circleId = this.getIntent().getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", 0);
  }

  private void initViews() {
    commonToolbarLeft.setImageResource(R.drawable.toolbar_closed_white_icon);
    commonToolbarTitle.setText(R.string.create_party);
    commonToolbarTitle.setTextColor(CreatePartyActivity.this.getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white));
    commonToolbarDivLine.setVisibility(View.INVISIBLE);
    PictureService.loadResource(R.drawable.create_party_head_default, createPartyHead);
    // The done button starts disabled because there is no head picture or text yet.
    createPartyDone.setEnabled(false);
  }

  /**
   * Returns whether creation may proceed and sets the done button to match. All four checks must
   * pass: an uploaded head picture, a name and an intro that are each non-blank after trim, and a
   * ticked notice. For example, a name of three spaces trims to length 0 and disables the button.
   */
  private boolean updateDoneButtonState() {
    if (headImage == null) {
      createPartyDone.setEnabled(false);
      return false;
    }
    if (createPartyNameEditext.getText().toString().trim().length() == 0) {
      createPartyDone.setEnabled(false);
      return false;
    }
    if (createPartyIntroEditext.getText().toString().trim().length() == 0) {
      createPartyDone.setEnabled(false);
      return false;
    }
    if (!noticeChecked) {
      createPartyDone.setEnabled(false);
      return false;
    }
    createPartyDone.setEnabled(true);
    return true;
  }

  private void uploadHeadPicture(Intent cropIntent) {
    // The crop output uri's path is the local file that UploadHelper uploads.
    String path = ImageCrop.getOutput(cropIntent).getPath();
    LogUtil.logDebugDefault("uploadUserHeadPicture:" + path);
    Observable<TransferEvent> upload = UploadHelper.uploadImage(path);
    // Callbacks move to the main thread because they update views and show toasts.
    upload = upload.observeOn(AndroidSchedulers.mainThread());
    TransferObserver observer =
        new TransferObserver() {
          @Override
          protected void onStart() {
            super.onStart();
            // Shows the loading indicator when the transfer starts; onEnd hides it.
            showNetLoading();
          }

          @Override
          public void onSuccess2(TransferEvent ev) {
            headImage = ev.getImage();
            // Only a non-null image is loaded into the head view and re-checks the done button.
            if (headImage != null) {
              PictureService.loadPath(headImage.getUrl(), createPartyHead);
              updateDoneButtonState();
            }
          }

          @Override
          public void onFailure(String msg) {
            Toast.makeText(
                    CreatePartyActivity.this,
                    getResources().getString(R.string.upload_image_fail),
                    Toast.LENGTH_LONG)
                .show();
            // Failure clears photoUri and leaves any earlier headImage unchanged.
            photoUri = null;
          }

          @Override
          public void onProgress(TransferEvent ev) {
            super.onProgress(ev);
            LogUtil.logDebug("CreateProfileActivity", "onProgress:" + ev.getProgress());
          }

          @Override
          public void onEnd() {
            super.onEnd();
            hideLoading();
          }
        };
    upload.subscribeWith(observer);
    subscribe(observer);
  }
}
