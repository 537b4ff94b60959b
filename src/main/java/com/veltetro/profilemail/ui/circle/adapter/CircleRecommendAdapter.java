/*
 * Feeds a list of recommended circles into a load-more list, one row per Space, and lets the user
 * join a circle from its row. Data arrives through updateSpaces, which either replaces the
 * adapter's list or appends to it. Each bind hands the position to FunRecommendViewHolder, which
 * reads that Space, fills the row and wires the join area. Tapping join sends a join request on a
 * background thread; the main-thread result replaces the matching Space in the list, refreshes
 * that row and posts a ClassifyCircleSyncDone event. Row clicks report the position and Space to
 * the base class's listener.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.ClassifyCircleSyncDone;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.ui.circle.adapter.LoadMoreRecyclerAdapter.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CircleRecommendAdapter extends LoadMoreRecyclerAdapter {
    /**
     * Created empty by both constructors through initSpaces, so it is non-null after construction;
     * getItemCount still guards against null.
     */
    private List<Space> spaces;
    public CircleRecommendAdapter(Context context, NestedScrollView nestedScrollView, OnLoadMoreListener onLoadMoreListener) {
        super(context, nestedScrollView, onLoadMoreListener);
        initSpaces();
    }

    @Override
    public int getItemCount() {
        return spaces == null ? 0 :spaces.size();
    }

    private void initSpaces() {
        spaces = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The base class's binding runs first, then the holder fills the row from spaces at this
        // position.
        holder.getColorCompat(position);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recommend_item_layout,parent,false);
        return new FunRecommendViewHolder(view);
    }

    protected class FunRecommendViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.recommend_item_head)
        FCHeadImageView recommendItemHead;
        @BindView(R.id.recommend_item_title)
        TextView recommendItemTitle;
        @BindView(R.id.classify_item_count_img)
        ImageView classifyItemCountImg;
        @BindView(R.id.classify_item_count)
        TextView classifyItemCount;
        @BindView(R.id.classify_item_div_line)
        View classifyItemDivLine;
        @BindView(R.id.classify_item_comment_img)
        ImageView classifyItemCommentImg;
        @BindView(R.id.classify_item_comment)
        TextView classifyItemComment;
        @BindView(R.id.recommend_item_join_button)
        ImageView recommendItemJoinButton;
        @BindView(R.id.recommend_item_join)
        RelativeLayout recommendItemJoin;
        private int position;
        private Space space;
        public FunRecommendViewHolder(View itemView) {
            super(itemView);
            setItemClickListener(this);
        }

        @Override
        public void getColorCompat(int position) {
            this.position = position;
            space = spaces.get(position);
            PictureService.loadImage(space.getCover_url(),recommendItemHead);
            recommendItemTitle.setText(space.getName());
            classifyItemCount.setText(space.getMember_count()+"");
            classifyItemComment.setText(space.getFeed_count()+"");
            // The unjoined background and icon are set before the joined check, so a recycled view
            // that showed a joined circle is reset when an unjoined one is bound to it.
            recommendItemJoin.setBackgroundResource(R.drawable.app_corners25dp_39dfdf);
            recommendItemJoinButton.setImageResource(R.drawable.recomend_add_icon);
            if(space.isJoined()){
                recommendItemJoin.setBackgroundResource(R.drawable.app_corners25dp_f5f5f5);
                recommendItemJoinButton.setImageResource(R.drawable.recomend_joined_icon);
            }

            // The listener is replaced on every bind; the lambda reads the holder's space field at
            // click time, which is the Space of the latest binding.
            recommendItemJoin.setOnClickListener(view -> {
                joinSpace(space);
            });
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onAction(position,space);
            }
        }

        public void joinSpace(Space space){
            // The callback is handed to the activity through activity.subscribe below, so without
            // a CCActivity context no request is sent.
            if (!(context instanceof CCActivity)){
                return;
            }
            CCActivity activity = (CCActivity) context;
            // The join call runs on the io scheduler and its result is delivered on the Android
            // main thread, where the adapter list and notifications can be changed.
            io.reactivex.Observable<CommonRsp<CircleJoinParams>> observable = CCApplication.getApp().getApiService().joinCircle(space.getId(),"").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            HttpCallback<CommonRsp<CircleJoinParams>> callback = new HttpCallback<CommonRsp<CircleJoinParams>>() {
                @Override
                public void onSuccess(CommonRsp<CircleJoinParams> value) {
                    if (isFailure(value)){
                        return;
                    }
                    CircleJoinParams params = value.getData();
                    Space space = params.getSpace();
                    if (space != null) {
                        // The returned Space is matched against the list with indexOf, which uses
                        // Space's equals; if it is not found, the list is left unchanged and no
                        // event is posted.
                        int indexOf = spaces.indexOf(space);
                        if (indexOf > -1) {
                            spaces.set(indexOf, space);
                            // Only this row is refreshed, and the sync event is posted after the
                            // list already holds the updated Space.
                            notifyItemChanged(indexOf,space);
                            CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtil.logError("jdoe at sign >>> onError()" + e.getMessage());
                }
            };
            observable.subscribeWith(callback);
            activity.subscribe(callback);
        }
    }

    public CircleRecommendAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        initSpaces();
    }

    /**
     * With isFisrtLoad true, a non-empty batch replaces the current list; with false it is
     * appended, so a page of 10 then another of 10 gives 20 rows. A null or empty batch changes
     * nothing but still triggers a refresh.
     */
    public void updateSpaces(List<Space> spaces, boolean isFisrtLoad) {
        if (spaces != null && !spaces.isEmpty()) {
            if (isFisrtLoad){
                this.spaces.clear();
            }
            this.spaces.addAll(spaces);
        }
        notifyDataSetChanged();
    }
}
