/*
 * Finds the icon, reason text and reporter text views in the report-reason row and assigns them to
 * the holder. Every lookup is required and throws if its id is missing. Unbind clears all three
 * and throws if it is called again.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReportReasonAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private ReportReasonAdapter.CountryCodeViewHolder target;

  @UiThread
  public ReportReasonAdapter$CountryCodeViewHolder_ViewBinding(ReportReasonAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // The R imported here is android.support.v4.R, so the icon id comes from that class. The other
    // two ids are written with the application's R in full.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.reasonText = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.reason_text, "field 'reasonText'", TextView.class);
    target.reportUsers = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.report_users, "field 'reportUsers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportReasonAdapter.CountryCodeViewHolder target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.reasonText = null;
    target.reportUsers = null;
  }
}
