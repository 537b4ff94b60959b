/*
 * Finds the views of one recommended subject or theme row and assigns them to the matching fields
 * of the holder, then clears those fields again on unbind. Required lookups (img1 to img4 and
 * root) throw if the id is absent from the row. Optional lookups leave the field null instead,
 * which lets one holder class serve both row layouts. Binding happens in the constructor, and
 * unbind may run only once afterwards.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class RecSubjectOtThemeAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets this to null, so a second unbind call can be detected.
   */
  private RecSubjectOtThemeAdapter.CountryCodeViewHolder target;

  @UiThread
  public RecSubjectOtThemeAdapter$CountryCodeViewHolder_ViewBinding(
      RecSubjectOtThemeAdapter.CountryCodeViewHolder target, View source) {
    this.target = target;

    // An optional lookup returns null rather than throwing when the inflated row has no view with
    // this id. Code that reads subjectName must therefore only run for a layout that contains it.
    target.subjectName = Utils.findOptionalViewAsType(source, R.id.subject_name, "field 'subjectName'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", FCImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", FCImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", FCImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", FCImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.themeName = Utils.findOptionalViewAsType(source, R.id.theme_name, "field 'themeName'", TextView.class);
    target.themeDesc = Utils.findOptionalViewAsType(source, R.id.theme_desc, "field 'themeDesc'", TextView.class);
    target.creatorHead = Utils.findOptionalViewAsType(source, R.id.creator_head, "field 'creatorHead'", FCImageView.class);
    target.img5 = Utils.findOptionalViewAsType(source, R.id.img5, "field 'img5'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecSubjectOtThemeAdapter.CountryCodeViewHolder target = this.target;
    // Rejects a repeated unbind, because this.target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference stops the holder from keeping the old row's views reachable
    // after unbinding.
    target.subjectName = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.root = null;
    target.themeName = null;
    target.themeDesc = null;
    target.creatorHead = null;
    target.img5 = null;
  }
}
