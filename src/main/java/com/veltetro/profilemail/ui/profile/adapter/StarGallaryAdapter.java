/*
 * Shows GalleryImage items as a grid of rows with six images per row. setImages splits the input
 * into row lists and also keeps a flat copy, and each row is one adapter item bound by a holder
 * with six image slots. Even and odd rows use two different layouts. A tap on an image turns its
 * row and slot back into a flat index and passes that index, with the image, to
 * itemLongClickListener.
 */
package com.veltetro.profilemail.ui.profile.adapter;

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
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.GalleryImage;
import me.nereo.multi_image_selector.utils.ImageSelectorInit;

import java.util.ArrayList;
import java.util.List;

public class StarGallaryAdapter extends BaseRecyclerAdapter {

    /**
     * Row lists built by setImages. Each holds up to six images, and only the last row may hold
     * fewer.
     */
    private List<List<GalleryImage>> rows = new ArrayList<>();

    /**
     * A flat copy of the same images in the same order, so that index row * 6 + slot here is the
     * image shown in that slot.
     */
    private List<GalleryImage> images = new ArrayList<>();

    LayoutInflater inflater;

    /**
     * Looks the image up by its flat index: for img3 in row 2 (rows count from 0) the caller
     * passes 2 * 6 + 2 = 14. Without a listener nothing happens.
     */
    private void dispatchItemClick(int index) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(index, images.get(index));
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows, not images: 14 images give 3 items.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 gets type 0, row 1 type 1 and row 2 type 0 again, so the two layouts alternate;
        // both branches below build the same holder class.
        return position % 2 == 0 ? 0 : 1;
    }

    public StarGallaryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.star_gallery_item1, parent, false);
            return new CountryCodeViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.star_gallery_item2, parent, false);
            return new CountryCodeViewHolder(view);
        }
    }


    /**
     * Null or empty input clears both lists. Otherwise, for 14 images the loop closes a row after
     * i = 5 and i = 11, where (i + 1) % 6 is 0, and the two images left over form a third row.
     * Both paths end with notifyDataSetChanged.
     */
    public void setImages(List<GalleryImage> images) {
        if (images != null && !images.isEmpty()) {
            rows.clear();
            this.images.clear();

            // split the images into rows of six
            List<GalleryImage> row = new ArrayList<>();
            for (int i = 0; i < images.size(); i++ ) {
                row.add(images.get(i));
                if ((i + 1) % 6 == 0) {
                    rows.add(row);
                    row = new ArrayList<>();
                }
            }
            // This keeps a short last row, so a count that is not a multiple of six keeps its
            // tail, while a multiple of six adds no empty row.
            if (!row.isEmpty()) {
                rows.add(row);
            }

            this.images.addAll(images);
            notifyDataSetChanged();
        } else {
            rows.clear();
            this.images.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.img1)
        FCImageView img1;
        @BindView(R.id.img2)
        FCImageView img2;
        @BindView(R.id.img3)
        FCImageView img3;
        @BindView(R.id.img4)
        FCImageView img4;
        @BindView(R.id.img5)
        FCImageView img5;
        @BindView(R.id.img6)
        FCImageView img6;

        List<GalleryImage> rowImages;


        public CountryCodeViewHolder(View view) {
            super(view);
            // Each row's height is set to ImageSelectorInit.getScreenWidth() when the holder is created.
            CommonUtils.setViewHeight(view, ImageSelectorInit.getScreenWidth());
        }

        @Override
        public void bind(int pos) {
            rowImages = rows.get(pos);
            // Every image is loaded as a square of one third of ImageSelectorInit.getScreenWidth().
            int size = (int)(ImageSelectorInit.getScreenWidth() / 3f);

            // Listeners from a previous row are removed first. Otherwise a recycled holder would
            // keep handlers on slots that a new, shorter row leaves empty.
            img1.setOnClickListener(null);
            img2.setOnClickListener(null);
            img3.setOnClickListener(null);
            img4.setOnClickListener(null);
            img5.setOnClickListener(null);
            img6.setOnClickListener(null);
            // INVISIBLE rather than GONE keeps the space of empty slots, so the images in a short
            // row keep the same positions.
            img1.setVisibility(rowImages.size() >= 1 ? View.VISIBLE : View.INVISIBLE);
            img2.setVisibility(rowImages.size() >= 2 ? View.VISIBLE : View.INVISIBLE);
            img3.setVisibility(rowImages.size() >= 3 ? View.VISIBLE : View.INVISIBLE);
            img4.setVisibility(rowImages.size() >= 4 ? View.VISIBLE : View.INVISIBLE);
            img5.setVisibility(rowImages.size() >= 5 ? View.VISIBLE : View.INVISIBLE);
            img6.setVisibility(rowImages.size() >= 6 ? View.VISIBLE : View.INVISIBLE);

            // index is the 1-based slot number of the current image. It is raised before the
            // checks, so the first image fills img1.
            int index = 0;
            // Only the slots that hold an image get a picture and a listener; in a short row the
            // remaining views are hidden.
            for (GalleryImage image : rowImages) {
                index++;
                if (index == 1) {
                    PictureService.loadResized(image.getFull_img_url(), img1, size, size);
                    img1.setOnClickListener(v -> {
                        // The lambda captures pos from this bind, so a tap on img1 in row 1 sends
                        // index 6.
                        dispatchItemClick(pos * 6);
                    });
                }
                if (index == 2) {
                    PictureService.loadResized(image.getFull_img_url(), img2, size, size);
                    img2.setOnClickListener(v -> {
                        dispatchItemClick(pos * 6 + 1);
                    });
                }
                if (index == 3) {
                    PictureService.loadResized(image.getFull_img_url(), img3, size, size);
                    img3.setOnClickListener(v -> {
                        dispatchItemClick(pos * 6 + 2);
                    });
                }
                if (index == 4) {
                    PictureService.loadResized(image.getFull_img_url(), img4, size, size);
                    img4.setOnClickListener(v -> {
                        dispatchItemClick(pos * 6 + 3);
                    });
                }
                if (index == 5) {
                    PictureService.loadResized(image.getFull_img_url(), img5, size, size);
                    img5.setOnClickListener(v -> {
                        dispatchItemClick(pos * 6 + 4);
                    });
                }
                if (index == 6) {
                    PictureService.loadResized(image.getFull_img_url(), img6, size, size);
                    img6.setOnClickListener(v -> {
                        dispatchItemClick(pos * 6 + 5);
                    });
                }
            }
        }

        /**
         * Image taps are handled by the per-slot listeners set in bind; this method does nothing.
         */
        @Override
        public void onClick(View v) {

        }
    }
}
