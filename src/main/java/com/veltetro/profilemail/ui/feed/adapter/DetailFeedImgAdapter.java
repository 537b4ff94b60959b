/*
 * Shows a list of ImageInfo entries as images at full screen width. setImages replaces the backing
 * list and refreshes the list, and onCreateViewHolder inflates feed_img_list_item. For each row,
 * bind sizes the view to the screen width, with a height taken from the image's aspect ratio and
 * capped at the screen height, then loads a resized picture at that size. A tap on a row is passed
 * on with its position and image.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.data.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

public class DetailFeedImgAdapter extends BaseRecyclerAdapter {
    LayoutInflater inflater;
    /**
     * Both sizes are read only in the constructor, so they keep the screen size from that moment.
     */
    private int imageWidth;
    private int maxImageHeight;
    /**
     * setImages copies the entries in, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<ImageInfo> imageList = new ArrayList<ImageInfo>();

    public DetailFeedImgAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        imageWidth = ImageSelectorInit.getScreenWidth();
        maxImageHeight = ImageSelectorInit.getScreenHeight();
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.feed_img_list_item, viewGroup, false);

        return new  CountryCodeViewHolder(view);
    }

    public void setImages(List<ImageInfo> imgs) {
        // Null or empty input leaves an empty list, so the view shows no rows.
        if (imgs == null || imgs.isEmpty()) {
            imageList.clear();
            notifyDataSetChanged();
            return;
        }

        imageList.clear();
        imageList.addAll(imgs);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.img)
        FCImageView userHead;

        ImageInfo image;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            setViewClickListener(this);
        }

        @Override
        public void bind(final int position) {
            // The image is kept so that onClick can report the entry this row shows.
            image = imageList.get(position);

            // The cast requires the image's parent to be a ConstraintLayout, and the size is set
            // before loading so the resized request matches the view.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) userHead.getLayoutParams();
            params.width = imageWidth;
            params.height = calcImageHeight(image);
            userHead.setLayoutParams(params);

            PictureService.loadResized(image.getImg_url(), userHead, params.width, params.height);
        }

        @Override
        public void onClick(View v) {
            // A tap is reported through longClickListener, and nothing happens if none is set.
            if (longClickListener != null) {
                longClickListener.onItemLongClick(getAdapterPosition(), image);
            }
        }
    }

    // Keeps the image's aspect ratio at full width, capped at maxImageHeight.
    private int calcImageHeight(ImageInfo image) {
        // If either dimension is missing, the result falls back to a square of imageWidth.
        if (image.getHeight() == 0 || image.getWidth() == 0) {
            return imageWidth;
        }
        // The 1.0 factor forces floating-point division. For example, width 1080 with an 800x600
        // image gives 1080*600/800 = 810.
        int height = (int)(imageWidth * 1.0 * image.getHeight() / image.getWidth());
        // For example, a 1000x4000 image at width 1080 gives 4320, which is then cut to
        // maxImageHeight if that is smaller.
        return height > maxImageHeight ? maxImageHeight : height;
    }
}
