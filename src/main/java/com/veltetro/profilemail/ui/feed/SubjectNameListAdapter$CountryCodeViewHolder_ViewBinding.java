/*
 * Attaches the seven row views of list_item_subject_name_list to a CountryCodeViewHolder and
 * releases them again. The constructor looks up each required id under the row view and casts it
 * to the field's type, throwing if one is missing. unbind nulls the same fields and may run only
 * once, since a second call throws. No listeners are set here, so unbind has nothing to detach.
 */
package com.veltetro.profilemail.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class SubjectNameListAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind clears it and uses that null to reject a repeat call.
   */
  private SubjectNameListAdapter.CountryCodeViewHolder target;

  @UiThread
  public SubjectNameListAdapter$CountryCodeViewHolder_ViewBinding(
      SubjectNameListAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    target.rank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rank'", TextView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.headLay = Utils.findRequiredViewAsType(source, R.id.head_lay, "field 'headLay'", FrameLayout.class);
    // h1 is a Guideline and is bound like any other view, so the row layout must contain that id.
    target.h1 = Utils.findRequiredViewAsType(source, R.id.h1, "field 'h1'", Guideline.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.starCount = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'starCount'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectNameListAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rank = null;
    target.userHead = null;
    target.headLay = null;
    target.h1 = null;
    target.userName = null;
    target.starCount = null;
    target.money = null;
  }
}
