/*
 * ButterKnife view binding for CirclePartyContentFragment: the constructor finds the recycler view
 * and the root ConstraintLayout by id in the given view and stores them in the fragment's fields,
 * failing if either is missing or has the wrong type. unbind clears those fields and drops the
 * stored fragment, so a second call throws IllegalStateException.
 */
package com.veltetro.profilemail.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class CirclePartyContentFragment_ViewBinding implements Unbinder {
  private CirclePartyContentFragment target;

  @UiThread
  public CirclePartyContentFragment_ViewBinding(CirclePartyContentFragment target, View source) {
    this.target = target;

    target.partyContentRecyclerview = Utils.findRequiredViewAsType(source, R.id.party_content_recyclerview, "field 'partyContentRecyclerview'", RecyclerView.class);
    target.partyContentRoot = Utils.findRequiredViewAsType(source, R.id.party_content_root, "field 'partyContentRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CirclePartyContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partyContentRecyclerview = null;
    target.partyContentRoot = null;
  }
}
