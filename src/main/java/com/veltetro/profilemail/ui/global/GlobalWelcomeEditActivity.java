/*
 * Lets the user view and edit the current space's welcome message. The space is read from the
 * application when the activity is created, and editing starts switched on only when the message
 * is empty. updateEditMode() switches the toolbar buttons, the focus and the remaining-character
 * counter between the view state and the edit state. The done button either enters edit mode or,
 * if the text differs from the stored message, sends it through saveWelcomeMsg; on a successful
 * response the activity stores the text locally and finishes. Cancel with unsaved changes asks
 * through a dialog before leaving.
 */
package com.veltetro.profilemail.ui.global;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.rsp.SpaceParams;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GlobalWelcomeEditActivity extends CCActivity {

  @BindView(R.id.common_toolbar_back)
  ImageView commonToolbarBack;
  @BindView(R.id.common_toolbar_cancle)
  TextView commonToolbarCancle;
  @BindView(R.id.common_toolbar_title)
  TextView commonToolbarTitle;
  @BindView(R.id.common_toolbar_done)
  TextView commonToolbarDone;
  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;
  @BindView(R.id.welcome_edit)
  EditText welcomeEdit;
  @BindView(R.id.welcome_limit)
  TextView welcomeLimit;

  /**
   * Set in initFromSpace. Every handler reads this same object, and it is updated in place after a
   * successful save.
   */
  private Space space;

  /**
   * True while text can be typed. editEvent ignores changes while this is false, so the setText
   * call in view mode does not touch the counter or the done button.
   */
  private boolean editing;

  /**
   * Created lazily the first time a discard prompt is shown and reused afterwards; onDestroy
   * cancels it and clears the reference.
   */
  private FunCenterDialog discardDialog;

  /**
   * Example: an empty stored message sets editing to true, so the screen opens ready to type; a
   * non-empty message opens a read-only view with an edit button.
   */
  private void initFromSpace() {
    space = CCApplication.getInstance().getCurrentSpace();
    editing = TextUtils.isEmpty(space.getWelcome_msg());
    updateEditMode();
  }

  private void updateEditMode() {
    if (editing) {
      commonToolbarCancle.setVisibility(View.VISIBLE);
      commonToolbarBack.setVisibility(View.GONE);
      commonToolbarDone.setText(R.string.done);
      commonToolbarDone.setSelected(false);
      welcomeEdit.setFocusableInTouchMode(true);
      welcomeLimit.setVisibility(View.VISIBLE);
      // Example: with 150 characters in the field, the counter shows 50. This line counts the raw
      // length, while editEvent counts the trimmed length.
      welcomeLimit.setText("" + (200 - welcomeEdit.getText().length()));
      welcomeEdit.setFocusable(true);
      welcomeEdit.requestFocus();
      commonToolbarDone.setText(R.string.done);
    } else {
      editing = false;
      // The field is filled only when the stored message is non-empty; otherwise whatever text is
      // already in it stays.
      if (!TextUtils.isEmpty(space.getWelcome_msg())) {
        welcomeEdit.setText(space.getWelcome_msg());
      }
      commonToolbarCancle.setVisibility(View.GONE);
      commonToolbarBack.setVisibility(View.VISIBLE);
      // In the view state the done button shows the edit label and stays selected, so that
      // pressing it enters editing.
      commonToolbarDone.setSelected(true);
      commonToolbarDone.setText(R.string.edit);
      welcomeEdit.setFocusable(false);
      welcomeEdit.setFocusableInTouchMode(false);
      welcomeLimit.setVisibility(View.GONE);
    }
  }

  /**
   * Reads the current space from the application again and sends the field's text exactly as
   * typed, untrimmed.
   */
  private void saveWelcomeMsg() {
    Space space = CCApplication.getInstance().getCurrentSpace();
    Observable<CommonRsp<SpaceParams>> observable =
        CCApplication.getInstance().getProfileService()
            .editWelcomeMessage(space.getId(), welcomeEdit.getText().toString())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    HttpCallback<CommonRsp<SpaceParams>> callback = new HttpCallback<CommonRsp<SpaceParams>>() {
      @Override
      public void onSuccess(CommonRsp<SpaceParams> spaceMembersRsp) {

        // The local update, the switch back to the view state and finish() happen only when
        // hasError reports no error and data is present. The response message is shown as a toast
        // in every case.
        if (!hasError(spaceMembersRsp)) {
          if (spaceMembersRsp.getData() != null) {
            CCApplication.getInstance().onCurrentSpaceChanged();
            CCApplication.getInstance().clearSession();
            // Updates the activity's own space field, not the local variable declared in the
            // enclosing method.
            GlobalWelcomeEditActivity.this.space.setWelcome_msg(welcomeEdit.getText().toString());
            editing = false;
            updateEditMode();
            finish();
          }
        }
        CommonUtils.showToast(spaceMembersRsp.getMsg());
      }

      @Override
      public void onEnd() {
        super.onEnd();
      }
    };

    observable.subscribeWith(callback);
    this.subscribe(callback);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_global_welcome_edit);

    // Has to come before initFromSpace, which reads and changes the bound views.
    ButterKnife.bind(this);

    initFromSpace();

  }

  /**
   * Sets the listener and the text again on every call. The positive button hides the keyboard,
   * dismisses the dialog and finishes the activity without saving.
   */
  private void showDiscardDialog() {
    if (discardDialog == null) {
      discardDialog = new FunCenterDialog(this);
    }
    discardDialog.setOkClickListener(v -> {
      CommonUtils.hideKeyboard(this, welcomeEdit);
      discardDialog.dismiss();
      finish();
    });
    discardDialog.setDescText("是否放弃本次编辑成果？");
    discardDialog.setDescTextColor(R.color.color_1A1A1A);
    discardDialog.setTitleVisibility(View.GONE);
    discardDialog.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (discardDialog != null) {
      discardDialog.cancel();
      discardDialog = null;
    }
  }

  @OnClick(R.id.common_toolbar_back)
  void backEvent() {
    finish();
    CommonUtils.hideKeyboard(this, welcomeEdit);
  }

  @OnClick(R.id.common_toolbar_cancle)
  void cancleEvent() {
    // Compares the exact text with the stored message. A null stored message never equals the
    // text, so in that case the prompt always appears.
    if (welcomeEdit.getText().toString().equals(space.getWelcome_msg())) { //没有改动
      finish();
    } else {//有改动,提示是否放弃
      showDiscardDialog();
    }
  }

  /**
   * Runs after every change to the text. With no stored message, done is enabled only while the
   * text is non-empty; with a stored message, done is always enabled. Example: "  hi  " leaves the
   * counter at 198, because leading and trailing spaces are not counted.
   */
  @OnTextChanged(value = R.id.welcome_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void editEvent() {
    if (editing) {
      String text = welcomeEdit.getText().toString();
      if (TextUtils.isEmpty(this.space.getWelcome_msg())) {
        commonToolbarDone.setSelected(!TextUtils.isEmpty(text));
        commonToolbarDone.setClickable(!TextUtils.isEmpty(text));
      } else {
        commonToolbarDone.setSelected(true);
        commonToolbarDone.setClickable(true);
      }
      welcomeLimit.setText("" + (200 - text.trim().length()));
    }
  }

  /**
   * In the edit state, it stays put with a toast when there is no stored message and the field is
   * empty. It returns silently when the text equals the stored message, and it saves otherwise. In
   * the view state it switches to editing. The keyboard is hidden on every path that does not
   * return early.
   */
  @OnClick(R.id.common_toolbar_done)
  void saveEvent() {
    if (editing) {
      if (TextUtils.isEmpty(space.getWelcome_msg())) {
        if (welcomeEdit.getText().length() <= 0) {
          CommonUtils.showToastRes(R.string.toast_data_not_empty);
          return;
        }
      }
      if (space == null) return;
      String welcomeMsg = space.getWelcome_msg();
      // A null or empty stored message is treated as ""; for example, a stored "Hi" with the text
      // "Hi" returns without sending a request.
      if ((TextUtils.isEmpty(welcomeMsg) ? "" : welcomeMsg).equals(welcomeEdit.getText().toString())) {
        return;
      }
      saveWelcomeMsg();
    } else {//按下编辑
      editing = true;
      updateEditMode();
    }
    CommonUtils.hideKeyboard(this, welcomeEdit);
  }

}
