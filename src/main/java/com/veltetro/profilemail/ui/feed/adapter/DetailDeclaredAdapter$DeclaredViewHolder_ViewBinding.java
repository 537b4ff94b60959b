/*
 * Connects a DeclaredViewHolder to the views of one inflated row and later lets go of them. The
 * constructor looks up five views by id inside the given source view and stores each on the
 * holder. unbind sets those same five fields back to null. Each lookup uses ButterKnife's
 * required-view helper, which fails when the id is missing or the view has a different class.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class DetailDeclaredAdapter$DeclaredViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the bindings are already
   * released.
   */
  private DetailDeclaredAdapter.DeclaredViewHolder target;

  @UiThread
  public DetailDeclaredAdapter$DeclaredViewHolder_ViewBinding(
      DetailDeclaredAdapter.DeclaredViewHolder target, View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", TextView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    target.declareType = Utils.findRequiredViewAsType(source, R.id.declare_type, "field 'declareType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailDeclaredAdapter.DeclaredViewHolder target = this.target;
    // A second call throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.name = null;
    target.signatureText = null;
    target.displayName = null;
    target.declareType = null;
  }
}
