/*
 * Shows a list of picture paths as a grid of square cells, each a quarter of the screen width, and
 * keeps a check flag per position. The constructor records the screen size first, since getView
 * sizes cells from it. Flags live in a SparseBooleanArray keyed by position, are flipped by a long
 * press and shown as half opacity; setImages wipes them because the old positions no longer fit
 * the new list.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltetro.pictureservice.PictureService;

import java.util.ArrayList;

import me.nereo.multi_image_selector.utils.ImageSelectorInit;

/**
 * The picture wall: square cells four to a row. A long press checks or unchecks a picture; a
 * checked one is dimmed.
 */
public class ImageGridAdapter extends BaseAdapter {

    private static final int COLUMNS = 4;

    private ArrayList<String> images;
    /**
     * Missing keys read as false, so every position starts unchecked; getCheckedStates hands out
     * this live array.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    public ImageGridAdapter(Context context, ArrayList<String> images) {
        ImageSelectorInit.init(context);
        this.images = images;
    }

    /**
     * Null empties the wall; the checks are cleared.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
        checkedStates.clear();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        // For example, a 1080 px wide screen gives 270 px cells.
        int size = ImageSelectorInit.getScreenWidth() / COLUMNS;
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PictureService.loadPath((String) getItem(position), cell);
        // Reapplied on each bind because a recycled cell may still carry another position's
        // opacity.
        cell.setAlpha(checkedStates.get(position) ? 0.5f : 1f);
        cell.setLongClickable(true);
        cell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Flips the flag and dims or restores this cell at once, without rebinding the
                // grid.
                checkedStates.put(position, !checkedStates.get(position));
                v.setAlpha(checkedStates.get(position) ? 0.5f : 1f);
                return true;
            }
        });
        return cell;
    }
}
