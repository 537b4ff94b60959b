/*
 * Binds the vote-option holder's sequence icon, text field and "add" description to views found by
 * id in the item, and clears them on unbind. The constructor fails if any id is missing or has the
 * wrong view type. A second unbind throws, because the target reference is already cleared.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;

public class NewVoteOptionsAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private NewVoteOptionsAdapter.CountryCodeViewHolder target;

  @UiThread
  public NewVoteOptionsAdapter$CountryCodeViewHolder_ViewBinding(NewVoteOptionsAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.voteSeq = Utils.findRequiredViewAsType(source, R.id.vote_seq, "field 'voteSeq'", ImageView.class);
    // The option text is bound as an EditText, because the adapter attaches a text watcher to it
    // and reads the text back from it.
    target.voteText = Utils.findRequiredViewAsType(source, R.id.vote_text, "field 'voteText'", EditText.class);
    target.voteTextAddDesc = Utils.findRequiredViewAsType(source, R.id.vote_text_add_desc, "field 'voteTextAddDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVoteOptionsAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voteSeq = null;
    target.voteText = null;
    target.voteTextAddDesc = null;
  }
}
