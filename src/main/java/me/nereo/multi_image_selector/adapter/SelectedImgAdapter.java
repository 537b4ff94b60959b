/*
 * RecyclerView adapter for a row of picked images, each shown as a 60 dp thumbnail, with a mark on
 * the one whose path equals selectedPath. setImages replaces the contents of the adapter's own
 * list, and setSelectedPath moves the mark; both redraw every row. A tap on a row is passed to the
 * base adapter's longClickListener with the row's position and its bean.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.MISImageBean;

public class SelectedImgAdapter extends BaseRecyclerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MISImageBean> images;
    private String selectedPath;

    public SelectedImgAdapter(Context context) {
        // The adapter keeps its own list, which setImages clears and refills, so later changes to
        // a caller's list are not shown.
        images = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MISImageBean getItem(int position) {
        return images.get(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_selected_img, parent, false);
        return new SelectedImageHolder(view);
    }

    public void setImages(ArrayList<MISImageBean> images) {
        this.images.clear();
        // Null or empty input leaves the adapter with no rows.
        if (images != null && images.size() > 0) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
        // Every row is rebound, since the mark may move between any two rows.
        notifyDataSetChanged();
    }

    class SelectedImageHolder extends BaseViewHolder implements View.OnClickListener{
        FCImageView imageView;
        View selectedMark;
        MISImageBean image;

        public SelectedImageHolder(View itemView) {
            super(itemView);
            imageView = (FCImageView) itemView.findViewById(R.id.img);
            selectedMark = itemView.findViewById(R.id.selected_img);
            this.setViewClickListener(this);

        }

        @Override
        public void bind(int position) {
            image = getItem(position);
            // Paths are compared as exact strings; while selectedPath is null, no row is marked.
            if(image.path.equals(selectedPath)) {
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.GONE);
            }

            // The thumbnail is decoded at 60 by 60 dp, converted to pixels for this device.
            PictureService.loadResizedWithListener(image.path, dpToPx(60), dpToPx(60), imageView, null);
        }

        @Override
        public void onClick(View view) {
            // A plain tap is reported through the long-click listener; nothing happens if none is
            // set. The bean reported is the one from the last bind.
            if(longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), image);
            }
        }
    }
}
