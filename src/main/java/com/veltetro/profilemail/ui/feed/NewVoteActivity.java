/*
 * Lets a user compose a vote (title, optional image, at least two options, single or multiple
 * choice, anonymity and an optional deadline) and hands it to FeedPaperPublisher. Every control
 * writes straight into one VoteLocal held by the activity, while refreshSubmitState derives the
 * submit button's enabled state from the title and the options adapter. Image selection passes
 * through storage or camera permission, a picker or camera, onActivityResult and uploadImage,
 * which records the uploaded image's url and id on the vote. onRightBtnClick validates the
 * deadline, copies the title and filled options into the vote, configures the publisher and closes
 * the screen only when publish reports success.
 */
package com.veltetro.profilemail.ui.feed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pickertime.view.DateTimePickerDialog;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.view.SettingItemView;
import com.veltetro.profilemail.data.VoteLocal;
import com.veltetro.profilemail.ui.feed.adapter.NewVoteOptionsAdapter;
import com.veltetro.profilemail.ui.feed.publish.FeedPaperPublisher;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NewVoteActivity extends CCActivity {

  /**
   * Shared across instances; renders year, month and day without zero padding, an AM/PM marker and
   * a 12-hour clock time, using the default locale at class load.
   */
  private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-M-d a h:mm", Locale.getDefault());

  @BindView(R.id.select_vote_img)
  FCImageView selectVoteImg;
  @BindView(R.id.text_pic)
  TextView textPic;
  @BindView(R.id.text_pic_desc)
  TextView textPicDesc;
  @BindView(R.id.title_edit)
  EditText titleEdit;
  @BindView(R.id.vote_option_list)
  RecyclerView voteOptionList;
  @BindView(R.id.vote_type)
  SettingItemView voteType;
  @BindView(R.id.dead_line)
  SettingItemView deadLine;
  @BindView(R.id.niming_vote)
  SettingItemView nimingVote;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.right_btn)
  TextView rightBtn;
  @BindView(R.id.toolbar_div_line)
  View toolbarDivLine;
  @BindView(R.id.time_picker_container)
  FrameLayout timePickerLay;
  @BindView(com.ralnovo.fun.emojilibs.R.id.scroll_view)
  NestedScrollView scrollView;
  private NewVoteOptionsAdapter optionsAdapter;
  /**
   * The single mutable record that every handler writes into and that is finally published.
   */
  private VoteLocal vote = new VoteLocal();
  /**
   * Stays 0 when the launching intent carries no subject_id extra.
   */
  private long subjectId = 0;
  private FeedPaperPublisher voteSubmitter;
  private Uri imageUri;
  private ActionSheetDialog actionSheet;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_new_vote);
    toolbar.setNavigationOnClickListener(v -> onBackPressed());
    subjectId = getIntent().getLongExtra("subject_id", 0);
    initViews();
    // Built for the application's default space id; onRightBtnClick reconfigures it on each
    // submit.
    voteSubmitter = new FeedPaperPublisher(CCApplication.getInstance().getDefaultSpaceId());
  }

  private FcRCDlg dialog;

  /**
   * Reuses one dialog instance across calls; confirming finishes the activity without publishing
   * anything.
   */
  private void showGiveUpDialog() {
    if (dialog == null) {
      dialog = new FcRCDlg(this);
    }
    dialog.setDescText(getString(R.string.giveup_this_edit));
    dialog.setOkButton(getString(R.string.confim_quit), v -> finish());
    dialog.show();
  }

  private void refreshSubmitState() {
    rightBtn.setEnabled(canSubmit());
  }

  private void uploadImage(String path) {
    // The loading indicator shown here is hidden again in the observer's onEnd.
    showNetLoading();
    Observable<TransferEvent> observable = UploadHelper.uploadImage(path).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    TransferObserver transferObserver = new TransferObserver() {
      @Override
      public void onProgress(TransferEvent transferEvent) {
        super.onProgress(transferEvent);
        LogUtil.logDebug("CreateProfileActivity", "onProgress:" + transferEvent.getProgress());
      }

      @Override
      public void onSuccess2(TransferEvent data) {
        HttpImage image = data.getImage();
        // A result without an image takes the failure path, which toasts and clears imageUri.
        if (image == null) {
          onFailure(getResources().getString(R.string.upload_image_fail));
          return;
        }
        try {
          // Url and id are stored before the thumbnail load, so an exception while loading still
          // leaves the vote pointing at the uploaded image.
          vote.setVoteImg(image.getUrl());
          vote.setImg_id(image.getId());
          LogUtil.logDebug("jdoe", "imgid=" + image.getId());
          // The preview is loaded resized to a 60 dp square.
          PictureService.loadResized(image.getUrl(), selectVoteImg, DensityUtil.dpToPx(BaseApplication.getApp(), 60.0F), DensityUtil.dpToPx(BaseApplication.getApp(), 60.0F));
        } catch (Exception e) {
          LogUtil.logErrorWithTrace("CreateProfileActivity", "onCompleted", e);
          CommonUtils.showToastRes(R.string.upload_image_fail);
        }
      }

      @Override
      public void onEnd() {
        super.onEnd();
        NewVoteActivity.this.hideLoading();
      }

      @Override
      public void onFailure(String errorInfo) {
        CommonUtils.showToastRes(R.string.upload_image_fail);
        imageUri = null;
      }
    };
    observable.subscribeWith(transferObserver);
    subscribe(transferObserver);
  }

  private void initViews() {
    // Runs once before any input, so submit starts disabled while the title is empty.
    refreshSubmitState();
    // Title changes are observed, and each delivered event re-runs refreshSubmitState; errors and
    // completion are ignored.
    Observable<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> eventObservable = com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(titleEdit)
        .debounce(200, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent> observer = new io.reactivex.observers.DisposableObserver<com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent>() {
      @Override
      public void onComplete() {
      }

      @Override
      public void onError(Throwable throwable) {
      }

      @Override
      public void onNext(com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent textChangeEvent) {
        refreshSubmitState();
      }
    };
    eventObservable.subscribeWith(observer);
    subscribe(observer);

    PictureService.loadResource(R.drawable.ic_grid_add, selectVoteImg);
    optionsAdapter = new NewVoteOptionsAdapter(this);
    voteOptionList.setLayoutManager(new LinearLayoutManager(this));
    voteOptionList.setAdapter(optionsAdapter);
    // Starts the adapter from a null option list; which rows that yields is up to
    // NewVoteOptionsAdapter.
    optionsAdapter.setOptions(null);
    // An option's text change can change which options are filled, so the submit state is
    // recomputed.
    optionsAdapter.setItemLongClickListener((NewVoteOptionsAdapter.VoteTextListener) (position, content) -> refreshSubmitState());

    // These labels show single choice and no deadline at first; the vote itself is not changed
    // here, so its starting values come from VoteLocal.
    voteType.setTitle(getString(R.string.vote_type)).setValue(getString(R.string.single_choice));
    deadLine.setTitle(getString(R.string.dead_line)).setValue(getString(R.string.not_setting));
    // Each callback sets the switch's visual state explicitly and stores the flag on the vote as 1
    // or 0.
    nimingVote.setTitle(getString(R.string.niming_vote)).setOnSwitchListener(new IosSwitchView.OnStateChangedListener() {
      @Override
      public void onTurnedOff(IosSwitchView iosSwitchView) {
        iosSwitchView.setOpened(false);
        vote.setAllow_anonymous(0);
      }

      @Override
      public void onTurnedOn(IosSwitchView iosSwitchView) {
        iosSwitchView.setOpened(true);
        vote.setAllow_anonymous(1);
      }
    });
  }

  /**
   * Only a non-empty title and the first two options being filled count; deadline, image and vote
   * type never affect this.
   */
  private boolean canSubmit() {
    return !TextUtils.isEmpty(titleEdit.getText()) && optionsAdapter.areFirstTwoFilled();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Called before the result code is checked, so it runs for canceled results too.
    onResultReceived();
    if (resultCode == RESULT_OK) {
      // 3012 is the camera request code used by showChoosePhoto and the camera permission path.
      if (requestCode == 3012) {
        String path = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
        if (TextUtils.isEmpty(path)) {
          CommonUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
          return;
        }
        uploadImage(path);
      } else if (requestCode == 3013) {
        if (data != null) {
          ArrayList<String> result = data.getStringArrayListExtra("select_result");
          uploadImage(result.get(0));
        }
      } else if (requestCode == 6709) {
        if (data != null) {
          Uri uri = ImageCrop.getOutput(data);
          String path = uri.getPath();
        }
      }
    }
  }

  @OnClick(R.id.toolbar_back)
  @Override
  public void onBackPressed() {
    // Only a non-empty title triggers the give-up prompt; options or an image alone do not.
    if (!TextUtils.isEmpty(titleEdit.getText())) {
      showGiveUpDialog();
    } else {
      super.onBackPressed();
    }
  }

  @OnClick(R.id.dead_line)
  public void onDeadLineClicked() {
    CommonUtils.hideKeyboard(this, titleEdit);
    // Three cases: an open picker is closed, a missing deadline (0) opens the picker, and an
    // existing deadline offers delete or modify.
    if (timePickerLay.getVisibility() == View.VISIBLE) {
      timePickerLay.setVisibility(View.GONE);
      deadLine.setValueColor(com.ralnovo.fun.emojilibs.R.color.b2);
    } else if (vote.getExpire_time() == 0) {
      timePickerLay.setVisibility(View.VISIBLE);
      deadLine.setValueColor(com.ralnovo.fun.emojilibs.R.color.app_primary_color);
      // The picker is built and shown only once, starting from the current time; later openings
      // only make its container visible again.
      if (timePicker == null) {
        timePicker = new DateTimePickerDialog(this, DateTimePickerDialog.PickerType.YEAR_MONTH_DAY_HOUR
            , 5, false, timePickerLay, date -> onDeadLineSelected(date));
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(System.currentTimeMillis());
        timePicker.setMinDate(startDate);
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setDismissOnConfirm(true);
        timePicker.show();
      }
      // Posted so the scroll runs after the visibility change is laid out, which brings the picker
      // into view at the bottom.
      timePickerLay.post(() -> scrollView.fullScroll(NestedScrollView.FOCUS_DOWN));
    } else {
      new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
          new String[]{getString(com.ralnovo.fun.emojilibs.R.string.delete), getString(R.string.modify)}, null,
          this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (sheetDialog, which) -> {
        // Delete puts expire_time back to 0, the value every other check treats as no deadline.
        if (which == 0) {
          vote.setExpire_time(0);
          deadLine.setValue(getString(R.string.not_setting));
        } else if (which == 1) {
          timePickerLay.setVisibility(View.VISIBLE);
          deadLine.setValueColor(com.ralnovo.fun.emojilibs.R.color.app_primary_color);
          timePickerLay.post(() -> scrollView.fullScroll(NestedScrollView.FOCUS_DOWN));
        }
      }).show();
    }

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Request code 1 comes from onSelectVoteImgClicked; on grant it goes straight to the gallery
    // and skips the choose-photo sheet.
    if (requestCode == 1 && PermissionUtils.hasStoragePermission(this)) {
      ImagePicker.pickImagesWithGif(this, 3013);
    } else if (requestCode == 2 && PermissionUtils.canUseCamera(this)) {
      imageUri = ImagePicker.createImageUri();
      ImagePicker.openCamera(this, 3012, imageUri);
    }
  }

  @OnClick(R.id.right_btn)
  void onRightBtnClick() {
    // Rechecked here so the handler does not depend on the button's enabled state.
    if (!canSubmit()) {
      return;
    }
    // A deadline of 0 means none; a set deadline that has already passed by submit time is
    // rejected with a toast.
    if (vote.getExpire_time() > 0 && vote.getExpire_time() <= System.currentTimeMillis()) {
      showNotifyToast(R.drawable.ic_operation_failed, getString(R.string.vote_expire_time_error));
      return;
    }
    vote.setContent(titleEdit.getText().toString());
    vote.setOptions(optionsAdapter.getFilledOptions());
    // Opened for a result (the new-feed screen's vote tool, request 11), the vote goes back as
    // JSON under "vote" and that screen publishes it with its theme.
    if (getCallingActivity() != null) {
      setResult(RESULT_OK, new Intent().putExtra("vote", com.veltetro.base.util.GsonUtils.toJson2(vote)));
      finish();
      return;
    }
    // reset runs before the setters on every attempt, so a second tap reconfigures the same
    // publisher rather than a new one.
    voteSubmitter.reset();
    voteSubmitter.setType(5);
    voteSubmitter.setSubjectId(subjectId);
    // The request names its tags from the subject list, as the new-feed screen fills it.
    if (subjectId > 0) voteSubmitter.setSubjectVos(java.util.Collections.singletonList(new com.veltetro.profilemail.data.Subject(subjectId)));
    voteSubmitter.setVote(vote);
    // A vote from its own screen goes to the theme that the last publish used, as a fresh post does.
    com.veltetro.profilemail.data.Theme theme = com.veltetro.profilemail.base.CacheManager.getInstance(BaseApplication.getInstance())
        .getObject("last_feed_theme", com.veltetro.profilemail.data.Theme.class);
    if (theme == null) {
      com.veltetro.base.AppUtils.showToastRes(R.string.select_theme_pls);
      return;
    }
    voteSubmitter.setTheme(theme);
    // When publish returns false the screen stays open with all input intact.
    if (voteSubmitter.publish()) {
      finish();
    }
  }

  @OnClick(R.id.select_vote_img)
  public void onSelectVoteImgClicked() {
    CommonUtils.hideKeyboard(this, titleEdit);
    // Without storage permission, request code 1 is used and onRequestPermissionsResult continues
    // from there.
    if (PermissionUtils.hasStoragePermission(this)) {
      showChoosePhoto();
    } else {
      PermissionUtils.requestStoragePermission(this, 1);
    }
  }

  @OnClick(R.id.vote_type)
  public void onVoteTypeClicked() {
    CommonUtils.hideKeyboard(this, titleEdit);
    new ActionSheetDialog(null, null, this.getString(com.ralnovo.fun.emojilibs.R.string.cancel),
        new String[]{getString(R.string.single_choice), getString(R.string.muti_choice)}, null,
        this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
          // Single choice stores allow_multi 0 with required_option 1; multiple choice stores 1
          // and 0.
          if (which == 0) {
            voteType.setValue(getString(R.string.single_choice));
            vote.setAllow_multi(0);
            vote.setRequired_option(1);
          } else if (which == 1) {
            voteType.setValue(getString(R.string.multi_choice));
            vote.setAllow_multi(1);
            vote.setRequired_option(0);
          }
        }).show();
  }

  DateTimePickerDialog timePicker;

  /** Closes the photo source sheet once the camera or the picker has come back. */
  private void onResultReceived() {
    if (actionSheet != null && actionSheet.isShowing()) {
      actionSheet.dismiss();
    }
  }

  void showChoosePhoto() {
    actionSheet = new ActionSheetDialog(null, null,
        this.getString(com.ralnovo.fun.emojilibs.R.string.cancel), new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null,
        this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
          if (which == 0) {
            // Without camera permission, request code 2 is used; on grant
            // onRequestPermissionsResult opens the camera with 3012.
            if (PermissionUtils.canUseCamera(this)) {
              Navigator.captureImage(this, 3012);
            } else {
              PermissionUtils.requestCameraPermission(this, 2);
            }
          } else if (which == 1) {
            ImagePicker.pickImagesWithGif(this, 3013);
          }
        });
    actionSheet.show();
  }

  private void onDeadLineSelected(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Only the minutes are zeroed, so a pick of 14:37 becomes 14:00.
    calendar.set(Calendar.MINUTE, 0);
    // Rounding down can land in the past: with the clock at 14:20, a pick of 14:37 becomes 14:00,
    // so the picker's start is reset to now and nothing is stored.
    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
      Calendar startDate = Calendar.getInstance();
      startDate.setTimeInMillis(System.currentTimeMillis());
      timePicker.setMinDate(startDate);
      return;
    }
    deadLine.setValue(DATE_FORMAT.format(calendar.getTimeInMillis()));
    // Stored in milliseconds; onRightBtnClick later compares this value with the current time.
    vote.setExpire_time(calendar.getTimeInMillis());
    refreshSubmitState();
  }
}
