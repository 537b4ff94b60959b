/*
 * Lists GalleryCate items, with each row showing a cover image, a name and a selection mark.
 * setGalleries replaces the adapter's own list and refreshes, and onBindViewHolder passes the
 * position to the holder, which reads its entry from galleries. A click reports the adapter
 * position and the bound GalleryCate to longClickListener, if one is set.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.data.GalleryCate;

import java.util.ArrayList;
import java.util.List;

public class GallaryIndexAdapter extends BaseRecyclerAdapter {

    private List<GalleryCate> galleries = new ArrayList<>();

    LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return galleries == null ? 0 : galleries.size();
    }

    public GallaryIndexAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_gallery_index, parent, false);
        return new CountryCodeViewHolder(view);
    }

    /**
     * Null or empty input empties the list, and anything else replaces it. notifyDataSetChanged
     * runs in both cases, so stale rows are bound again.
     */
    public void setGalleries(List<GalleryCate> galleries) {
        if (galleries != null && !galleries.isEmpty()) {
            this.galleries.clear();
            this.galleries.addAll(galleries);
            notifyDataSetChanged();
        } else {
            this.galleries.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        GalleryCate gallery;

        @BindView(R.id.user_head)
        FCImageView userHead;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.selected_img)
        ImageView selectedImg;

        public CountryCodeViewHolder(View view) {
            super(view);
            // The listener is registered once per holder rather than on each bind. The handler
            // reads the gallery field, which bind updates, so a recycled holder still reports its
            // current entry.
            setViewClickListener(this);
        }

        @Override
        public void bind(int pos) {
            gallery = galleries.get(pos);
            // The cover is loaded resized to the pixel values that dpToPx gives for 100 and 70.
            PictureService.loadResized(gallery.getCover_img(), userHead, dpToPx(100.0f), dpToPx(70.0f));
            name.setText(gallery.getName());
            // GONE rather than INVISIBLE, so an unselected row leaves no space for the mark.
            selectedImg.setVisibility(gallery.isSelected() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), gallery);
            }
        }
    }
}
