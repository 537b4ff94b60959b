/*
 * Builds the album list's rows in code, with no layout file: a square cover on the left and a
 * "name (count)" label filling the rest. A row is built only when no recycled view is passed in,
 * and is refilled on every bind; the cover loads through PictureService from the album's cover
 * path.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.pictureservice.PictureService;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.view.AlbumInfo;

/**
 * The album list: each folder's cover picture, then its name and picture count.
 */
public class AlbumAdapter extends BaseAdapter {

    private final List<AlbumInfo> albums;
    private final int coverSize;

    public AlbumAdapter(Context context, ArrayList<AlbumInfo> albums) {
        // The list passed in is kept as is, not copied; null becomes an empty list so getCount
        // returns 0.
        this.albums = albums != null ? albums : new ArrayList<AlbumInfo>();
        // Cover side in pixels is 72 density-independent pixels, e.g. 144 px at density 2.0.
        this.coverSize = (int) (72 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is taken to be a LinearLayout built here, with the cover at child 0 and
        // the label at child 1, which the lines below rely on.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(coverSize, coverSize));
            TextView name = new TextView(parent.getContext());
            // The gap before the label is a quarter of the cover, e.g. 36 px for a 144 px cover.
            name.setPadding(coverSize / 4, 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        AlbumInfo album = getItem(position);
        ImageView cover = (ImageView) row.getChildAt(0);
        if (album.getCoverPath() != null) {
            PictureService.loadPath(album.getCoverPath(), cover);
        } else {
            // Clearing the picture keeps a reused row from showing another album's cover.
            cover.setImageDrawable(null);
        }
        ((TextView) row.getChildAt(1)).setText(album.getName() + " (" + album.getCount() + ")");
        return row;
    }
}
