/*
 * Shows up to five thumbnails for a feed post by inflating one of five layouts, chosen by image
 * count, and sizing and loading each image at dimensions derived from viewWidth. setImages skips
 * the rebuild when the new list matches the stored one element by element. Otherwise it removes
 * the old children, builds the new layout, then copies the list into imageInfos for the next
 * comparison. Every image view carries a 1-based tag, and one shared click listener turns it into
 * a 0-based position for OnItemClickListener. With more than five images, only the first five are
 * shown, and a "+N" counter covers the rest.
 */
package com.veltetro.profilemail.ui.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

public class FeedImgsView extends FrameLayout {

    private FCImageView firstImage;
    private FCImageView secondImage;
    private FCImageView thirdImage;
    private FCImageView fourthImage;
    private FCImageView fifthImage;
    private TextView remainCountText;

    private Context context;

    /**
     * Copy of the list last passed to setImages, used only to detect an unchanged list.
     */
    List<ImageInfo> imageInfos = new ArrayList<>();

    /**
     * Width in px from which every thumbnail and row size is derived.
     */
    private int viewWidth;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Shared by every image view in each layout; a click on a view with no tag is ignored.
     */
    private View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null)
                return;
            // tags start at 1, the listener gets a 0-based position
            int position = (int) tag;

            if (itemClickListener != null) {
                itemClickListener.onItemClick(position - 1, v);
            }
        }
    };

    /**
     * Takes effect on the next rebuild; passing an unchanged list to setImages does not lay the
     * images out again.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public FeedImgsView(Context context) {
        super(context);
        init(context);
    }

    public FeedImgsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedImgsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context) {
        this.context = context;
        // Default width is the value from ImageSelectorInit.getScreenWidth() minus 30 dp; callers may override it with
        // setViewWidth before setImages.
        viewWidth = ImageSelectorInit.getScreenWidth() - DensityUtil.dpToPx(context, 30);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Old children are removed before building, so only one layout is ever attached. A null or
     * empty list leaves the view empty, and because an empty stored list never matches, every such
     * call clears the view again.
     */
    public void setImages(ArrayList<ImageInfo> nineGridImages) {
        if (isSameImages(nineGridImages, imageInfos)) {
            return;
        }
        this.removeAllViews();
        showImages(nineGridImages);
        // Elements are copied rather than keeping the caller's list, so later adds or removals on
        // that list do not affect the next comparison.
        imageInfos.clear();
        if (CommonUtils.isNotEmpty(nineGridImages)) {
            imageInfos.addAll(nineGridImages);
        }
    }

    /**
     * Picks one of five layouts by image count and sizes everything from viewWidth; for five or
     * more images, only the first five are shown.
     */
    private void showImages(ArrayList<ImageInfo> nineGridImages) {
        if (!CommonUtils.isNotEmpty(nineGridImages)) {
            return;
        }


        if (nineGridImages.size() == 1) {
            // Inflated without a parent, so the layout params given to addView set its size.
            View view = inflater.inflate(R.layout.feed_imgs_1, null);
            firstImage = (FCImageView) view.findViewById(R.id.img1);
            firstImage.setOnClickListener(onImageClickListener);
            firstImage.setTag(1);
            TextView largeTip = view.findViewById(R.id.large_img_text);

            ImageInfo img = nineGridImages.get(0);
            // The single image's size comes from CommonUtils.computeImageSize, using the image's
            // width and height and viewWidth; element 0 is used as the width and element 1 as the
            // height, for both the container and the resized load.
            int[] size = CommonUtils.computeImageSize(img.getWidth(), img.getHeight(), viewWidth);
            addView(view, new ViewGroup.LayoutParams(size[0], size[1]));
            PictureService.loadResized(PictureService.toResizedUrl(img.getImg_url(), size[0], size[1]), firstImage, size[0], size[1]);
            // Long-image tip: 900 x 300 gives ratio 3.0 and the wide text, 300 x 900 meets height
            // >= 3 * width and gets the tall text, and a missing width or height hides the tip.
            if (img.getWidth() > 0 && img.getHeight() > 0) {
                float ra = img.getWidth() * 1.0F / img.getHeight();
                if (ra >= 3.0f) {
                    largeTip.setVisibility(VISIBLE);
                    largeTip.setText(context.getString(R.string.long_img_width));
                } else if (img.getHeight() >= img.getWidth() * 3) {
                    largeTip.setVisibility(VISIBLE);
                    largeTip.setText(context.getString(R.string.long_img_height));
                } else {
                    largeTip.setVisibility(GONE);
                }
            } else {
                largeTip.setVisibility(GONE);
            }
        } else if (nineGridImages.size() == 2) {
            View view = inflater.inflate(R.layout.feed_imgs_2, null);
            firstImage = (FCImageView) view.findViewById(R.id.img1);
            firstImage.setOnClickListener(onImageClickListener);
            firstImage.setTag(1);
            secondImage = (FCImageView) view.findViewById(R.id.img2);
            secondImage.setOnClickListener(onImageClickListener);
            secondImage.setTag(2);

            // Two squares, each half of viewWidth: 690 px gives 345 x 345 and a row 345 px high.
            int imgWidth = (int) (viewWidth / 2.0F);
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgWidth));

            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(0).getImg_url(), imgWidth, imgWidth), firstImage, imgWidth, imgWidth);
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(1).getImg_url(), imgWidth, imgWidth), secondImage, imgWidth, imgWidth);
        } else if (nineGridImages.size() == 3) {
            View view = inflater.inflate(R.layout.feed_imgs_3, null);
            firstImage = (FCImageView) view.findViewById(R.id.img1);
            firstImage.setOnClickListener(onImageClickListener);
            secondImage = (FCImageView) view.findViewById(R.id.img2);
            secondImage.setOnClickListener(onImageClickListener);
            thirdImage = (FCImageView) view.findViewById(R.id.img3);
            thirdImage.setOnClickListener(onImageClickListener);
            firstImage.setTag(1);
            secondImage.setTag(2);
            thirdImage.setTag(3);

            // Example with viewWidth 690: the first image is 345 x 345, and the second and third
            // are 345 x 172 each.
            int imgWidth = (int) (viewWidth * 1.0F / 2.0F);

            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgWidth));

            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(0).getImg_url(), imgWidth, imgWidth), firstImage, imgWidth, imgWidth);
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(1).getImg_url(), imgWidth, (int) (imgWidth / 2.0F)), secondImage, imgWidth, (int) (imgWidth / 2.0F));
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(2).getImg_url(), imgWidth, (int) (imgWidth / 2.0F)), thirdImage, imgWidth, (int) (imgWidth / 2.0F));
        } else if (nineGridImages.size() == 4) {
            View view = inflater.inflate(R.layout.feed_imgs_4, null);
            firstImage = (FCImageView) view.findViewById(R.id.img1);
            firstImage.setOnClickListener(onImageClickListener);
            secondImage = (FCImageView) view.findViewById(R.id.img2);
            secondImage.setOnClickListener(onImageClickListener);
            thirdImage = (FCImageView) view.findViewById(R.id.img3);
            thirdImage.setOnClickListener(onImageClickListener);
            fourthImage = (FCImageView) view.findViewById(R.id.img4);
            fourthImage.setOnClickListener(onImageClickListener);
            firstImage.setTag(1);
            secondImage.setTag(2);
            thirdImage.setTag(3);
            fourthImage.setTag(4);
            remainCountText = view.findViewById(R.id.img_count_remain);

            // With viewWidth 690: first 345 x 345, second 345 x 172, third and fourth 172 x 172,
            // in a row 345 px high.
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (viewWidth / 2.0F)));

            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(0).getImg_url(),
                    (int) (viewWidth / 2.0F), (int) (viewWidth / 2.0F)), firstImage, (int) (viewWidth / 2.0F), (int) (viewWidth / 2.0F));
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(1).getImg_url(),
                    (int) (viewWidth / 2.0F), (int) (viewWidth / 4.0F)), secondImage, (int) (viewWidth / 2.0F), (int) (viewWidth / 4.0F));
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(2).getImg_url(),
                    (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F)), thirdImage, (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F));
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(3).getImg_url(),
                    (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F)), fourthImage, (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F));
        } else {
            // Used for five or more images; only indices 0 to 4 are loaded.
            View view = inflater.inflate(R.layout.feed_imgs_5, null);
            firstImage = (FCImageView) view.findViewById(R.id.img1);
            firstImage.setOnClickListener(onImageClickListener);
            secondImage = (FCImageView) view.findViewById(R.id.img2);
            secondImage.setOnClickListener(onImageClickListener);
            thirdImage = (FCImageView) view.findViewById(R.id.img3);
            thirdImage.setOnClickListener(onImageClickListener);
            fourthImage = (FCImageView) view.findViewById(R.id.img4);
            fourthImage.setOnClickListener(onImageClickListener);
            fifthImage = (FCImageView) view.findViewById(R.id.img5);
            fifthImage.setOnClickListener(onImageClickListener);
            firstImage.setTag(1);
            secondImage.setTag(2);
            thirdImage.setTag(3);
            fourthImage.setTag(4);
            fifthImage.setTag(5);
            remainCountText = view.findViewById(R.id.img_count_remain);

            // Example: eight images show "+3"; with exactly five, the counter keeps the visibility
            // it was inflated with.
            int remain = nineGridImages.size() - 5;
            if (remain > 0) {
                remainCountText.setVisibility(VISIBLE);
                remainCountText.setText("+" + remain);
            }

            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (viewWidth / 2.0F)));

            // With viewWidth 690: first 345 x 345, and the other four 172 x 172 each, in a row 345
            // px high.
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(0).getImg_url(),
                    (int) (viewWidth / 2.0F), (int) (viewWidth / 2.0F)), firstImage, (int) (viewWidth / 2.0F), (int) (viewWidth / 2.0F));
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(1).getImg_url(),
                    (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F)), secondImage, (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F));
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(2).getImg_url(),
                    (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F)), thirdImage, (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F));
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(3).getImg_url(),
                    (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F)), fourthImage, (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F));
            PictureService.loadResized(PictureService.toResizedUrl(nineGridImages.get(4).getImg_url(),
                    (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F)), fifthImage, (int) (viewWidth / 4.0F), (int) (viewWidth / 4.0F));
        }
    }


    /**
     * True when both are the same object, including both null. Otherwise both must be non-empty,
     * equally long and equal element by element under ImageInfo.equals, so two distinct empty
     * lists count as different.
     */
    public static boolean isSameImages(ArrayList<ImageInfo> a1, List<ImageInfo> a2) {
        if (a1 == a2) {
            return true;
        }
        if (!CommonUtils.isNotEmpty(a1) || !CommonUtils.isNotEmpty(a2)) {
            return false;
        }
        if (a1.size() != a2.size()) {
            return false;
        }
        int size = a1.size();
        for (int i = 0; i < size; i++) {
            if (!a1.get(i).equals(a2.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the 0-based index into the list given to setImages and the image view that was
     * clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
