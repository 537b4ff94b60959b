/*
 * Lists circle spaces as tiles in a RecyclerView. setSpaces copies a list into the adapter, and
 * each bind sizes the tile by the total item count and loads its cover. The bind also compares the
 * space's feed count with the value cached at the previous bind, to show how many posts are new. A
 * tips icon appears when the space has a saved draft. Taps report the tile's position and space to
 * the adapter's listener.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.CacheManager;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.ui.feed.FeedPublisher;

import java.util.ArrayList;
import java.util.List;

public class CircleClassifyAdapter extends FunRecylerAdapter {

    /**
     * Set to an empty list in the constructor and only cleared or refilled afterwards, so the null
     * check in getItemCount never triggers in the shown code.
     */
    private List<Space> spaces = null;


    public CircleClassifyAdapter(Context context) {
        super(context);
        spaces = new ArrayList<>();
    }

    @Override
    public int getItemCount() {

        return spaces == null ? 0 : spaces.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View actView = inflater.inflate(R.layout.classify_item_layout, viewGroup, false);
        return new FunClassifyViewHolder(actView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.getColorCompat(position);
    }

    /**
     * Null clears the tiles; otherwise the caller's elements are copied, so later changes to the
     * caller's list do not reach the adapter without another call.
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

    protected class FunClassifyViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.classify_item_head)
        FCHeadImageView classifyItemHead;
        @BindView(R.id.classify_item_title)
        TextView classifyItemTitle;
        @BindView(R.id.classify_item_status_text)
        TextView classifyItemStatusText;
        @BindView(R.id.classify_item_feedcount_layuout)
        LinearLayout classifyItemFeedcountLayout;
        @BindView(R.id.classify_item_tips)
        ImageView classifyItemTipsView;

        private Space space;
        private int position;


        public FunClassifyViewHolder(View itemView) {
            super(itemView);
            // Registered once per holder; onClick reads the position and space stored by the
            // latest bind, so recycled holders report the current row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void getColorCompat(int position) {
            // Saved for onClick; this is the position at bind time, not a live adapter position.
            this.position = position;
            space = spaces.get(position);
            ViewGroup.LayoutParams params = classifyItemHead.getLayoutParams();
            // The size depends on the whole list: with 2 spaces, every tile gets a 155 dp cover
            // and 14 sp title; with 3 or more, it gets 105 dp and 12 sp.
            if (getItemCount() < 3) {
                params.width = dpToPx(155);
                params.height = dpToPx(155);
                classifyItemTitle.setTextSize(14);
                classifyItemHead.setLayoutParams(params);
                PictureService.loadResized(space.getCover_url(),classifyItemHead,
                    DensityUtil.dpToPx(context,155),
                    DensityUtil.dpToPx(context,155));
            } else {
                params.width = dpToPx(105);
                params.height = dpToPx(105);
                classifyItemTitle.setTextSize(12);
                classifyItemHead.setLayoutParams(params);

                PictureService.loadResized(space.getCover_url(),classifyItemHead,
                    DensityUtil.dpToPx(context,105),
                    DensityUtil.dpToPx(context,105));
            }

            classifyItemTitle.setText(space.getName());

            // Compare against the feed count cached at the last bind, then store the current one
            Long cacheCount = (Long) CacheManager.getInstance(context).get("com.veltetro.fun.data.rsp.TopicsListParams" + space.getId());
            // The new count is stored before the comparison, so each bind consumes the difference.
            // Example: cached 10, now 13 shows "3"; the next bind of that space finds 13 cached
            // and hides the badge unless the count grew again.
            CacheManager.getInstance(context).put("com.veltetro.fun.data.rsp.TopicsListParams" + space.getId(), space.getFeed_count());
            // With no cached value (first bind of this space id), or a count that did not grow,
            // the badge layout is hidden.
            if (cacheCount != null && space.getFeed_count() - cacheCount > 0) {
                long count = space.getFeed_count() - cacheCount;
                if (count > 0) {
                    classifyItemFeedcountLayout.setVisibility(View.VISIBLE);
                    classifyItemStatusText.setText(context.getString(R.string.dynamic_count, count));
                }

            } else {
                classifyItemFeedcountLayout.setVisibility(View.GONE);
            }
            // The draft flag is read per space id on every bind, so the icon follows the draft
            // state whenever the list is redrawn.
            classifyItemTipsView.setVisibility(FeedPublisher.getInstance(space.getId()).isDraftSaved() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {

            // Hands the listener the stored bind position and the Space object for that row.
            if (listener != null) listener.onAction(position, space);
        }
    }
}
