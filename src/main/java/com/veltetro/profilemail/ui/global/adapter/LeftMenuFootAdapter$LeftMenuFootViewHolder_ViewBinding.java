/*
 * Connects the normal-mode space holder in the left menu footer to its head image, tips text and
 * selection container. unbind() releases them and throws if it is called twice.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

// Generated code from Butter Knife. Do not modify!
public class LeftMenuFootAdapter$LeftMenuFootViewHolder_ViewBinding implements Unbinder {
  private LeftMenuFootAdapter.LeftMenuFootViewHolder target;

  @UiThread
  public LeftMenuFootAdapter$LeftMenuFootViewHolder_ViewBinding(
      LeftMenuFootAdapter.LeftMenuFootViewHolder target, View source) {
    this.target = target;

    target.itemUserHead = Utils.findRequiredViewAsType(source, R.id.item_user_head, "field 'itemUserHead'", FCHeadImageView.class);
    target.itemUserTips = Utils.findRequiredViewAsType(source, R.id.item_user_tips, "field 'itemUserTips'", TextView.class);
    // The selection marker must be a RelativeLayout in this row. The channel row binding looks up
    // the same id as a plain View.
    target.seletedView = Utils.findRequiredViewAsType(source, R.id.item_seleted_view, "field 'seletedView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuFootAdapter.LeftMenuFootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes the second unbind() throw.
    this.target = null;

    target.itemUserHead = null;
    target.itemUserTips = null;
    target.seletedView = null;
  }
}
