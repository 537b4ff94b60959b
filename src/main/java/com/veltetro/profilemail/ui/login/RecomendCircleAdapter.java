/*
 * Shows a list of Space items as rows in one of two modes, which is fixed when the adapter is
 * built. In select mode each row has a checkbox that toggles the Space's checked flag, and
 * getCheckedIds and getCheckedCount read those flags back. In single-join mode each row shows a
 * join control that calls the join API, and a row tap opens the circle. onBindViewHolder calls
 * getColorCompat on the holder, which fills the row and records its Space so that later clicks act
 * on the item currently shown.
 */
package com.veltetro.profilemail.ui.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.base.view.CircleClassifyLabel;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecomendCircleAdapter extends FunRecylerAdapter {

  /**
   * Owned by the adapter. setSpaces and appendSpaces copy items into this list, while the checked
   * and joined flags are changed on the shared Space objects themselves.
   */
  private ArrayList<Space> spaces = new ArrayList<>();

  @Override
  public int getItemCount() {
    return spaces.size();
  }

  /**
   * Only the constructor sets this flag. Holders read it when they are created and on each bind.
   */
  private boolean singleJoinMode = false;

  public RecomendCircleAdapter(Context context) {
    this(context, false);
  }

  public RecomendCircleAdapter(Context context, boolean singleJoinMode) {
    super(context);
    this.singleJoinMode = singleJoinMode;
  }

  /**
   * Joins the ids of checked spaces with commas and drops the trailing comma. For example, checked
   * ids 3 and 7 build "3,7," and return "3,7"; with nothing checked the length test skips the
   * substring and the result is the empty string.
   */
  public String getCheckedIds() {
    String id_str = "";
    for (Space space : spaces) {
      if (space.isChecked()) {
        id_str += space.getId() + ",";
      }
    }
    if (id_str.length() > 0) {
      id_str = id_str.substring(0, id_str.length() - 1);
    }
    return id_str;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View singleLine =
        inflater.inflate(R.layout.recommend_circle_item_layout, parent, false);
    return new FunClassifyViewHolder(singleLine);
  }

  /**
   * Passing null empties the list instead of failing, and both paths refresh the whole list.
   */
  public void setSpaces(List<Space> spaces) {
    if (spaces == null) {
      this.spaces.clear();
      notifyDataSetChanged();
      return;
    }
    this.spaces.clear();
    this.spaces.addAll(spaces);
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    holder.getColorCompat(position);
  }

  /**
   * Adds after the existing items without clearing them, for loading more pages.
   */
  public void appendSpaces(List<Space> appendSpaces) {
    spaces.addAll(appendSpaces);
    notifyDataSetChanged();
  }

  @Override
  public boolean isEmpty2() {
    return getItemCount() <= 0;
  }

  public int getCheckedCount() {
    int checkedCount = 0;
    for (Space space : spaces) {
      if (space.isChecked()) {
        checkedCount++;
      }
    }
    return checkedCount;

  }

  /**
   * One row. Its mode-specific visibility is set once in the constructor, and bind-time state is
   * refreshed in getColorCompat.
   */
  protected class FunClassifyViewHolder extends BaseViewHolder
      implements View.OnClickListener {

    @BindView(R.id.circle_cover)
    FCImageView circleCover;

    @BindView(R.id.circle_name)
    TextView circleName;

    @BindView(R.id.circle_type)
    CircleClassifyLabel circleType;

    @BindView(R.id.circle_member_count)
    TextView circleMemberCount;

    @BindView(R.id.circle_poster_count)
    TextView circlePosterCount;

    @BindView(R.id.circle_lay)
    LinearLayout circleLay;

    @BindView(R.id.select_icon)
    CheckBox selectIcon;

    @BindView(R.id.join_circle)
    View singleJoin;

    /**
     * Set by getColorCompat on each bind and null before the first one, so the click handlers
     * always act on the item the row shows now.
     */
    Space space;

    public FunClassifyViewHolder(View itemView) {
      super(itemView);
      if (singleJoinMode) {
        singleJoin.setVisibility(View.VISIBLE);
        selectIcon.setVisibility(View.GONE);
        // The lambda reads the space field when the click happens, not when the holder is created,
        // so a recycled row joins its current item.
        singleJoin.setOnClickListener(v -> {
          joinCircle(space);
        });
      } else {
        singleJoin.setVisibility(View.GONE);
        selectIcon.setVisibility(View.VISIBLE);
      }
      setItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (singleJoinMode) {
        Navigator.openCircleDetail(RecomendCircleAdapter.this.context, space.getId());
      } else {
        // Toggles the checked flag and redraws every row, then reports the adapter position and
        // the Space to the listener, if one is set.
        space.setChecked(!space.isChecked());
        notifyDataSetChanged();
        if (listener != null) {
          listener.onAction(getAdapterPosition(), space);
        }
      }
    }

    @Override
    public void getColorCompat(int position) {
      // position indexes spaces directly, so it must be below getItemCount.
      space = spaces.get(position);
      // Requests the cover at 60 dp square, converted to pixels for the device density.
      PictureService.loadResized(space.getCover_url(), circleCover,
          DensityUtil.dpToPx(BaseApplication.getApp(), 60.0F),
          DensityUtil.dpToPx(BaseApplication.getApp(), 60.0F));
      circleName.setText(CommonUtils.nullToEmpty(space.getName()));
      circleType.bindTopic(space.getTopic());
      circleMemberCount.setText(space.getDisplayMemberCount());
      circlePosterCount.setText(space.getDisplayPosterCount());
      if (singleJoinMode) {
        // Spaces flagged isOfficalFeedBack hide the join control. Any other Space shows it,
        // selected when it is already joined.
        if (space.isOfficalFeedBack()) {
          singleJoin.setVisibility(View.GONE);
        } else {
          singleJoin.setSelected(space.isJoined());
          singleJoin.setVisibility(View.VISIBLE);
        }
      } else {
        selectIcon.setChecked(space.isChecked());
      }
    }

  }

  /**
   * A null space returns without any request.
   */
  private void joinCircle(Space space) {
    if (space == null) {
      return;
    }
    // Already a member: open the circle instead of joining again
    if (space.isJoined()) {
      Navigator.openCircleDetail(context, space.getId());
      return;
    }
    // onStart shows the loading indicator and onEnd dismisses it. On a response that hasError
    // rejects, only the joined flag is copied from the returned Space and the list is redrawn.
    HttpCallback<CommonRsp<CircleJoinParams>> callback = new HttpCallback<CommonRsp<CircleJoinParams>>() {
      @Override
      public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
        if (!hasError(rsp)) {
          Space joinedSpace = rsp.getData().getSpace();
          space.setJoined(joinedSpace.isJoined());
          RecomendCircleAdapter.this.notifyDataSetChanged();
        }
      }

      @Override
      protected void onStart() {
        super.onStart();
        RecomendCircleAdapter.this.showLoading(RecomendCircleAdapter.this.context);
      }

      @Override
      public void onEnd() {
        super.onEnd();
        RecomendCircleAdapter.this.dismissLoading(RecomendCircleAdapter.this.context);
      }
    };
    // Runs the request on the io scheduler and delivers the callbacks on the Android main thread,
    // which the view updates in the callbacks need.
    CCApplication.getInstance().getApiService().joinCircle(space.getId(), "").subscribeOn(Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeWith(callback);
    setActivityCallback(context, callback);
  }

}
