/*
 * Lays out tiles for a group live session. Each tile shows either an image or a participant's
 * SurfaceView placed in the tile's container. setVideoStatuses replaces the data. Each bind calls
 * the holder's getColorCompat, which takes the status at that position and hands it to
 * refreshViewHolder. refreshViewHolder chooses what to show from the status's ucode, its
 * SurfaceView and its enable flag. resetSurfaceView detaches a SurfaceView from its current parent
 * before it is added again, and holder.surfaceView remembers the surface currently placed in a
 * tile.
 */
package com.veltetro.profilemail.ui.im.adapter;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.ui.im.data.VideoStatusData;

import java.util.ArrayList;
import java.util.List;

public class IMLiveGroupAdapter extends FunRecylerAdapter {
    private List<VideoStatusData> videoStatuses = new ArrayList<>();

    public IMLiveGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Reports eight tiles whenever any status is present and none when empty. Every bound
        // position indexes videoStatuses, so a non-empty list must hold at least eight entries.
        return videoStatuses.isEmpty() ? 0 : 8;

    }

    /**
     * The list is cleared first, so null or empty input leaves zero tiles; both branches refresh.
     */
    public void setVideoStatuses(List<VideoStatusData> videoStatusDatas) {
        videoStatuses.clear();
        if (videoStatusDatas != null && !videoStatusDatas.isEmpty()){
            videoStatuses.addAll(videoStatusDatas);
            notifyDataSetChanged();
        }else{
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.im_live_group_item, parent, false);
        return new FunGroupLiveViewHolder(view);
    }

    /**
     * A view may have only one parent, and addView fails if it already has one. The cast assumes
     * that parent is a FrameLayout.
     */
    protected final void resetSurfaceView(SurfaceView view) {
        // 从布局中删除视频
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            FrameLayout parent = (FrameLayout) viewParent;
            parent.removeView(view);
        }
        // Clears both z-order flags so the surface goes back to default layering before it is
        // placed again.
        view.setZOrderOnTop(false);
        view.setZOrderMediaOverlay(false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.getColorCompat(position);
    }

    public class FunGroupLiveViewHolder extends BaseViewHolder {
        @BindView(R.id.im_group_headview)
        public FCHeadImageView headImageView;
        @BindView(R.id.im_group_volume_view)
        public ImageView volumeView;
        @BindView(R.id.im_group_video_container)
        public FrameLayout videoContainer;

        /**
         * Surface currently placed in videoContainer, or null; refreshViewHolder checks it to skip
         * re-adding.
         */
        public SurfaceView surfaceView;
        public VideoStatusData videoStatus;


        public FunGroupLiveViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void getColorCompat(int position) {


            LogUtil.logError("devuser at sign >>> bindData()  position = " + position);
            // Throws if position is beyond videoStatuses.
            videoStatus = videoStatuses.get(position);
            refreshViewHolder(videoStatus, this);

        }
    }

    public void refreshViewHolder(VideoStatusData videoStatus, FunGroupLiveViewHolder holder) {
        // A null status leaves the tile as it was.
        if (videoStatus == null) return;


        // ucode 0: the tile is emptied, the volume icon hidden and the background drawable loaded.
        if (videoStatus.getUcode() == 0){
            holder.surfaceView = null;
            holder.volumeView.setVisibility(View.INVISIBLE);
            holder.headImageView.setVisibility(View.VISIBLE);
            holder.videoContainer.removeAllViews();

            if (videoStatus.getUcode() == 0){
                PictureService.loadResource(R.drawable.im_live_group_background,holder.headImageView);
            }else{
                PictureService.loadImage(videoStatus.getAvatarUrl(),holder.headImageView);
            }
        }else{
            // A status with no surface shows the background drawable in an emptied container.
            if (videoStatus.getSurfaceView() == null){
                holder.surfaceView = null;
                holder.videoContainer.removeAllViews();

                holder.headImageView.setVisibility(View.VISIBLE);
                PictureService.loadResource(R.drawable.im_live_group_background,holder.headImageView);
            }else{
                LogUtil.logError("devuser at sign >>> refreshAdapterHolder()" + videoStatus.isEnable());
                // Enabled hides the image over the video. Disabled shows the avatar over the
                // container and nulls holder.surfaceView, so the surface is attached again below.
                if (videoStatus.isEnable()){
                    holder.headImageView.setVisibility(View.GONE);
                    holder.videoContainer.setVisibility(View.VISIBLE);
                }else{
                    holder.surfaceView = null;
                    holder.headImageView.setVisibility(View.VISIBLE);
                    holder.videoContainer.setVisibility(View.VISIBLE);
                    PictureService.loadImage(videoStatus.getAvatarUrl(),holder.headImageView);
                }
                // 避免重复加载SurfaceView
                if (holder.surfaceView == null ){
                    SurfaceView surfaceView =  videoStatus.getSurfaceView();

                    resetSurfaceView(surfaceView);

                    holder.videoContainer.removeAllViews();
                    // Inserted at index 0 and sized to fill the container.
                    holder.videoContainer.addView(surfaceView,0,new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                }
                // Recorded in both paths, so the next bind can skip re-adding.
                holder.surfaceView =  videoStatus.getSurfaceView();
            }

        }

    }
}
