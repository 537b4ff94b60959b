/*
 * Binds SubCommentAdapter's count-row holder, with textView taken from R.id.text and progressBar
 * from R.id.loading_progress; unbind clears both.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubCommentAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private SubCommentAdapter.CountryCodeViewHolder target;

  @UiThread
  public SubCommentAdapter$CountryCodeViewHolder_ViewBinding(SubCommentAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    // The imported R is the support library's, so R.id.text comes from that library, while the
    // progress bar id comes from the app's R by full name. Both must match the ids in the holder's
    // BindView annotations.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.loading_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCommentAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.progressBar = null;
  }
}
