/*
 * Connects the views of one subject card layout to the fields of a
 * SubjectAdapter.FunSubjectViewHolder, and releases them again. The constructor looks up each view
 * by its id in the given root view and stores it in the holder. unbind then clears those same
 * fields and forgets the holder, so it can run only once.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;

/**
 * Holds the bound holder until unbind; null afterwards.
 */
public class SubjectAdapter$FunSubjectViewHolder_ViewBinding implements Unbinder {
  private SubjectAdapter.FunSubjectViewHolder holder;

  @UiThread
  public SubjectAdapter$FunSubjectViewHolder_ViewBinding(SubjectAdapter.FunSubjectViewHolder holder,
      View source) {
    this.holder = holder;
    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type. The layout must therefore contain all ten views.
    holder.circleCardHead = Utils.findRequiredViewAsType(source, R.id.circle_card_head, "field 'circleCardHead'", FCImageView.class);
    holder.circleCardDesc = Utils.findRequiredViewAsType(source, R.id.circle_card_desc, "field 'circleCardDesc'", TextView.class);
    holder.starHongbao = Utils.findRequiredViewAsType(source, R.id.star_hongbao, "field 'starHongbao'", IconTextBtn.class);
    holder.circleCardPilelayout = Utils.findRequiredViewAsType(source, R.id.circle_card_pilelayout, "field 'circleCardPilelayout'", PileLayout.class);
    holder.circleCardJoined = Utils.findRequiredViewAsType(source, R.id.circle_card_joined, "field 'circleCardJoined'", TextView.class);
    holder.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    holder.del = Utils.findRequiredViewAsType(source, R.id.del, "field 'del'", ImageView.class);
    holder.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", ImageView.class);
    holder.toolLay = Utils.findRequiredViewAsType(source, R.id.tool_lay, "field 'toolLay'", LinearLayout.class);
    holder.countLay = Utils.findRequiredViewAsType(source, R.id.count_lay, "field 'countLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectAdapter.FunSubjectViewHolder holder = this.holder;
    // A second unbind throws, because the holder reference has already been dropped.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;
    holder.circleCardHead = null;
    holder.circleCardDesc = null;
    holder.starHongbao = null;
    holder.circleCardPilelayout = null;
    holder.circleCardJoined = null;
    holder.relativeLayout = null;
    holder.del = null;
    holder.sort = null;
    holder.toolLay = null;
    holder.countLay = null;
  }
}
