/*
 * Connects InviteCodeActivity's annotated fields and click handlers to the views of its inflated
 * layout. The constructor looks up every required id in the source view, casts it to the field's
 * type and assigns it. For the seven clickable views it also installs a DebouncingOnClickListener
 * that calls the matching activity method. unbind reverses this: it clears the activity's fields
 * and removes those listeners, and it may run only once.
 */
package com.veltetro.profilemail.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.ui.view.IdentifyingCodeView;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private InviteCodeActivity target;

  /**
   * These view fields keep their own references to the clicked views, so unbind can still remove
   * the listeners after the activity's fields are nulled.
   */
  private View viewBackView;

  private View viewLaunchLava;

  private View viewInputInviteCode;

  private View viewLaunchLava2;

  private View viewHowGetInviteCode;

  private View viewSkip;

  private View viewCreateGlobal;

  /**
   * A missing id or a view of the wrong type fails here, during binding, rather than later at
   * first use. The label string names the field and method involved.
   */
  @UiThread
  public InviteCodeActivity_ViewBinding(final InviteCodeActivity target, View source) {
    this.target = target;

    View view;
    target.h1 = Utils.findRequiredViewAsType(source, R.id.h1, "field 'h1'", Guideline.class);
    // For clickable views the view is found once, then cast for the field and stored for unbind,
    // so the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.input_invite_code, "field 'inputInviteCode' and method 'onInputInviteCodeClicked'");
    target.inputInviteCode = Utils.castView(view, R.id.input_invite_code, "field 'inputInviteCode'", TextView.class);
    viewInputInviteCode = view;
    // The debouncing listener filters rapid repeated clicks before forwarding the tap to
    // onInputInviteCodeClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputInviteCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.how_get_invite_code, "field 'howGetInviteCode' and method 'onHowGetInviteCodeClicked'");
    target.howGetInviteCode = Utils.castView(view, R.id.how_get_invite_code, "field 'howGetInviteCode'", TextView.class);
    viewHowGetInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowGetInviteCodeClicked();
      }
    });
    target.page1 = Utils.findRequiredViewAsType(source, R.id.page1, "field 'page1'", ConstraintLayout.class);
    target.h2 = Utils.findRequiredViewAsType(source, R.id.h2, "field 'h2'", Guideline.class);
    target.inputStarInviteCode = Utils.findRequiredViewAsType(source, R.id.input_star_invite_code, "field 'inputStarInviteCode'", ImageView.class);
    target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", IdentifyingCodeView.class);
    target.h3 = Utils.findRequiredViewAsType(source, R.id.h3, "field 'h3'", Guideline.class);
    view = Utils.findRequiredView(source, R.id.launch_lava, "field 'launchLava' and method 'onLaunchLavaClicked'");
    target.launchLava = Utils.castView(view, R.id.launch_lava, "field 'launchLava'", TextView.class);
    viewLaunchLava = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaunchLavaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.launch_lava2, "field 'launchLava2' and method 'joinSpaceDirectly'");
    target.launchLava2 = Utils.castView(view, R.id.launch_lava2, "field 'launchLava2'", TextView.class);
    viewLaunchLava2 = view;
    // The activity later replaces this listener in loadSpaceByCode when the space is already
    // joined. The viewLaunchLava2 reference still lets unbind clear whichever listener is set.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinSpaceDirectly();
      }
    });
    target.page2 = Utils.findRequiredViewAsType(source, R.id.page2, "field 'page2'", ConstraintLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'outEvent'");
    target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", ImageView.class);
    viewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.outEvent();
      }
    });
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'backLayout'", RelativeLayout.class);
    target.bgLoadingVideo = Utils.findRequiredViewAsType(source, R.id.bg_loading_video, "field 'bgLoadingVideo'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'skipAnimation'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipAnimation();
      }
    });
    target.h4 = Utils.findRequiredViewAsType(source, R.id.h4, "field 'h4'", Guideline.class);
    target.spaceIcon = Utils.findRequiredViewAsType(source, R.id.space_icon, "field 'spaceIcon'", FCImageView.class);
    target.spaceTitle = Utils.findRequiredViewAsType(source, R.id.space_title, "field 'spaceTitle'", TextView.class);
    target.spaceOnlineNumber = Utils.findRequiredViewAsType(source, R.id.space_online_number, "field 'spaceOnlineNumber'", TextView.class);
    target.spaceDesc = Utils.findRequiredViewAsType(source, R.id.space_desc, "field 'spaceDesc'", TextView.class);
    target.page3 = Utils.findRequiredViewAsType(source, R.id.page3, "field 'page3'", ConstraintLayout.class);
    // The divider is bound as a plain View with no cast, since its field type is View.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.h6 = Utils.findRequiredViewAsType(source, R.id.h6, "field 'h6'", Guideline.class);
    target.chatFrameHead = Utils.findRequiredViewAsType(source, R.id.chat_frame_head, "field 'chatFrameHead'", FCHeadImageView.class);
    view = Utils.findRequiredView(source, R.id.create_global, "field 'createGlobal' and method 'createGlobalEvent'");
    target.createGlobal = Utils.castView(view, R.id.create_global, "field 'createGlobal'", TextView.class);
    viewCreateGlobal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createGlobalEvent();
      }
    });
  }

  /**
   * Call this at most once, on the UI thread. Subclasses overriding it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    InviteCodeActivity target = this.target;
    // Because target is cleared on the first call, any second call fails here instead of
    // dereferencing nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.h1 = null;
    target.inputInviteCode = null;
    target.howGetInviteCode = null;
    target.page1 = null;
    target.h2 = null;
    target.inputStarInviteCode = null;
    target.captcha = null;
    target.h3 = null;
    target.launchLava = null;
    target.launchLava2 = null;
    target.page2 = null;
    target.rootView = null;
    target.backView = null;
    target.backLayout = null;
    target.bgLoadingVideo = null;
    target.skip = null;
    target.h4 = null;
    target.spaceIcon = null;
    target.spaceTitle = null;
    target.spaceOnlineNumber = null;
    target.spaceDesc = null;
    target.page3 = null;
    target.divider = null;
    target.h6 = null;
    target.chatFrameHead = null;
    target.createGlobal = null;

    // Removing each listener drops the reference from the view back to the activity. Each stored
    // view reference is then nulled.
    viewInputInviteCode.setOnClickListener(null);
    viewInputInviteCode = null;
    viewHowGetInviteCode.setOnClickListener(null);
    viewHowGetInviteCode = null;
    viewLaunchLava.setOnClickListener(null);
    viewLaunchLava = null;
    viewLaunchLava2.setOnClickListener(null);
    viewLaunchLava2 = null;
    viewBackView.setOnClickListener(null);
    viewBackView = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewCreateGlobal.setOnClickListener(null);
    viewCreateGlobal = null;
  }
}
