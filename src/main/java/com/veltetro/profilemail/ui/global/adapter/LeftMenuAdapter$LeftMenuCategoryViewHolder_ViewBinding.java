/*
 * Connects the left menu's category row holder to its views. The constructor looks up five views
 * by id in the inflated row and stores them in the holder's fields. unbind() later drops those
 * references, and it works only once per binding.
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

// Generated code from Butter Knife. Do not modify!
public class LeftMenuAdapter$LeftMenuCategoryViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind() sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private LeftMenuAdapter.LeftMenuCategoryViewHolder target;

  @UiThread
  public LeftMenuAdapter$LeftMenuCategoryViewHolder_ViewBinding(
      LeftMenuAdapter.LeftMenuCategoryViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the quoted field if the row lacks the id or the
    // view has another type. The category row layout must therefore contain all five ids with
    // these widget types.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", ImageView.class);
    target.itemTips = Utils.findRequiredViewAsType(source, R.id.item_tips, "field 'itemTips'", TextView.class);
    target.headName = Utils.findRequiredViewAsType(source, R.id.head_name, "field 'headName'", TextView.class);
    target.headAdd = Utils.findRequiredViewAsType(source, R.id.head_add, "field 'headAdd'", ImageView.class);
    target.headSort = Utils.findRequiredViewAsType(source, R.id.head_sort, "field 'headSort'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuAdapter.LeftMenuCategoryViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.itemTips = null;
    target.headName = null;
    target.headAdd = null;
    target.headSort = null;
  }
}
