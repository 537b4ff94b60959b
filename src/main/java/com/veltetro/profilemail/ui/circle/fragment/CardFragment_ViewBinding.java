/*
 * Wires a CardFragment to its inflated layout. The constructor finds each required view by id,
 * stores it in the fragment's fields, and attaches a debounced click listener to the card that
 * calls startSubjectDetailAc; unbind clears all of it. A missing view or one of the wrong type
 * makes the Utils lookup throw, so the layout must contain all five ids with the expected view
 * classes.
 */
package com.veltetro.profilemail.ui.circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;

public class CardFragment_ViewBinding implements Unbinder {
  private CardFragment target;

  /**
   * Kept apart from target.mCardView so that unbind can still detach the listener after the
   * fragment's fields have been cleared.
   */
  private View cardView;

  @UiThread
  public CardFragment_ViewBinding(final CardFragment target, View source) {
    this.target = target;

    View view;
    target.circleCardHead = Utils.findRequiredViewAsType(source, R.id.circle_card_head, "field 'circleCardHead'", FCImageView.class);
    // One lookup serves both the mCardView field and the click handler, which is why its
    // description names both.
    view = Utils.findRequiredView(source, R.id.circle_card_cardview, "field 'mCardView' and method 'startSubjectDetailAc'");
    target.mCardView = Utils.castView(view, R.id.circle_card_cardview, "field 'mCardView'", CardView.class);
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startSubjectDetailAc();
      }
    });
    target.circleCardDesc = Utils.findRequiredViewAsType(source, R.id.circle_card_desc, "field 'circleCardDesc'", TextView.class);
    target.circleCardPilelayout = Utils.findRequiredViewAsType(source, R.id.circle_card_pilelayout, "field 'circleCardPilelayout'", PileLayout.class);
    target.circleCardJoined = Utils.findRequiredViewAsType(source, R.id.circle_card_joined, "field 'circleCardJoined'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleCardHead = null;
    target.mCardView = null;
    target.circleCardDesc = null;
    target.circleCardPilelayout = null;
    target.circleCardJoined = null;

    // Removing the listener drops the anonymous class that holds a reference to the fragment.
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
