/*
 * Shows a user's feeds as square cover tiles, drawn by feed type: first image with an image count,
 * video cover, audio duration, vote image, subject banner, or the feed text on a plain or themed
 * background. The constructor fixes one tile size from the chosen CoverStyle; each holder sizes
 * its cell to it and loads images resized to it. Feeds accumulate through appendFeeds, and a tap
 * on a tile is reported to the long-click listener with its feed.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.recycler.LoadMoreAdapter;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.FeedTextBg;
import com.veltetro.profilemail.ui.feed.FeedTextBgManager;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

public class UserStoryCoverAdapter extends LoadMoreAdapter {

    /**
     * PROFILE fits three tiles across the screen; INFO_CARD uses a fixed 60 dp tile.
     */
    public static enum CoverStyle{
        PROFILE,INFO_CARD
    }
    private List<Feed> feeds = new ArrayList<>();

    LayoutInflater inflater;
    Context context;
    private int coverSize = 200;
    private  boolean showAllItems = true;

    public UserStoryCoverAdapter(Context context,CoverStyle coverStyle) {
        this(context, null, coverStyle);
    }


    public UserStoryCoverAdapter(Context context, RecyclerView recyclerView, CoverStyle coverStyle) {
        super(context, recyclerView);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Example: if dpToPx(30) gives 90 and dpToPx(7.5f) gives 22, a 1080-pixel screen yields
        // (1080 - 180 - 44) / 3 = 285, the remainder dropped by integer division.
        if(coverStyle == CoverStyle.PROFILE) {
            // three covers per row, less the side padding and the gaps between them
            coverSize = (ImageSelectorInit.getScreenWidth() - dpToPx(30) * 2 - dpToPx(7.5f) * 2) / 3;
        }else if(coverStyle == CoverStyle.INFO_CARD){
            coverSize = dpToPx(60);
        }
    }

    @Override
    public int getItemCount() {
        if(showAllItems){
            return feeds.size();
        }else{
            // With showAllItems off, at most three tiles appear: five feeds report 3, and two
            // feeds report 2.
            return feeds.size() <= 3? feeds.size() : 3;
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_story_cover, parent, false);
        return new UserStoryCoverAdapter.CountryCodeViewHolder(view);
    }

    public void appendFeeds(List<Feed> items) {
        // A null list is ignored; new feeds go after the existing ones and all tiles are redrawn.
        if(items == null)return;
        feeds.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder,int pos) {
        super.onBindViewHolder(holder,pos);
        holder.bind(pos);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener{
        @BindView(R.id.link_image)
        ImageView linkImage;
        @BindView(R.id.audio_vote_img)
        ImageView audioVoteImg;
        @BindView(R.id.audio_length)
        TextView audioLength;
        @BindView(R.id.audio_vote_lay)
        LinearLayout audioVoteLay;
        @BindView(android.support.v4.R.id.icon)
        FCImageView publishIcon;
        @BindView(R.id.video_flag)
        ImageView videoFlag;
        @BindView(R.id.img_count)
        IconTextBtn imgCounts;
        @BindView(R.id.feed_content)
        TextView feedContent;
        @BindView(R.id.video_lay)
        FrameLayout videoLay;
        @BindView(R.id.item_root)
        FrameLayout itemRoot;

        Feed feed;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            // Each cell is made square at coverSize when the holder is created, so the size must
            // already be fixed in the constructor.
            CommonUtils.setViewSize(itemView,coverSize,coverSize);
        }



        @Override
        public void bind(int position) {
            feed = feeds.get(position);
            setViewClickListener(this);
            // Visibility is set explicitly in the branches because recycled holders keep the state
            // of the feed bound before; type 2 shows the first image with the image count in
            // imgCounts.
            if (feed.getType() == 2) {
                PictureService.loadResized(feed.getFirstDisplayImage(), publishIcon, coverSize,coverSize);
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                imgCounts.setVisibility(View.VISIBLE);
                videoFlag.setVisibility(View.GONE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setBtnText("" + feed.getImages().size());
            } else if (feed.getType() == 3) {
                PictureService.loadResized(feed.getDisplayVideoCover(), publishIcon,coverSize,coverSize);
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_video);

            } else if (feed.getType() == 4) {
                videoLay.setVisibility(View.GONE);
                linkImage.setVisibility(View.GONE);
                audioVoteLay.setVisibility(View.VISIBLE);
                audioVoteImg.setImageResource(R.drawable.ic_message_feed_audio);
                if (feed.getVoice() != null) {
                    audioLength.setText(feed.getVoice().getDuration() + "s");
                } else {
                    audioLength.setText("");
                }
            } else if (feed.getType() == 5) {
                // Type 5 uses the vote's image, or a bundled default background when it has none;
                // getVote() must be non-null for this type.
                if (TextUtils.isEmpty(feed.getVote().getVoteImg())) {
                    PictureService.loadResource(R.drawable.ic_message_feed_vote_default_bg2, publishIcon);
                } else {
                    PictureService.loadResized(feed.getVote().getVoteImg(), publishIcon,coverSize,coverSize);
                }
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_vote);
            }else if (feed.isSubjectItem()) {
                if (TextUtils.isEmpty(feed.getSubject().getBanner_url())) {
                    PictureService.loadResource(R.drawable.ic_message_feed_subject_default_bg, publishIcon);
                } else {
                    PictureService.loadResized(feed.getSubject().getBanner_url(), publishIcon,coverSize,coverSize);
                }
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_subject);
            } else if(feed.getType() != 7) {
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.GONE);
                feedContent.setVisibility(View.VISIBLE);
                feedContent.setText(feed.getText());
                // Text colour and grey background are reset first so a recycled tile does not keep
                // a themed background from an earlier feed.
                feedContent.setTextColor(getColorRes(com.ralnovo.fun.emojilibs.R.color.b1a));
                feedContent.setBackgroundResource(com.ralnovo.fun.emojilibs.R.color.color_f6f6f6);
                // A positive background id that FeedTextBgManager resolves replaces the grey
                // background with its text style and image; an unresolved id keeps the defaults.
                if(feed.getBackground_id() > 0){
                    FeedTextBg feedTextBg = FeedTextBgManager.getInstance(context).getTextBg(feed.getBackground_id());
                    if(feedTextBg != null){
                        feedContent.setBackgroundResource(0);
                        feedTextBg.loadTextStyle(feedContent);
                        PictureService.loadResized(feedTextBg.getBg(), publishIcon,coverSize,coverSize);
                    }
                }

            }
        }

        @Override
        public void onClick(View v) {
            // A tap is reported through onItemLongClick with the bound feed; nothing happens when
            // no long-click listener is set.
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), feed);
            }
        }
    }

}
