/*
 * Holds a list of ImageUri entries and shows each as a square grid cell, loading local files by
 * path and drawable entries by resource id. The list is exposed live through getItems, so a drag
 * callback can reorder it in place and then notify this adapter; removeItem and setItems change it
 * and notify as well. The getLocal methods filter the same list down to entries marked local.
 */
package com.veltetro.profilemail.base.rcv;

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
import com.veltetro.profilemail.data.ImageUri;

import java.util.ArrayList;
import java.util.List;

public class DragableImgAdapter extends BaseRecyclerAdapter {

    private List<ImageUri> images = new ArrayList<>();
    LayoutInflater inflater;

    public DragableImgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Positions outside the list, such as the -1 a holder reports when it has no adapter position,
     * are ignored.
     */
    public void removeItem(int pos) {
        if (pos >= 0 && pos < images.size()) {
            images.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public ImageUri getItem(int pos) {
        return images.get(pos);
    }

    public List<ImageUri> getLocalImages() {
        List<ImageUri> imgs = new ArrayList<>();
        for (ImageUri img : images) {
            if (img.isLocal()) {
                imgs.add(img);
            }
        }
        return imgs;
    }

    public List<String> getLocalPaths() {
        List<String> paths = new ArrayList<>();
        for (ImageUri img : images) {
            if (img.isLocal()) {
                paths.add(img.getPath());
            }
        }
        return paths;
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public int getLocalCount() {
        int count = 0;
        for (ImageUri img : images) {
            if (img.isLocal()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.feed_img_grid_item, parent, false);
        return new CountryCodeViewHolder(view);
    }

    /**
     * Both branches empty the list first; a null or empty argument leaves it empty, and a full
     * redraw is requested either way.
     */
    public void setItems(List<ImageUri> imgs) {
        if (imgs != null && !imgs.isEmpty()) {
            this.images.clear();
            this.images.addAll(imgs);
            notifyDataSetChanged();
        } else {
            this.images.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, so changes made by callers show in the adapter once they
     * notify it.
     */
    public List<ImageUri> getItems() {
        return images;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.img)
        FCImageView userHead;
        ImageUri imageUri;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            // Cell side is the screen width less 45 dp, split in three: on a 1080 px screen where
            // 45 dp is 135 px, each cell is 315 px square.
            int width = (int) ((me.nereo.multi_image_selector.utils.ImageSelectorInit.getScreenWidth() - DragableImgAdapter.this.dpToPx(45.0F)) / 3.0F);
            CommonUtils.setViewSize(itemView, width, width);

        }

        @Override
        public void bind(int position) {
            imageUri = images.get(position);
            // An entry that is neither local nor drawable gets no load call.
            if (imageUri.isLocal()) {
                PictureService.loadPath(imageUri.getPath(), userHead);
            } else if (imageUri.isDrawable()) {
                PictureService.loadResource(imageUri.getDrawableId(), userHead);
            }
        }


        @Override
        public void onClick(View view) {

        }
    }
}
