/*
 * Binds the holder's hotPoint field to the hot_point view of the item layout, and sets it back to
 * null on unbind. Because target is cleared on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.veltetro.profilemail.ui.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;

public class HotKeysAdapter$PartySubjectHolder_ViewBinding implements Unbinder {
  private HotKeysAdapter.PartySubjectHolder target;

  @UiThread
  public HotKeysAdapter$PartySubjectHolder_ViewBinding(HotKeysAdapter.PartySubjectHolder target,
      View source) {
    this.target = target;

    // Throws if the view is missing or is not a FrecsoIconTextBtn, so the item layout must contain
    // that id.
    target.hotPoint = Utils.findRequiredViewAsType(source, R.id.hot_point, "field 'hotPoint'", FrecsoIconTextBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotKeysAdapter.PartySubjectHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotPoint = null;
  }
}
