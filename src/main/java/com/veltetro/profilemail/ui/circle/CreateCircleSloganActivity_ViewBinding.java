/*
 * Wires a CreateCircleSloganActivity to its layout. The constructor looks up eight views by id and
 * stores them in the activity's fields. It attaches debounced click listeners to the photo, share
 * and start views, which call showChoosePhoto, shareCircleEvent and startCircleDetailActivity. The
 * three clicked views are also kept in this object so unbind can detach their listeners later.
 * unbind may run only once after construction; a second call throws.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

/**
 * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
 */
public class CreateCircleSloganActivity_ViewBinding implements Unbinder {
  private CreateCircleSloganActivity target;

  private View photoView;

  private View shareView;

  private View startView;

  /**
   * Each findRequired call throws if source lacks the id or the view has the wrong type, so the
   * layout must contain all eight ids; the description string only names the field and method in
   * that error.
   */
  @UiThread
  public CreateCircleSloganActivity_ViewBinding(final CreateCircleSloganActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.circle_slogan_photo, "field 'circleSloganPhoto' and method 'showChoosePhoto'");
    target.circleSloganPhoto = Utils.castView(view, R.id.circle_slogan_photo, "field 'circleSloganPhoto'", ImageView.class);
    photoView = view;
    // The debouncing listener makes rapid repeated taps trigger a single call rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChoosePhoto();
      }
    });
    target.circleSloganHead = Utils.findRequiredViewAsType(source, R.id.circle_slogan_head, "field 'circleSloganHead'", FCHeadImageView.class);
    target.circleSloganTitle = Utils.findRequiredViewAsType(source, R.id.circle_slogan_title, "field 'circleSloganTitle'", TextView.class);
    target.circleSloganSubtitle = Utils.findRequiredViewAsType(source, R.id.circle_slogan_subtitle, "field 'circleSloganSubtitle'", TextView.class);
    target.circleSloganDesc = Utils.findRequiredViewAsType(source, R.id.circle_slogan_desc, "field 'circleSloganDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.circle_slogan_share, "field 'circleSloganShare' and method 'shareCircleEvent'");
    target.circleSloganShare = Utils.castView(view, R.id.circle_slogan_share, "field 'circleSloganShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareCircleEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_slogan_start, "field 'circleSloganStart' and method 'startCircleDetailActivity'");
    target.circleSloganStart = Utils.castView(view, R.id.circle_slogan_start, "field 'circleSloganStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCircleDetailActivity();
      }
    });
    target.circleSloganBackground = Utils.findRequiredViewAsType(source, R.id.circle_slogan_photo_background, "field 'circleSloganBackground'", FCImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is nulled, so its view fields can still be
    // cleared while any later call sees null and throws.
    CreateCircleSloganActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleSloganPhoto = null;
    target.circleSloganHead = null;
    target.circleSloganTitle = null;
    target.circleSloganSubtitle = null;
    target.circleSloganDesc = null;
    target.circleSloganShare = null;
    target.circleSloganStart = null;
    target.circleSloganBackground = null;

    // Listeners are removed through the views saved here, because the matching target fields were
    // nulled just above.
    photoView.setOnClickListener(null);
    photoView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    startView.setOnClickListener(null);
    startView = null;
  }
}
