/*
 * RecyclerView adapter for the trimmer's frame strip. Bitmaps are appended one at a time, and each
 * is shown in an ImageView a tenth of TrimLayoutConfig.framesWidth wide. The list only grows, and
 * every add refreshes the whole list.
 */
package com.veltetro.video.trimer.trim;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltetro.video.trimer.R;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimmerAdapter extends RecyclerView.Adapter {

    private List<Bitmap> bitmaps;
    private LayoutInflater inflater;

    public VideoTrimmerAdapter(Context context) {
        bitmaps = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
        // notifyDataSetChanged rebinds every item on each append, not only the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates ThumbViewHolder, so the
        // cast holds.
        ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
        viewHolder.thumbView.setImageBitmap(bitmaps.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.video_thumb_item_layout, parent, false);
        return new ThumbViewHolder(view);
    }

    private final class ThumbViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        ThumbViewHolder(View view) {
            super(view);
            thumbView = (ImageView) view.findViewById(R.id.thumb);
            // The cast requires the thumb's parent in the item layout to be a LinearLayout; for
            // example, a framesWidth of 1000 gives thumbnails 100 pixels wide.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbView.getLayoutParams();
            // 每张缩略图占帧条宽度的十分之一
            params.width = TrimLayoutConfig.framesWidth / 10;
            thumbView.setLayoutParams(params);
        }
    }
}
