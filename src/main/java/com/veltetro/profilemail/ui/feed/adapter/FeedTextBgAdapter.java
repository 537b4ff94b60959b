/*
 * Shows text backgrounds as a grid of square thumbnails and tracks which one is selected. setItems
 * copies the backgrounds into items. Each holder forces its cell to itemSize on both sides, and
 * bind shows the selection frame when the row matches the base adapter's selectedPosition. A tap
 * stores the new selection, redraws every row so the old highlight disappears, and passes the
 * position and FeedTextBg to longClickListener.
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

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

public class FeedTextBgAdapter extends BaseRecyclerAdapter {

    private List<FeedTextBg> items = new ArrayList<>();

    LayoutInflater inflater;

    private int itemSize;

    public FeedTextBgAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        // five items per row with six gaps of 10dp
        this.itemSize = (int) ((ImageSelectorInit.getScreenWidth() - dpToPx(10) * 6) / 5f);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_text_bg, parent, false);
        return new CountryCodeViewHolder(view);
    }
    
    /**
     * Null or empty input leaves the grid empty and redrawn.
     */
    public void setItems(List<FeedTextBg> items) {
        if(items != null && !items.isEmpty()){
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }else{
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.selected_bg)
        View selectedBg;

        @BindView(R.id.thumb)
        FCImageView thumb;

        FeedTextBg textBg;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            // The row was inflated with its parent, so it already has LayoutParams to resize; this
            // is done once per holder, since itemSize never changes after construction.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            itemView.setLayoutParams(params);
            setViewClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.textBg = items.get(position);

            if(position == selectedPosition){
                selectedBg.setVisibility(View.VISIBLE);
            }else {
                selectedBg.setVisibility(View.GONE);
            }

            // A negative id selects the bundled white thumbnail instead of a download; other ids
            // load getBg_thumb at 30x18 dp.
            if(textBg.getId() < 0){
                PictureService.loadResource(R.drawable.ic_text_bg_thumb_white, thumb);
            }else{
                PictureService.loadResized(textBg.getBg_thumb(), thumb, dpToPx(30), dpToPx(18));
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            setSelectedPosition(position);
            // A full redraw clears the highlight on the previously selected row as well as drawing
            // the new one.
            notifyDataSetChanged();
            if(longClickListener != null){
                longClickListener.onItemLongClick(position, textBg);
            }
        }
    }
}
