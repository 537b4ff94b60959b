/*
 * Connects the left menu's channel row holder to its views. The constructor fills five holder
 * fields from ids in the inflated row, and unbind() clears them so the holder stops referencing
 * the views; a repeat call throws.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;

// Generated code from Butter Knife. Do not modify!
public class LeftMenuAdapter$LeftMenuViewHolder_ViewBinding implements Unbinder {
  private LeftMenuAdapter.LeftMenuViewHolder target;

  @UiThread
  public LeftMenuAdapter$LeftMenuViewHolder_ViewBinding(LeftMenuAdapter.LeftMenuViewHolder target,
      View source) {
    this.target = target;

    // This is a plain lookup with no type cast, since the field is declared as View. The other
    // four are checked against their widget types, including the custom PileLayout.
    target.itemSeleted = Utils.findRequiredView(source, R.id.item_seleted_view, "field 'itemSeleted'");
    target.itemTips = Utils.findRequiredViewAsType(source, R.id.item_tips, "field 'itemTips'", TextView.class);
    target.headName = Utils.findRequiredViewAsType(source, R.id.head_name, "field 'headName'", TextView.class);
    target.headLock = Utils.findRequiredViewAsType(source, R.id.head_lock, "field 'headLock'", ImageView.class);
    target.pileLayout = Utils.findRequiredViewAsType(source, R.id.item_pilelayout, "field 'pileLayout'", PileLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuAdapter.LeftMenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields means a second unbind() finds null and throws
    // rather than running again.
    this.target = null;

    target.itemSeleted = null;
    target.itemTips = null;
    target.headName = null;
    target.headLock = null;
    target.pileLayout = null;
  }
}
