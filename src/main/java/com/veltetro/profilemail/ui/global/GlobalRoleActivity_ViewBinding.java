/*
 * Binds the GlobalRoleActivity layout's views into the activity's fields and connects its events.
 * The cancel, save and choose-role views forward debounced clicks to cancleEvnet, createRoleEvnet
 * and chooseRoleEvnet. Each completed edit of the role name calls nameEditEvent. unbind may run
 * only once: it clears the fields, detaches the listeners through the references kept here, and
 * throws if called again.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class GlobalRoleActivity_ViewBinding implements Unbinder {
  /**
   * A null target means unbind has already run.
   */
  private GlobalRoleActivity target;

  /**
   * The views that get listeners are kept apart from the target's fields, because those fields are
   * nulled before the listeners are removed.
   */
  private View viewCommonToolbarCancle;

  private View viewCommonToolbarSave;

  /**
   * This watcher instance is kept so the identical object can later be removed from the name
   * field.
   */
  private TextWatcher roleNameEdittextTextWatcher;

  private View viewRoleNameEdittext;

  private View viewRoleChooseLayout;

  @UiThread
  public GlobalRoleActivity_ViewBinding(final GlobalRoleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the string only names the field and method in
    // that failure.
    view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'cancleEvnet'");
    target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
    viewCommonToolbarCancle = view;
    // Debouncing ignores a quick second tap, so the cancel action is not triggered twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancleEvnet();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // The save text view doubles as a button; its click goes to createRoleEvnet, which validates
    // before sending anything.
    view = Utils.findRequiredView(source, R.id.common_toolbar_save, "field 'commonToolbarSave' and method 'createRoleEvnet'");
    target.commonToolbarSave = Utils.castView(view, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
    viewCommonToolbarSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createRoleEvnet();
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.roleRcv = Utils.findRequiredViewAsType(source, R.id.role_rcv, "field 'roleRcv'", SwipeMenuRecyclerView.class);
    target.roleTips = Utils.findRequiredViewAsType(source, R.id.role_tips, "field 'roleTips'", TextView.class);
    target.rolePage1 = Utils.findRequiredViewAsType(source, R.id.role_page1, "field 'rolePage1'", ConstraintLayout.class);
    target.roleName = Utils.findRequiredViewAsType(source, R.id.role_name, "field 'roleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.role_name_edittext, "field 'roleNameEdittext' and method 'nameEditEvent'");
    target.roleNameEdittext = Utils.castView(view, R.id.role_name_edittext, "field 'roleNameEdittext'", XEditText.class);
    viewRoleNameEdittext = view;
    // Only afterTextChanged is forwarded, so the form is validated again after each change,
    // including setText calls made by resetRoleForm.
    roleNameEdittextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.nameEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(roleNameEdittextTextWatcher);
    target.roleLogo = Utils.findRequiredViewAsType(source, R.id.role_logo, "field 'roleLogo'", TextView.class);
    target.logoHead = Utils.findRequiredViewAsType(source, R.id.logo_head, "field 'logoHead'", FCHeadImageView.class);
    target.logoTips = Utils.findRequiredViewAsType(source, R.id.logo_tips, "field 'logoTips'", TextView.class);
    // Tapping the choose-role row opens the icon-role selection dialog through chooseRoleEvnet.
    view = Utils.findRequiredView(source, R.id.role_choose_layout, "field 'roleChooseLayout' and method 'chooseRoleEvnet'");
    target.roleChooseLayout = Utils.castView(view, R.id.role_choose_layout, "field 'roleChooseLayout'", LinearLayout.class);
    viewRoleChooseLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseRoleEvnet();
      }
    });
    target.rolePage2 = Utils.findRequiredViewAsType(source, R.id.role_page2, "field 'rolePage2'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared right after the null check, so a repeated unbind throws instead of
    // touching views twice.
    GlobalRoleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field on the activity is nulled, so the activity no longer holds the layout's
    // views.
    target.commonToolbarCancle = null;
    target.commonToolbarTitle = null;
    target.commonToolbarSave = null;
    target.commonToolbar = null;
    target.roleRcv = null;
    target.roleTips = null;
    target.rolePage1 = null;
    target.roleName = null;
    target.roleNameEdittext = null;
    target.roleLogo = null;
    target.logoHead = null;
    target.logoTips = null;
    target.roleChooseLayout = null;
    target.rolePage2 = null;

    // Listeners are detached through the references saved in the constructor, since the target's
    // fields are already null.
    viewCommonToolbarCancle.setOnClickListener(null);
    viewCommonToolbarCancle = null;
    viewCommonToolbarSave.setOnClickListener(null);
    viewCommonToolbarSave = null;
    ((TextView) viewRoleNameEdittext).removeTextChangedListener(roleNameEdittextTextWatcher);
    // The watcher is released only after the removal above, which needed the exact instance that
    // was added.
    roleNameEdittextTextWatcher = null;
    viewRoleNameEdittext = null;
    viewRoleChooseLayout.setOnClickListener(null);
    viewRoleChooseLayout = null;
  }
}
