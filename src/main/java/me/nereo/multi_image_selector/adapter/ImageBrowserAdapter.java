/*
 * Supplies the pages of a ViewPager over a list of MISImageBean. Each page is created in
 * instantiateItem, added to the container and returned as its own key, so isViewFromObject
 * compares identity and destroyItem removes that same view. A bean with selected set gets a video
 * player on its path; any other bean gets a BigImageView whose taps and long presses report the
 * page position to the listeners set through the two setters.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.github.piasy.biv.view.BigImageView;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.bean.MISImageBean;
import me.nereo.multi_image_selector.view.MISScrollViewPager;

/**
 * The pages of the picture browser: a zoomable picture, or a player for a video item. Taps and
 * long presses on a picture go to the listeners.
 */
public class ImageBrowserAdapter extends PagerAdapter {

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public interface OnImageLongClickListener {
        void onImageLongClick(int position, BigImageView view);
    }

    private final Context context;
    private final List<MISImageBean> images;
    /**
     * Both listeners are read when a tap happens, not when the page is built, so a listener set or
     * replaced later reaches pages already shown; while null, taps are ignored.
     */
    private OnImageClickListener onImageClickListener;
    private OnImageLongClickListener onImageLongClickListener;

    public ImageBrowserAdapter(Context context, List<MISImageBean> images, MISScrollViewPager pager) {
        this.context = context;
        this.images = images;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setOnImageLongClickListener(OnImageLongClickListener listener) {
        this.onImageLongClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives no pages rather than an exception.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MISImageBean image = images.get(position);
        // A null path is treated as empty so the prefix check and the player setup always get a
        // string.
        String path = image.path == null ? "" : image.path;
        View page;
        if (image.selected) {
            JZVideoPlayerStandard player = new JZVideoPlayerStandard(context);
            player.setUp(path, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            page = player;
        } else {
            final BigImageView imageView = new BigImageView(context);
            // Paths beginning with "http" load as web addresses; anything else, such as
            // "/sdcard/a.jpg", loads as a local file URI.
            imageView.showImage(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path)));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(position);
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false with no listener leaves the long press unconsumed, so the
                    // view handles it as usual.
                    if (onImageLongClickListener == null) {
                        return false;
                    }
                    onImageLongClickListener.onImageLongClick(position, imageView);
                    return true;
                }
            });
            page = imageView;
        }
        // The page fills the pager in both directions.
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
