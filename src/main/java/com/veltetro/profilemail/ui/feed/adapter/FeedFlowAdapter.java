/*
 * Declares a LoadMoreAdapter subclass for feed items. Its public methods take a list of Feed, a
 * single Feed or a FeedLocal, and it overrides the item count and holder creation. The nested
 * FLowItemViewHolder declares fields for video, image, audio, text, text-on-background, author and
 * approve views. FeedFlowAdapter$FLowItemViewHolder_ViewBinding fills these fields by id and
 * clears them in unbind().
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.recycler.LoadMoreAdapter;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.FeedLocal;
import com.veltetro.profilemail.media.video.FunVideoPlayer;
import com.veltetro.profilemail.ui.feed.view.FeedAudioPlayView;

import java.util.List;

public class FeedFlowAdapter extends LoadMoreAdapter {

    protected FeedFlowAdapter() {
        // Passes null for both base-class constructor arguments.
        super(null, null);
    }

    public void setFeeds(List<Feed> feeds) {
        throw null;
    }

    public void appendFeeds(List<Feed> feeds) {
        throw null;
    }

    public void prependFeeds(List<Feed> feeds) {
        throw null;
    }

    public void clearFeeds() {
        throw null;
    }

    public boolean removeLocalFeed(FeedLocal feed) {
        throw null;
    }

    public void addFeed(Feed feed) {
        throw null;
    }

    public void addLocalFeed(FeedLocal feed) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw null;
    }

    /**
     * Handles clicks through View.OnClickListener. Its view fields are assigned by the binding
     * class rather than in this constructor.
     */
    protected class FLowItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.video_player)
        FunVideoPlayer videoPlayer;
        @BindView(R.id.video_content)
        FrameLayout videoContent;
        @BindView(R.id.feed_img)
        FCImageView feedImg;
        @BindView(R.id.img_count)
        IconTextBtn imgCount;
        @BindView(R.id.image_content)
        FrameLayout imageContent;
        @BindView(R.id.audio_play_progress)
        ProgressBar audioPlayProgress;
        @BindView(R.id.audio_sample2)
        FeedAudioPlayView audioSample2;
        @BindView(R.id.audio_play)
        IconTextBtn audioPlay;
        @BindView(R.id.voice_content)
        FrameLayout voiceContent;
        @BindView(R.id.media_content)
        FrameLayout mediaContent;
        @BindView(R.id.feed_text)
        TextView feedText;
        @BindView(R.id.user_head_flow)
        FCImageView userHead;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.approve_count)
        TextView approveCount;
        @BindView(R.id.approve_btn)
        ImageView approveBtn;
        @BindView(R.id.text_content_with_bg)
        TextView textContentWithBg;
        /**
         * Declared as a plain View, so the binding stores whatever view carries this id.
         */
        @BindView(R.id.text_content_with_bg_lay)
        View textContentWithBgLay;
        @BindView(R.id.text_content_bg)
        FCImageView textContentBg;

        /**
         * Passes null as the item view to the BaseViewHolder constructor.
         */
        protected FLowItemViewHolder() {
            super(null);
        }

        @Override
        public void bind(int position) {
            throw null;
        }

        @Override
        public void onClick(View view) {
            throw null;
        }
    }
}
