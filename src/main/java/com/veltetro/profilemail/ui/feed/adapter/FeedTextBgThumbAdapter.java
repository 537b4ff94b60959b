/*
 * Shows a row of text-background thumbnails and marks one as selected. setFeedTextBgs replaces the
 * list and puts one locally drawn entry in front of any non-empty input. Each holder binds its row
 * from that list and from the base adapter's selectedPosition. A tap stores the new selection,
 * redraws every row and passes the tapped background to the base adapter's long-click listener.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.data.FeedTextBg;

import java.util.ArrayList;
import java.util.List;

public class FeedTextBgThumbAdapter extends BaseRecyclerAdapter {

    LayoutInflater inflater;

    /**
     * Backing list that is read by position in bind, so its order is the on-screen order, with the
     * local entry at index 0.
     */
    private List<FeedTextBg> bgs = new ArrayList<>();

    public FeedTextBgThumbAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return bgs.size();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.list_item_text_bg_thumb, parent, false);
        return new CountryCodeViewHolder(view);
    }


    public void setFeedTextBgs(List<FeedTextBg> list) {
        // Null or empty input leaves no rows at all, so the leading local entry appears only when
        // at least one remote background is given; for example, three backgrounds in give four
        // rows.
        if (list == null || list.isEmpty()) {
            bgs.clear();
            notifyDataSetChanged();
            return;
        }
        bgs.clear();
        // leading entry with a negative id, drawn from a local drawable
        bgs.add(new FeedTextBg(-2, "", "", ""));
        bgs.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    /**
     * Holder for one thumbnail, which keeps the bound background so that a click can report it.
     */
    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.selected_bg)
        View selectedBg;

        @BindView(com.ralnovo.fun.emojilibs.R.id.thumb)
        FCImageView thumb;

        FeedTextBg bg;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            this.setViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            bg = bgs.get(position);
            // Holders are reused, so each branch sets visibility and scale itself. The selected
            // row shows the highlight, shrinks the thumbnail to 0.8 and passes 8 dp as the second
            // size instead of 11 dp. Unselected rows reset the scale to 1.
            if (position == selectedPosition) {
                selectedBg.setVisibility(View.VISIBLE);
                thumb.setScaleX(0.8f);
                thumb.setScaleY(0.8f);
                // A negative id marks the local entry, which is loaded from a drawable resource;
                // every other entry is loaded from getBg_thumb and resized to the given dp sizes.
                if (bg.getId() < 0) {
                    PictureService.loadResource(bg.getBg_thumbDrawable(), thumb);
                } else {
                    PictureService.loadResized(bg.getBg_thumb(), thumb, dpToPx(30.0f), dpToPx(8.0f));
                }

            } else {
                selectedBg.setVisibility(View.GONE);
                thumb.setScaleX(1.0f);
                thumb.setScaleY(1.0f);
                if (bg.getId() < 0) {
                    PictureService.loadResource(bg.getBg_thumbDrawable(), thumb);
                } else {
                    PictureService.loadResized(bg.getBg_thumb(), thumb, dpToPx(30.0f), dpToPx(11.0f));
                }

            }
        }

        @Override
        public void onClick(View v) {
            // Rebinding every row is what removes the highlight from the previous selection. The
            // tap is reported through longClickListener together with this holder's background.
            setSelectedPosition(getAdapterPosition());
            notifyDataSetChanged();
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), bg);
            }
        }
    }
}
