/*
 * Butter Knife binding for the vote option row's holder. The constructor looks up each of the ten
 * child views by id in the inflated row and casts all but one to its declared widget type. unbind
 * sets the same fields back to null. It can run only once, because a cleared target makes a second
 * call throw, and the holder's fields are null afterwards.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;

public class VoteChoiceAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value is what marks the binding as released.
   */
  private VoteChoiceAdapter.CountryCodeViewHolder target;

  @UiThread
  public VoteChoiceAdapter$CountryCodeViewHolder_ViewBinding(
      VoteChoiceAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent or the view
    // has another type.
    target.optionPercentage = Utils.findRequiredViewAsType(source, R.id.option_percentage, "field 'optionPercentage'", ProgressBar.class);
    target.choicePercent = Utils.findRequiredViewAsType(source, R.id.choice_percent, "field 'choicePercent'", TextView.class);
    target.votedMemberList = Utils.findRequiredViewAsType(source, R.id.voted_member_list, "field 'votedMemberList'", PileLayout.class);
    target.votedMemberDesc = Utils.findRequiredViewAsType(source, R.id.voted_member_desc, "field 'votedMemberDesc'", TextView.class);
    target.votedMemberLay = Utils.findRequiredViewAsType(source, R.id.voted_member_lay, "field 'votedMemberLay'", LinearLayout.class);
    target.progressLay = Utils.findRequiredViewAsType(source, R.id.progress_lay, "field 'progressLay'", ConstraintLayout.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", CheckBox.class);
    // The mask is taken as a plain View without a cast, matching its View-typed field.
    target.selectIconMask = Utils.findRequiredView(source, R.id.select_icon_mask, "field 'selectIconMask'");
    target.choiceText = Utils.findRequiredViewAsType(source, R.id.choice_text, "field 'choiceText'", TextView.class);
    target.prgressTopLay = Utils.findRequiredViewAsType(source, R.id.prgress_top_lay, "field 'prgressTopLay'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteChoiceAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionPercentage = null;
    target.choicePercent = null;
    target.votedMemberList = null;
    target.votedMemberDesc = null;
    target.votedMemberLay = null;
    target.progressLay = null;
    target.selectIcon = null;
    target.selectIconMask = null;
    target.choiceText = null;
    target.prgressTopLay = null;
  }
}
