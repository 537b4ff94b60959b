/*
 * Connects a CreatePartyActivity to its layout. Twelve views are looked up by id into the
 * activity's fields. Debounced click listeners send taps on the head, notice icon, notice text,
 * done button and toolbar back icon to the matching activity methods. Text watchers on the name
 * and intro fields call nameEditEvent and infoEditEvent after each change. Every view that gets a
 * listener is also kept here, so unbind can detach exactly those listeners and watchers; unbind
 * clears the activity's fields and may run only once.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CreatePartyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; any later unbind call throws.
   */
  private CreatePartyActivity target;

  private View headView;

  private View nameEditView;

  /**
   * Kept because removing a watcher requires passing this same instance.
   */
  private TextWatcher nameTextWatcher;

  private View introEditView;

  private TextWatcher introTextWatcher;

  private View noticeImgView;

  private View noticeView;

  private View doneView;

  private View toolbarLeftView;

  @UiThread
  public CreatePartyActivity_ViewBinding(final CreatePartyActivity target, View source) {
    this.target = target;

    View view;
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // The divider is bound as a plain View, so no cast or type check applies.
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    // findRequiredView throws if the id is absent, and castView throws if the view is not an
    // FCHeadImageView, so the layout must supply each id with a compatible type.
    view = Utils.findRequiredView(source, R.id.create_party_head, "field 'createPartyHead' and method 'creatPartyHeadEvent'");
    target.createPartyHead = Utils.castView(view, R.id.create_party_head, "field 'createPartyHead'", FCHeadImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.creatPartyHeadEvent();
      }
    });
    target.createPartyHeadDesc = Utils.findRequiredViewAsType(source, R.id.create_party_head_desc, "field 'createPartyHeadDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_party_name_editext, "field 'createPartyNameEditext' and method 'nameEditEvent'");
    target.createPartyNameEditext = Utils.castView(view, R.id.create_party_name_editext, "field 'createPartyNameEditext'", EditText.class);
    nameEditView = view;
    // Only afterTextChanged forwards to the activity, matching the AFTER_TEXT_CHANGED callback;
    // the other two methods do nothing.
    nameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.nameEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.create_party_intro_editext, "field 'createPartyIntroEditext' and method 'infoEditEvent'");
    target.createPartyIntroEditext = Utils.castView(view, R.id.create_party_intro_editext, "field 'createPartyIntroEditext'", EditText.class);
    introEditView = view;
    introTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.infoEditEvent();
      }
    };
    ((TextView) view).addTextChangedListener(introTextWatcher);
    // Tapping the icon toggles the checkbox; the notice text bound next opens a page instead.
    view = Utils.findRequiredView(source, R.id.create_party_notice_img, "field 'createCircleNoticeImg' and method 'setNoticeFlag'");
    target.createCircleNoticeImg = Utils.castView(view, R.id.create_party_notice_img, "field 'createCircleNoticeImg'", ImageView.class);
    noticeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNoticeFlag();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_party_notice, "field 'createCircleNotice' and method 'startNotifyH5'");
    target.createCircleNotice = Utils.castView(view, R.id.create_party_notice, "field 'createCircleNotice'", TextView.class);
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNotifyH5();
      }
    });
    target.createPartyNoticeLayout = Utils.findRequiredViewAsType(source, R.id.create_party_notice_layout, "field 'createPartyNoticeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.create_party_done, "field 'createPartyDone' and method 'createPartyEvent'");
    target.createPartyDone = Utils.castView(view, R.id.create_party_done, "field 'createPartyDone'", TextView.class);
    doneView = view;
    // Debouncing keeps rapid taps from stacking, and createPartyEvent also guards with its own
    // creatingParty flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createPartyEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_toolbar_left, "field 'commonToolbarLeft' and method 'outEvent'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, so any later call
    // throws.
    CreatePartyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.createPartyHead = null;
    target.createPartyHeadDesc = null;
    target.createPartyNameEditext = null;
    target.createPartyIntroEditext = null;
    target.createCircleNoticeImg = null;
    target.createCircleNotice = null;
    target.createPartyNoticeLayout = null;
    target.createPartyDone = null;
    target.commonToolbarLeft = null;

    // Listeners are removed through the views saved here, because the matching target fields were
    // just set to null.
    headView.setOnClickListener(null);
    headView = null;
    ((TextView) nameEditView).removeTextChangedListener(nameTextWatcher);
    // The watcher was removed before this field is nulled, because removal needs the same
    // instance.
    nameTextWatcher = null;
    nameEditView = null;
    ((TextView) introEditView).removeTextChangedListener(introTextWatcher);
    introTextWatcher = null;
    introEditView = null;
    noticeImgView.setOnClickListener(null);
    noticeImgView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
  }
}
