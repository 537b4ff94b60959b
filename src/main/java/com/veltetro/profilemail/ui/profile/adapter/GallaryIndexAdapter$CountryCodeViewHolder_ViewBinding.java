/*
 * Binds the userHead, name and selectedImg views of a GallaryIndexAdapter.CountryCodeViewHolder
 * from its row view and releases them in unbind. Each lookup must find a view of the given type in
 * source, or construction fails, so the row layout must contain all three ids.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class GallaryIndexAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private GallaryIndexAdapter.CountryCodeViewHolder target;

  @UiThread
  public GallaryIndexAdapter$CountryCodeViewHolder_ViewBinding(GallaryIndexAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GallaryIndexAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null a second unbind throws. Clearing the three fields lets the holder drop
    // its view references.
    this.target = null;

    target.userHead = null;
    target.name = null;
    target.selectedImg = null;
  }
}
