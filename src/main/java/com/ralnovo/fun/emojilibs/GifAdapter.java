/*
 * Draws one square image cell per GifInfo for a grid page. A type 1 item shows the manager's add
 * icon, and any other item has its img_url loaded at the cell size through PictureService.
 */
package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltetro.pictureservice.PictureService;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a GIF page: each sticker's picture, or the add icon for the manager entry (type 1).
 */
public class GifAdapter extends BaseAdapter {

    private final List<GifInfo> gifs;
    private final int cellSize;

    public GifAdapter(Context context, ArrayList<GifInfo> gifs) {
        // Null becomes an empty list, so the grid shows no cells.
        this.gifs = gifs != null ? gifs : new ArrayList<GifInfo>();
        // 64dp in pixels; at density 3 that is 192.
        this.cellSize = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return gifs.size();
    }

    @Override
    public GifInfo getItem(int position) {
        return gifs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        // Set on every cell, reused or new, so each one is a cellSize square.
        cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GifInfo gif = getItem(position);
        if (gif.type == 1) {
            PictureService.loadResource(R.drawable.git_manager_add_icon, cell);
        } else {
            // The picture is requested at the cell's own size and cropped to fill it.
            PictureService.loadResized(gif.img_url, cell, cellSize, cellSize);
        }
        return cell;
    }
}
