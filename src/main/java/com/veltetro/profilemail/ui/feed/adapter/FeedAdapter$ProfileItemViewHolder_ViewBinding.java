/*
 * Binds the eight view fields of FeedAdapter.ProfileItemViewHolder from a row view. These are
 * name, tag container, occupation, college and location texts, a signature with its divider, and a
 * list divider. unbind clears them; the constructor must have run first, and a second unbind
 * throws.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;

public class FeedAdapter$ProfileItemViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.ProfileItemViewHolder target;

  @UiThread
  public FeedAdapter$ProfileItemViewHolder_ViewBinding(FeedAdapter.ProfileItemViewHolder target,
      View source) {
    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // tagContainer must be an AutoNextLineLinearlayout. Any other view type at tag_container fails
    // the cast check and throws IllegalStateException.
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'tagContainer'", AutoNextLineLinearlayout.class);
    target.occupationText = Utils.findRequiredViewAsType(source, R.id.occupation_text, "field 'occupationText'", TextView.class);
    target.collegeText = Utils.findRequiredViewAsType(source, R.id.college_text, "field 'collegeText'", TextView.class);
    target.locText = Utils.findRequiredViewAsType(source, R.id.loc_text, "field 'locText'", TextView.class);
    // signatureTextDivider and listDivider are bound as plain Views with no cast, so any view type
    // with these ids is accepted.
    target.signatureTextDivider = Utils.findRequiredView(source, R.id.signature_text_divider, "field 'signatureTextDivider'");
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    target.listDivider = Utils.findRequiredView(source, R.id.list_divider, "field 'listDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedAdapter.ProfileItemViewHolder target = this.target;
    // unbind succeeds only while target is set. The next line clears it, so a second call always
    // lands on this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.tagContainer = null;
    target.occupationText = null;
    target.collegeText = null;
    target.locText = null;
    target.signatureTextDivider = null;
    target.signatureText = null;
    target.listDivider = null;
  }
}
