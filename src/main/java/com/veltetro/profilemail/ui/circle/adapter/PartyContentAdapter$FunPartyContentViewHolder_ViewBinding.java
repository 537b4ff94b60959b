/*
 * Binds the party row holder's cover head, name, stacked-avatar layout, count text and status icon
 * to views by resource ID, and releases them on unbind. The constructor fills each target field
 * from the source view. unbind nulls the same fields and forgets the target, so it can run only
 * once.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;

public class PartyContentAdapter$FunPartyContentViewHolder_ViewBinding implements Unbinder {
  private PartyContentAdapter.FunPartyContentViewHolder target;

  @UiThread
  public PartyContentAdapter$FunPartyContentViewHolder_ViewBinding(PartyContentAdapter.FunPartyContentViewHolder target,
      View source) {
    this.target = target;

    target.partyContentHead = Utils.findRequiredViewAsType(source, R.id.party_content_head, "field 'partyContentHead'", FCHeadImageView.class);
    target.partyContentName = Utils.findRequiredViewAsType(source, R.id.party_content_name, "field 'partyContentName'", TextView.class);
    // The PileLayout field is checked against its own class; an item layout with a different view
    // type under this ID makes the lookup throw.
    target.partyContentPilelayout = Utils.findRequiredViewAsType(source, R.id.party_content_pilelayout, "field 'partyContentPilelayout'", PileLayout.class);
    target.partyContentCount = Utils.findRequiredViewAsType(source, R.id.party_content_count, "field 'partyContentCount'", TextView.class);
    target.partyContentStatusImg = Utils.findRequiredViewAsType(source, R.id.party_content_status_img, "field 'partyContentStatusImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyContentAdapter.FunPartyContentViewHolder target = this.target;
    // Reaching here with a null target means unbind was already called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partyContentHead = null;
    target.partyContentName = null;
    target.partyContentPilelayout = null;
    target.partyContentCount = null;
    target.partyContentStatusImg = null;
  }
}
