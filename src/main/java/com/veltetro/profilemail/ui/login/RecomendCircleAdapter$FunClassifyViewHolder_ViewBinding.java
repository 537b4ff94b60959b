/*
 * Binds the eight views of one recommended-circle row to the fields of
 * RecomendCircleAdapter.FunClassifyViewHolder. It sets no listeners, because the holder wires its
 * own clicks. unbind nulls the same fields and throws if it is called a second time.
 */
package com.veltetro.profilemail.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.CircleClassifyLabel;

public class RecomendCircleAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
  private RecomendCircleAdapter.FunClassifyViewHolder target;

  @UiThread
  public RecomendCircleAdapter$FunClassifyViewHolder_ViewBinding(
      RecomendCircleAdapter.FunClassifyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks this id or holds a view of another
    // class.
    target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.circleType = Utils.findRequiredViewAsType(source, R.id.circle_type, "field 'circleType'", CircleClassifyLabel.class);
    target.circleMemberCount = Utils.findRequiredViewAsType(source, R.id.circle_member_count, "field 'circleMemberCount'", TextView.class);
    target.circlePosterCount = Utils.findRequiredViewAsType(source, R.id.circle_poster_count, "field 'circlePosterCount'", TextView.class);
    target.circleLay = Utils.findRequiredViewAsType(source, R.id.circle_lay, "field 'circleLay'", LinearLayout.class);
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'selectIcon'", CheckBox.class);
    // singleJoin is kept as a plain View, so any view type can serve as the join control.
    target.singleJoin = Utils.findRequiredView(source, R.id.join_circle, "field 'singleJoin'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecomendCircleAdapter.FunClassifyViewHolder target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling fields on a
    // holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleCover = null;
    target.circleName = null;
    target.circleType = null;
    target.circleMemberCount = null;
    target.circlePosterCount = null;
    target.circleLay = null;
    target.selectIcon = null;
    target.singleJoin = null;
  }
}
