/*
 * Binds the views of a party detail screen into a DetailPartyActivity and later releases them. The
 * constructor looks up each required view by resource id in the source hierarchy, casts it to the
 * field's declared type and stores it on the activity. For nine clickable views it also attaches a
 * listener that calls a method on the activity. Those nine views are kept in this object's own
 * fields so that unbind can detach their listeners after the activity's fields have been cleared.
 * unbind may run only once, because it nulls the held target first and a second call then fails.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;

/**
 * Implements ButterKnife's Unbinder: whoever holds this instance releases the bindings by calling
 * unbind when the activity's views are no longer needed.
 */
public class DetailPartyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind, and its
   * null state is what marks the bindings as already cleared.
   */
  private DetailPartyActivity target;

  /**
   * Each of these holds one clickable view apart from the activity field for the same view,
   * because unbind nulls the activity fields before it removes listeners and still needs these
   * references to do so.
   */
  private View commonToolbarLeftView;
  private View detailPartyHeadlayoutView;
  private View detailPartyNamelayoutView;
  private View detailPartyMemberslayoutView;
  private View detailPartyIntrolayoutView;
  private View detailPartyClearrecodelayoutView;
  private View detailPartyWarninglayoutView;
  private View detailPartyDeleteView;
  private View detailPartyUserlayoutView;

  /**
   * Touches views, so it must run on the main thread. Every lookup is required: if an id is absent
   * from source, or the view found is not of the requested class, ButterKnife throws
   * IllegalStateException with the quoted field and method description in its message. The
   * constructor then stops with the activity only partly bound.
   */
  @UiThread
  public DetailPartyActivity_ViewBinding(final DetailPartyActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same lookup result can be cast into the activity
    // field and also kept for listener removal.
    View view;
    // The description names both the field and the click method, so a missing id is reported
    // against both bindings at once.
    view = Utils.findRequiredView(source, R.id.common_toolbar_left, "field 'commonToolbarLeft' and method 'outEvent'");
    target.commonToolbarLeft = Utils.castView(view, R.id.common_toolbar_left, "field 'commonToolbarLeft'", ImageView.class);
    commonToolbarLeftView = view;
    // DebouncingOnClickListener forwards a click to doClick but drops further clicks that arrive
    // right after it, so a fast double tap does not call outEvent twice. The anonymous listener
    // captures the final target parameter, which keeps the activity reachable from the view until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outEvent();
      }
    });
    // Views without a click binding are fetched and cast in one call and are not remembered here,
    // since there is no listener to detach later.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // Bound as a plain View, so no cast check is done and any view type at this id is accepted.
    target.commonToolbarDivLine = Utils.findRequiredView(source, R.id.common_toolbar_div_line, "field 'commonToolbarDivLine'");
    target.detailPartyHeadTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_head_title, "field 'detailPartyHeadTitle'", TextView.class);
    target.detailPartyHeadArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_head_arrow, "field 'detailPartyHeadArrow'", ImageView.class);
    target.detailPartyHeadImage = Utils.findRequiredViewAsType(source, R.id.detail_party_head_image, "field 'detailPartyHeadImage'", FCHeadImageView.class);
    // Follows the same pattern as the toolbar button: look up the view, cast it to RelativeLayout,
    // keep the raw view, then attach a debounced listener that calls showChoosePhoto.
    view = Utils.findRequiredView(source, R.id.detail_party_headlayout, "field 'detailPartyHeadlayout' and method 'showChoosePhoto'");
    target.detailPartyHeadlayout = Utils.castView(view, R.id.detail_party_headlayout, "field 'detailPartyHeadlayout'", RelativeLayout.class);
    detailPartyHeadlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChoosePhoto();
      }
    });
    target.detailPartyHeadlayoutDivline = Utils.findRequiredView(source, R.id.detail_party_headlayout_divline, "field 'detailPartyHeadlayoutDivline'");
    target.detailPartyNameTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_name_title, "field 'detailPartyNameTitle'", TextView.class);
    target.detailPartyNameArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_name_arrow, "field 'detailPartyNameArrow'", ImageView.class);
    target.detailPartyNameText = Utils.findRequiredViewAsType(source, R.id.detail_party_name_text, "field 'detailPartyNameText'", TextView.class);
    // A tap on the name row calls startEditNameActivity through the same debounced path.
    view = Utils.findRequiredView(source, R.id.detail_party_namelayout, "field 'detailPartyNamelayout' and method 'startEditNameActivity'");
    target.detailPartyNamelayout = Utils.castView(view, R.id.detail_party_namelayout, "field 'detailPartyNamelayout'", RelativeLayout.class);
    detailPartyNamelayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startEditNameActivity();
      }
    });
    target.detailPartyNamelayoutDivline = Utils.findRequiredView(source, R.id.detail_party_namelayout_divline, "field 'detailPartyNamelayoutDivline'");
    target.detailPartyMembersTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_members_title, "field 'detailPartyMembersTitle'", TextView.class);
    target.detailPartyMembersCount = Utils.findRequiredViewAsType(source, R.id.detail_party_members_count, "field 'detailPartyMembersCount'", TextView.class);
    target.detailPartyMembersArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_members_arrow, "field 'detailPartyMembersArrow'", ImageView.class);
    // PileLayout is a custom view type, so binding fails at construction if the layout declares a
    // different class at this id.
    target.detailPartyMembersPileLayout = Utils.findRequiredViewAsType(source, R.id.detail_party_members_pilelayout, "field 'detailPartyMembersPileLayout'", PileLayout.class);
    // A tap on the members row calls startMembersActivity.
    view = Utils.findRequiredView(source, R.id.detail_party_memberslayout, "field 'detailPartyMemberslayout' and method 'startMembersActivity'");
    target.detailPartyMemberslayout = Utils.castView(view, R.id.detail_party_memberslayout, "field 'detailPartyMemberslayout'", RelativeLayout.class);
    detailPartyMemberslayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMembersActivity();
      }
    });
    target.detailPartyMemberslayoutDivline = Utils.findRequiredView(source, R.id.detail_party_memberslayout_divline, "field 'detailPartyMemberslayoutDivline'");
    target.detailPartyIntroTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_intro_title, "field 'detailPartyIntroTitle'", TextView.class);
    target.detailPartyIntroDesc = Utils.findRequiredViewAsType(source, R.id.detail_party_intro_desc, "field 'detailPartyIntroDesc'", TextView.class);
    target.detailPartyIntroArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_intro_arrow, "field 'detailPartyIntroArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.detail_party_introlayout, "field 'detailPartyIntrolayout' and method 'startEditIntroActivity'");
    // The intro row is cast to LinearLayout, unlike the other clickable rows, which are
    // RelativeLayout. Changing its root type in the layout without changing the field type makes
    // the cast throw at bind time.
    target.detailPartyIntrolayout = Utils.castView(view, R.id.detail_party_introlayout, "field 'detailPartyIntrolayout'", LinearLayout.class);
    detailPartyIntrolayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startEditIntroActivity();
      }
    });
    // The two switch rows and their layouts get no click listener from this binder. Only their
    // references are stored on the activity.
    target.detailPartyToplayoutSwitch = Utils.findRequiredViewAsType(source, R.id.detail_party_toplayout_switch, "field 'detailPartyToplayoutSwitch'", IosSwitchView.class);
    target.detailPartyToplayout = Utils.findRequiredViewAsType(source, R.id.detail_party_toplayout, "field 'detailPartyToplayout'", RelativeLayout.class);
    target.detailPartyToplayoutDivLine = Utils.findRequiredView(source, R.id.detail_party_toplayout_div_line, "field 'detailPartyToplayoutDivLine'");
    target.detailPartyDisturbinglayoutSwitch = Utils.findRequiredViewAsType(source, R.id.detail_party_disturbinglayout_switch, "field 'detailPartyDisturbinglayoutSwitch'", IosSwitchView.class);
    target.detailPartyDisturbinglayout = Utils.findRequiredViewAsType(source, R.id.detail_party_disturbinglayout, "field 'detailPartyDisturbinglayout'", RelativeLayout.class);
    target.detailPartyDisturbinglayoutDivLine = Utils.findRequiredView(source, R.id.detail_party_disturbinglayout_div_line, "field 'detailPartyDisturbinglayoutDivLine'");
    target.detailPartyClearrecodelayoutArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_clearrecodelayout_arrow, "field 'detailPartyClearrecodelayoutArrow'", ImageView.class);
    // A tap on the clear-record row calls clearRecodersPartyActivity.
    view = Utils.findRequiredView(source, R.id.detail_party_clearrecodelayout, "field 'detailPartyClearrecodelayout' and method 'clearRecodersPartyActivity'");
    target.detailPartyClearrecodelayout = Utils.castView(view, R.id.detail_party_clearrecodelayout, "field 'detailPartyClearrecodelayout'", RelativeLayout.class);
    detailPartyClearrecodelayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearRecodersPartyActivity();
      }
    });
    target.detailPartyWarninglayoutTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_warninglayout_title, "field 'detailPartyWarninglayoutTitle'", TextView.class);
    target.detailPartyWarninglayoutOutText = Utils.findRequiredViewAsType(source, R.id.detail_party_warninglayout_out_text, "field 'detailPartyWarninglayoutOutText'", TextView.class);
    target.detailPartyWarninglayoutArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_warninglayout_arrow, "field 'detailPartyWarninglayoutArrow'", ImageView.class);
    // A tap on the warning row calls dissolvedPartyActivity.
    view = Utils.findRequiredView(source, R.id.detail_party_warninglayout, "field 'detailPartyWarninglayout' and method 'dissolvedPartyActivity'");
    target.detailPartyWarninglayout = Utils.castView(view, R.id.detail_party_warninglayout, "field 'detailPartyWarninglayout'", RelativeLayout.class);
    detailPartyWarninglayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dissolvedPartyActivity();
      }
    });
    // Here the clickable view is a TextView rather than a row layout, and a tap calls
    // deletePartyActivity.
    view = Utils.findRequiredView(source, R.id.detail_party_delete, "field 'detailPartyDelete' and method 'deletePartyActivity'");
    target.detailPartyDelete = Utils.castView(view, R.id.detail_party_delete, "field 'detailPartyDelete'", TextView.class);
    detailPartyDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePartyActivity();
      }
    });
    target.detailPartyUserHeadTitle = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_title, "field 'detailPartyUserHeadTitle'", TextView.class);
    target.detailPartyUserHeadDesc = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_desc, "field 'detailPartyUserHeadDesc'", TextView.class);
    target.detailPartyUserHeadArrow = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_arrow, "field 'detailPartyUserHeadArrow'", ImageView.class);
    target.detailPartyUserHeadImage = Utils.findRequiredViewAsType(source, R.id.detail_party_user_head_image, "field 'detailPartyUserHeadImage'", FCHeadImageView.class);
    // This is the last clickable view bound; a tap calls startUserProfile.
    view = Utils.findRequiredView(source, R.id.detail_party_userlayout, "field 'detailPartyUserlayout' and method 'startUserProfile'");
    target.detailPartyUserlayout = Utils.castView(view, R.id.detail_party_userlayout, "field 'detailPartyUserlayout'", RelativeLayout.class);
    detailPartyUserlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startUserProfile();
      }
    });
    // These remaining lookups come after the user row. If any is absent, the whole constructor
    // fails just as it does for the earlier lookups.
    target.detailPartyHeadMainlayout = Utils.findRequiredViewAsType(source, R.id.detail_party_head_mainlayout, "field 'detailPartyHeadMainlayout'", RelativeLayout.class);
    target.constellation = Utils.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling steps below still
    // have the activity to write to.
    DetailPartyActivity target = this.target;
    // Guards against a second unbind. After the first call the field is null, so a repeat throws
    // instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so that if a later step throws, a retry is rejected rather
    // than run a second time.
    this.target = null;

    // Dropping every view reference from the activity lets the view hierarchy be collected even
    // while the activity object is still alive. Any of these fields read after this point is null.
    target.commonToolbarLeft = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.commonToolbarDivLine = null;
    target.detailPartyHeadTitle = null;
    target.detailPartyHeadArrow = null;
    target.detailPartyHeadImage = null;
    target.detailPartyHeadlayout = null;
    target.detailPartyHeadlayoutDivline = null;
    target.detailPartyNameTitle = null;
    target.detailPartyNameArrow = null;
    target.detailPartyNameText = null;
    target.detailPartyNamelayout = null;
    target.detailPartyNamelayoutDivline = null;
    target.detailPartyMembersTitle = null;
    target.detailPartyMembersCount = null;
    target.detailPartyMembersArrow = null;
    target.detailPartyMembersPileLayout = null;
    target.detailPartyMemberslayout = null;
    target.detailPartyMemberslayoutDivline = null;
    target.detailPartyIntroTitle = null;
    target.detailPartyIntroDesc = null;
    target.detailPartyIntroArrow = null;
    target.detailPartyIntrolayout = null;
    target.detailPartyToplayoutSwitch = null;
    target.detailPartyToplayout = null;
    target.detailPartyToplayoutDivLine = null;
    target.detailPartyDisturbinglayoutSwitch = null;
    target.detailPartyDisturbinglayout = null;
    target.detailPartyDisturbinglayoutDivLine = null;
    target.detailPartyClearrecodelayoutArrow = null;
    target.detailPartyClearrecodelayout = null;
    target.detailPartyWarninglayoutTitle = null;
    target.detailPartyWarninglayoutOutText = null;
    target.detailPartyWarninglayoutArrow = null;
    target.detailPartyWarninglayout = null;
    target.detailPartyDelete = null;
    target.detailPartyUserHeadTitle = null;
    target.detailPartyUserHeadDesc = null;
    target.detailPartyUserHeadArrow = null;
    target.detailPartyUserHeadImage = null;
    target.detailPartyUserlayout = null;
    target.detailPartyHeadMainlayout = null;
    target.constellation = null;
    target.sex = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener captured. Each stored view field is nulled only after its listener is detached,
    // since the reference is needed for that call.
    commonToolbarLeftView.setOnClickListener(null);
    commonToolbarLeftView = null;
    detailPartyHeadlayoutView.setOnClickListener(null);
    detailPartyHeadlayoutView = null;
    detailPartyNamelayoutView.setOnClickListener(null);
    detailPartyNamelayoutView = null;
    detailPartyMemberslayoutView.setOnClickListener(null);
    detailPartyMemberslayoutView = null;
    detailPartyIntrolayoutView.setOnClickListener(null);
    detailPartyIntrolayoutView = null;
    detailPartyClearrecodelayoutView.setOnClickListener(null);
    detailPartyClearrecodelayoutView = null;
    detailPartyWarninglayoutView.setOnClickListener(null);
    detailPartyWarninglayoutView = null;
    detailPartyDeleteView.setOnClickListener(null);
    detailPartyDeleteView = null;
    detailPartyUserlayoutView.setOnClickListener(null);
    detailPartyUserlayoutView = null;
  }
}
