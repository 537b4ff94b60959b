/*
 * Lists locally stored feed posts whose publishing failed. Each row shows a small preview chosen
 * by post type, the failure message, and delete and resend buttons. setItems copies the given
 * posts into feedItems; onCreateViewHolder inflates a row, and CountryCodeViewHolder.bind fills it
 * from feedItems at the bound position. Delete removes the post through FeedLocal.delFromPaper and
 * then from the list; resend zeroes the post's send count and hands it to a new FeedPaperPublisher
 * for its circle. A tap on a row is passed, with the post, to the base adapter's
 * longClickListener.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.FeedLocal;
import com.veltetro.profilemail.data.FeedTextBg;
import com.veltetro.profilemail.ui.feed.FeedTextBgManager;
import com.veltetro.profilemail.ui.feed.publish.FeedPaperPublisher;

import java.util.ArrayList;
import java.util.List;

public class FeedPaperAdapter extends BaseRecyclerAdapter {

    /**
     * Adapter-owned copy of the posts; setItems and delete change it and bind reads it by
     * position.
     */
    private List<FeedLocal> feedItems = new ArrayList<>();

    LayoutInflater inflater;
    Context context;

    public FeedPaperAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row; viewType is ignored and the type-specific look is set in
        // bind.
        View view = inflater.inflate(R.layout.feed_publish_failed_item, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }
    
    /**
     * Both branches clear first, so null or an empty list leaves the adapter empty and redrawn.
     */
    public void setItems(List<FeedLocal> items) {
        if(items != null && !items.isEmpty()){
            feedItems.clear();
            feedItems.addAll(items);
            notifyDataSetChanged();
        }else{
            feedItems.clear();
            notifyDataSetChanged();
        }
    }

    private void delete(FeedLocal item){
        // The stored post is removed before the row, then the whole list is redrawn; remove(item)
        // drops the first entry equal to item.
        item.delFromPaper();
        feedItems.remove(item);
        notifyDataSetChanged();
    }

    private void resend(FeedLocal item){
        // The send count is zeroed before the post goes to the publisher; the row stays in the
        // list and the adapter is not notified here.
        item.setSendedTimes(0);
        FeedPaperPublisher publisher = new FeedPaperPublisher(item.getCircle_id());
        publisher.setPaper(item);
        publisher.publish();
    }

    /**
     * Row holder for one failed post; the FeedPaperAdapter$CountryCodeViewHolder_ViewBinding class
     * fills its view fields, and feedLocal records which post the row currently shows.
     */
    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.link_image) ImageView linkImage;
        @BindView(R.id.audio_vote_img) ImageView audioVoteImg;
        @BindView(R.id.audio_length) TextView audioLength;
        @BindView(R.id.audio_vote_lay) LinearLayout audioVoteLay;
        @BindView(R.id.icon) FCImageView publishIcon;
        @BindView(R.id.video_flag) ImageView videoFlag;
        @BindView(R.id.img_count) IconTextBtn imgCounts;
        @BindView(R.id.feed_content)
        TextView feedContent;
        @BindView(R.id.video_lay)
        FrameLayout videoLay;
        @BindView(R.id.icon_lay)
        FrameLayout iconLay;
        @BindView(R.id.msg)
        TextView msg;
        @BindView(R.id.restore)
        ImageView restore;
        @BindView(R.id.delete)
        ImageView delete;
        @BindView(R.id.paper_fail_tool)
        LinearLayout paperFailTool;

        /**
         * The post bound last; the delete, resend and row-click handlers read this field when
         * clicked, so after recycling they act on the current post.
         */
        FeedLocal feedLocal;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            setViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.feedLocal = feedItems.get(position);

            // Made visible here; type 4 loads no new image, so the icon from an earlier post can
            // remain, and type 7 hides it.
            publishIcon.setVisibility(View.VISIBLE);
            // Image post: previews the first image at 40x40 dp and shows the image count;
            // getImages must hold at least one entry.
            if (feedLocal.getType() == 2) {
                PictureService.loadResized(feedLocal.getImages().get(0), publishIcon, dpToPx(40), dpToPx(40));
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                imgCounts.setVisibility(View.VISIBLE);
                videoFlag.setVisibility(View.GONE);
                feedContent.setVisibility(View.GONE);


                imgCounts.setText(feedLocal.getImages().size()+"");
            } else if(feedLocal.getType() == 3){
                // Video post: previews getVideo at 40 dp and shows the video badge.
                PictureService.loadResized(feedLocal.getVideo(), publishIcon, dpToPx(40), dpToPx(40));
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_video);
            }  else if (feedLocal.getType() == 4) {
                // Audio post: only swaps in the audio icon and hides the preview frame and link
                // image.
                videoLay.setVisibility(View.GONE);
                linkImage.setVisibility(View.GONE);
                audioVoteLay.setVisibility(View.VISIBLE);

                audioVoteImg.setImageResource(R.drawable.ic_message_feed_audio);
            } else if(feedLocal.getType() == 5){

                // Vote post: uses the vote image, or a bundled default when it is empty; getVote
                // must not be null.
                if(TextUtils.isEmpty(feedLocal.getVote().getVoteImg())){
                    PictureService.loadResource(R.drawable.ic_message_feed_vote_default_bg, publishIcon);
                }else{
                    PictureService.loadResized(feedLocal.getVote().getVoteImg(), publishIcon, dpToPx(40), dpToPx(40));
                }
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_vote);
            }else if(feedLocal.getType() == 6){
                // Subject post: uses the banner URL, or a default background when it is empty,
                // with the subject badge; getSubject must not be null.
                if(TextUtils.isEmpty(feedLocal.getSubject().getBanner_url())){
                    PictureService.loadResource(R.drawable.ic_message_feed_subject_default_bg, publishIcon);
                }else{
                    PictureService.loadResized(feedLocal.getSubject().getBanner_url(), publishIcon, dpToPx(40), dpToPx(40));
                }
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.VISIBLE);
                feedContent.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.VISIBLE);
                videoFlag.setImageResource(R.drawable.ic_message_feed_subject);
            }else if(feedLocal.getType() != 7){
                // type 7 gets no preview
                /* text feed*/
                audioVoteLay.setVisibility(View.GONE);
                // Text post: the default color and rounded background are set on every bind,
                // because a recycled row may still carry a custom style from an earlier post.
                videoLay.setVisibility(View.VISIBLE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.GONE);
                feedContent.setVisibility(View.VISIBLE);
                feedContent.setText(feedLocal.getText());
                feedContent.setTextColor(getColorRes(R.color.b1a));
                feedContent.setBackgroundResource(R.drawable.app_corners4dp_f6f6f6);
                // Only a positive background id is looked up; when the manager returns a
                // FeedTextBg, its style replaces the default background and its image goes into
                // the icon, otherwise the defaults remain.
                if(feedLocal.getBackground_id() > 0) {
                    FeedTextBg bg = FeedTextBgManager.getInstance(context).getTextBg(feedLocal.getBackground_id());
                    if (bg != null) {
                        feedContent.setBackgroundResource(0);
                        bg.loadTextStyle(feedContent);
                        PictureService.loadResized(bg.getBg(), publishIcon, dpToPx(40), dpToPx(40));
                    }
                }
            }else{
                // Type 7 hides every preview view, including the icon made visible above.
                audioVoteLay.setVisibility(View.GONE);
                videoLay.setVisibility(View.GONE);
                imgCounts.setVisibility(View.GONE);
                videoFlag.setVisibility(View.GONE);
                feedContent.setVisibility(View.GONE);
                publishIcon.setVisibility(View.GONE);
            }

            // Shared by all types: the failure text and the tool bar with delete and restore,
            // whose listeners are set again on each bind.
            msg.setText(feedLocal.getFailedMsg());
            paperFailTool.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> {
                delete(feedLocal);
            });
            restore.setOnClickListener(v -> {
                resend(feedLocal);
            });
        }

        @Override
        public void onClick(View view) {
            // A row tap is reported to the base adapter's longClickListener with the adapter
            // position and the bound post.
            if(longClickListener != null){
                longClickListener.onItemLongClick(getAdapterPosition(), feedLocal);
            }
        }
    }
}
