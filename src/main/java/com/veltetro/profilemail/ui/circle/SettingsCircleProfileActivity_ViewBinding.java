/*
 * Connects SettingsCircleProfileActivity to its inflated layout. The constructor finds every
 * required view under source by id, casts it to the field's type and stores it on the activity.
 * For five rows it also installs click listeners that forward to activity methods. Those five
 * views are also kept in this object's own fields, because unbind must detach their listeners
 * after it has nulled the activity's fields. Construct the binding once per layout, call unbind at
 * most once, and use the bound fields only between the two.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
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
import com.veltetro.profilemail.ui.circle.widget.view.ExpandTextView;

public class SettingsCircleProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private SettingsCircleProfileActivity target;

  /**
   * Raw view behind mHead, held only so unbind can remove its click listener. The other view*
   * fields below do the same for their rows.
   */
  private View viewHead;

  private View viewCardLayout;

  private View viewMembersHead;

  private View viewHighSettingLayout;

  private View viewDelete;

  /**
   * Must run on the UI thread after the layout holding all these ids is under source. Each
   * findRequired call throws if its id is missing or the view has the wrong class, and the quoted
   * description goes into the message. A layout change that drops or retypes a view therefore
   * fails here, not later as a null field.
   */
  @UiThread
  public SettingsCircleProfileActivity_ViewBinding(final SettingsCircleProfileActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a listener.
    View view;
    target.mPersonCount = Utils.findRequiredViewAsType(source, R.id.settings_circle_person_count, "field 'mPersonCount'", TextView.class);
    target.mArticleCount = Utils.findRequiredViewAsType(source, R.id.settings_circle_article_count, "field 'mArticleCount'", TextView.class);
    target.mHeadlayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_headlayout, "field 'mHeadlayout'", LinearLayout.class);
    // Found as a plain View first so the same object can be cast into mHead and also given a
    // listener. The description names the method too, so a missing id reports both bindings.
    view = Utils.findRequiredView(source, R.id.settings_circle_head, "field 'mHead' and method 'clickCreatorHead'");
    target.mHead = Utils.castView(view, R.id.settings_circle_head, "field 'mHead'", FCHeadImageView.class);
    // Stored before the listener is set, so unbind can still reach this view after target.mHead
    // has been nulled.
    viewHead = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call
    // clickCreatorHead twice. The four listeners below behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreatorHead();
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.settings_circle_name, "field 'mName'", TextView.class);
    target.mMembersCount = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_count, "field 'mMembersCount'", TextView.class);
    // Same field-plus-listener pattern as the head. The view is cast into mMembersHead, kept in
    // viewMembersHead, and its clicks forward to startMembersActivity.
    view = Utils.findRequiredView(source, R.id.settings_circle_members_head, "field 'mMembersHead' and method 'startMembersActivity'");
    target.mMembersHead = Utils.castView(view, R.id.settings_circle_members_head, "field 'mMembersHead'", RelativeLayout.class);
    viewMembersHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMembersActivity();
      }
    });
    target.mMembersRecyclerview = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_recyclerview, "field 'mMembersRecyclerview'", RecyclerView.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.settings_circle_card_name, "field 'mCardName'", TextView.class);
    // Same pattern again. The view is cast into mCardLayout, kept in viewCardLayout, and its
    // clicks forward to startEditNameActivity.
    view = Utils.findRequiredView(source, R.id.settings_circle_card_layout, "field 'mCardLayout' and method 'startEditNameActivity'");
    target.mCardLayout = Utils.castView(view, R.id.settings_circle_card_layout, "field 'mCardLayout'", RelativeLayout.class);
    viewCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditNameActivity();
      }
    });
    target.mArticleNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.settings_circle_article_notice_switch, "field 'mArticleNoticeSwitch'", IosSwitchView.class);
    target.mOnlineNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.settings_circle_online_notice_switch, "field 'mOnlineNoticeSwitch'", IosSwitchView.class);
    // The listener calls startHightSettingActivity directly, so that method must exist on the
    // activity with exactly this spelling.
    view = Utils.findRequiredView(source, R.id.settings_circle_high_setting_layout, "field 'mHighSettingLayout' and method 'startHightSettingActivity'");
    target.mHighSettingLayout = Utils.castView(view, R.id.settings_circle_high_setting_layout, "field 'mHighSettingLayout'", RelativeLayout.class);
    viewHighSettingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startHightSettingActivity();
      }
    });
    // The delete row follows the same pattern, with its view kept in viewDelete and clicks
    // forwarded to deleteSettingActivity.
    view = Utils.findRequiredView(source, R.id.settings_circle_delete, "field 'mDelete' and method 'deleteSettingActivity'");
    target.mDelete = Utils.castView(view, R.id.settings_circle_delete, "field 'mDelete'", RelativeLayout.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteSettingActivity();
      }
    });
    // From here on, views are bound to a field only, with no listener, so unbind only has to clear
    // the activity field for each.
    target.settingsCircleToolbar = Utils.findRequiredViewAsType(source, R.id.settings_circle_toolbar, "field 'settingsCircleToolbar'", Toolbar.class);
    target.settingsCircleDesc = Utils.findRequiredViewAsType(source, R.id.settings_circle_desc, "field 'settingsCircleDesc'", TextView.class);
    target.settingsHighText = Utils.findRequiredViewAsType(source, R.id.settings_circle_high_setting_text, "field 'settingsHighText'", TextView.class);
    // Bound without a type check because the field is a plain View. The divider views at the end
    // are bound the same way.
    target.settingsCircleMembersDivLine = Utils.findRequiredView(source, R.id.settings_circle_members_div_line, "field 'settingsCircleMembersDivLine'");
    target.settingsCircleHeadArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_head_arrow, "field 'settingsCircleHeadArrow'", ImageView.class);
    target.settingsCirclePerson = Utils.findRequiredViewAsType(source, R.id.settings_circle_person, "field 'settingsCirclePerson'", TextView.class);
    target.settingsCircleArticle = Utils.findRequiredViewAsType(source, R.id.settings_circle_article, "field 'settingsCircleArticle'", TextView.class);
    target.settingsCircleDescTitle = Utils.findRequiredViewAsType(source, R.id.settings_circle_desc_title, "field 'settingsCircleDescTitle'", TextView.class);
    target.settingsCircleDescTextview = Utils.findRequiredViewAsType(source, R.id.settings_circle_desc_textview, "field 'settingsCircleDescTextview'", ExpandTextView.class);
    target.settingsCircleDesclayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_desclayout, "field 'settingsCircleDesclayout'", LinearLayout.class);
    target.settingsCircleMembersArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_members_arrow, "field 'settingsCircleMembersArrow'", ImageView.class);
    target.settingsCircleQrcodeArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_qrcode_arrow, "field 'settingsCircleQrcodeArrow'", ImageView.class);
    target.settingsCircleQrcodeImg = Utils.findRequiredViewAsType(source, R.id.settings_circle_qrcode_img, "field 'settingsCircleQrcodeImg'", ImageView.class);
    target.settingsCircleMainLayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_main_layout, "field 'settingsCircleMainLayout'", ConstraintLayout.class);
    target.settingsCircleCardArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_card_arrow, "field 'settingsCircleCardArrow'", ImageView.class);
    target.settingsCircleArticleNoticeLayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_article_notice_layout, "field 'settingsCircleArticleNoticeLayout'", RelativeLayout.class);
    target.settingsCircleOnlineNoticeLayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_online_notice_layout, "field 'settingsCircleOnlineNoticeLayout'", RelativeLayout.class);
    target.settingsCircleSwitchLayout = Utils.findRequiredViewAsType(source, R.id.settings_circle_switch_layout, "field 'settingsCircleSwitchLayout'", ConstraintLayout.class);
    target.settingsCircleSettingArrow = Utils.findRequiredViewAsType(source, R.id.settings_circle_setting_arrow, "field 'settingsCircleSettingArrow'", ImageView.class);
    target.settingsCircleDivLayout = Utils.findRequiredView(source, R.id.settings_circle_div_layout, "field 'settingsCircleDivLayout'");
    target.settingsCircleDivDesclayout = Utils.findRequiredView(source, R.id.settings_circle_div_desclayout, "field 'settingsCircleDivDesclayout'");
    target.settingsCircleMainDivDesclayout = Utils.findRequiredView(source, R.id.settings_circle_main_div_desclayout, "field 'settingsCircleMainDivDesclayout'");
    target.settingsCircleSwitchDivLine = Utils.findRequiredView(source, R.id.settings_circle_switch_div_line, "field 'settingsCircleSwitchDivLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsCircleProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so any later call trips the already-cleared check even if a
    // step below throws.
    this.target = null;

    // After these lines every bound field on the activity reads null, so code that runs after
    // unbind must not touch them.
    target.mPersonCount = null;
    target.mArticleCount = null;
    target.mHeadlayout = null;
    target.mHead = null;
    target.mName = null;
    target.mMembersCount = null;
    target.mMembersHead = null;
    target.mMembersRecyclerview = null;
    target.mCardName = null;
    target.mCardLayout = null;
    target.mArticleNoticeSwitch = null;
    target.mOnlineNoticeSwitch = null;
    target.mHighSettingLayout = null;
    target.mDelete = null;
    target.settingsCircleToolbar = null;
    target.settingsCircleDesc = null;
    target.settingsHighText = null;
    target.settingsCircleMembersDivLine = null;
    target.settingsCircleHeadArrow = null;
    target.settingsCirclePerson = null;
    target.settingsCircleArticle = null;
    target.settingsCircleDescTitle = null;
    target.settingsCircleDescTextview = null;
    target.settingsCircleDesclayout = null;
    target.settingsCircleMembersArrow = null;
    target.settingsCircleQrcodeArrow = null;
    target.settingsCircleQrcodeImg = null;
    target.settingsCircleMainLayout = null;
    target.settingsCircleCardArrow = null;
    target.settingsCircleArticleNoticeLayout = null;
    target.settingsCircleOnlineNoticeLayout = null;
    target.settingsCircleSwitchLayout = null;
    target.settingsCircleSettingArrow = null;
    target.settingsCircleDivLayout = null;
    target.settingsCircleDivDesclayout = null;
    target.settingsCircleMainDivDesclayout = null;
    target.settingsCircleSwitchDivLine = null;

    // Listeners are removed through the saved raw views, because the activity fields that pointed
    // at them are already null. This also drops each listener's reference to the activity, which
    // the anonymous listeners captured.
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewMembersHead.setOnClickListener(null);
    viewMembersHead = null;
    viewCardLayout.setOnClickListener(null);
    viewCardLayout = null;
    viewHighSettingLayout.setOnClickListener(null);
    viewHighSettingLayout = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
