/*
 * Pages a list of ImageInfo in a ViewPager, one inflated FrameLayout per image, sizing each
 * FCImageView from the image's width and height against a square frame as wide as the screen.
 * setImages replaces the list only when its content differs, then calls notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, every live page is then destroyed and rebuilt
 * through destroyItem and instantiateItem. instantiateItem adds the page to the container, records
 * it in viewCache by position, and wires its taps to the two listener fields; destroyItem undoes
 * the add and the cache entry.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

public class FeedFlowImagesAdapter extends PagerAdapter {

    /**
     * Backing list; setImages refills this same instance rather than replacing it, and getCount
     * and instantiateItem read it by position.
     */
    List<ImageInfo> images = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * The page that gets loadResized instead of loadResizedPlain while eagerLoad is set; setImages
     * puts it back to 0 when new non-empty data arrives.
     */
    private int firstItemIndex = 0;

    /**
     * Pages currently instantiated, keyed by adapter position: added in instantiateItem, removed
     * in destroyItem and dropped all at once in setImages.
     */
    private Map<Integer, FrameLayout> viewCache = new HashMap<>();

    private boolean eagerLoad = true;

    private int screenWidth;
    private int screenHeight;

    public FeedFlowImagesAdapter(Context context) {
        this.context = context;
        this.screenWidth = ImageSelectorInit.getScreenWidth();
        // Height is set equal to the width, so full-size pages use a square frame.
        this.screenHeight = screenWidth;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page layout itself as the key object, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without a root so no parent params are applied; the MATCH_PARENT params are
        // supplied when it is added to the container below.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.feed_flow_images_item, null, false);

        FCImageView imgView = layout.findViewById(R.id.img);

        TextView longImgText = layout.findViewById(R.id.large_img_text);

        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final ImageInfo info = images.get(position);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgView.getLayoutParams();

        // A zero dimension would make the ratio meaningless or divide by zero, so such images fall
        // back to the full square frame with no long-image label.
        if (info.getWidth() != 0 && info.getHeight() != 0) {
            float ratio = info.getWidth() * 1.0f / info.getHeight();
            // The first page ignores the ratio and fills the square frame; its ratio is left
            // unclamped, so only this page can reach the long-image thresholds below.
            if (position == 0) {
                params.width = this.screenWidth;
                params.height = this.screenHeight;
            } else {
                // other pages keep their aspect ratio, limited to 3:4 .. 4:3
                if (ratio < 0.75f) {
                    ratio = 0.75f;
                } else if (ratio > 4f / 3) {
                    ratio = 4f / 3;
                }
                // Example on a 1080 px screen: a 600x1200 image has ratio 0.5, clamped to 0.75,
                // giving height 1080 and width 810; a 1200x400 image has ratio 3, clamped to 4/3,
                // giving width 1080 and height 810.
                if (ratio < 1) {
                    params.height = this.screenHeight;
                    params.width = (int) (params.height * ratio);
                } else {
                    params.width = this.screenWidth;
                    params.height = (int) (params.width / ratio);
                }
            }

            // At 3:1 or wider, or 1:3 or taller, a label marks the image as long; on page 0 a
            // 1200x400 image (ratio 3) gets the width label.
            if (ratio >= 3) {
                longImgText.setVisibility(View.VISIBLE);
                longImgText.setText(context.getString(R.string.long_img_width));
            } else if (ratio <= 0.333f) {
                longImgText.setVisibility(View.VISIBLE);
                longImgText.setText(context.getString(R.string.long_img_height));
            } else {
                longImgText.setVisibility(View.GONE);
            }

        } else {
            params.width = this.screenWidth;
            params.height = this.screenHeight;
            longImgText.setVisibility(View.GONE);
        }

        if (this.firstItemIndex == position && eagerLoad) {
            PictureService.loadResized(info.getImg_url(), imgView, params.width, params.height);
        } else {
            PictureService.loadResizedPlain(info.getImg_url(), imgView, params.width, params.height);
        }

        imgView.setLayoutParams(params);

        // position is captured when the page is built; it stays accurate because any data change
        // rebuilds every page via POSITION_NONE.
        layout.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, v);
            }
        });

        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(position, v);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        this.viewCache.put(position, layout);

        return layout;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so sizes,
        // labels and captured positions match the new list.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Keeps viewCache limited to pages the ViewPager still holds.
        this.viewCache.remove(position);
    }

    public void setImages(ArrayList<ImageInfo> data) {
        // Identical content skips the reset, avoiding a rebuild and reload of every page; two
        // distinct empty lists do not count as the same, so the clear and notify still run for
        // them.
        if(isSameImageList(data, this.images)){
            return;
        }
        // Clearing first means an empty data list leaves the pager empty; firstItemIndex is reset
        // only when new items arrive.
        this.images.clear();
        this.viewCache.clear();
        if (CommonUtils.isNotEmptyCollection(data)) {
            this.images.addAll(data);
            this.firstItemIndex = 0;
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Null until setOnItemClickListener is called; while null, a page tap does nothing.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View view);
    }

    /**
     * Checked by each page's long-click handler; while null, long presses are ignored.
     */
    private OnItemLongClickListener itemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * True when both arguments are the same object, or both pass isNotEmptyCollection with equal
     * sizes and pairwise equals elements in the same order.
     */
    public static boolean isSameImageList(ArrayList<ImageInfo> data, List<ImageInfo> list) {
        if(data == list){
            return true;
        }
        // Unless the two are the same object, both lists must pass isNotEmptyCollection, so two
        // empty lists still yield false.
        if(CommonUtils.isNotEmptyCollection(data) && CommonUtils.isNotEmptyCollection(list)){
            if (data.size() != list.size()) {
                return false;
            }
            int size = data.size();
            // Compares position by position with ImageInfo.equals, so the same images in a new
            // order count as a change.
            for (int i = 0; i < size; i++) {
                ImageInfo d1 = data.get(i);
                ImageInfo d2 = list.get(i);
                if (!d1.equals(d2)) {
                    return false;
                }
            }
            return true;
        }else{
            return false;
        }
    }
}
