/*
 * Feeds the horizontal list of background-music choices. Position 0 is a fixed "none" row, and
 * positions 1 to n map to bgList[pos - 1]. Each holder draws its icon, its name and its selected
 * look from the base adapter's selectedPosition. A tap moves the selection, redraws every row and
 * hands the position and the AudioBg (null for row 0) to the base adapter's longClickListener,
 * which is how the owning panel learns of a pick.
 */
package com.veltetro.profilemail.media.audio.view;

import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.data.AudioBg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioBgAdapter extends BaseRecyclerAdapter {
    private List<AudioBg> bgList = new ArrayList<>();
    LayoutInflater inflater;

    public AudioBgAdapter(Context context) {
        inflater= LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One extra row for the "none" choice: three backgrounds give four rows, and an empty list
        // still shows one.
        return bgList.size() + 1;
    }



    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_audio_bg, parent, false);
        return new CountryCodeViewHolder(view);
    }
    public void setData(List<AudioBg> data) {
        // Null and empty input both clear the list, leaving only the "none" row.
        if (data == null || data.isEmpty()) {
            bgList.clear();
            notifyDataSetChanged();
            return;
        }

        bgList.clear();
        bgList.addAll(data);

        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        holder.bind(position);

    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.selected_bg)
        View selectedBg;
        @BindView(R.id.theme_icon)
        FCImageView themeIcon;
        @BindView(R.id.icon_area)
        ConstraintLayout iconArea;
        @BindView(R.id.theme_name)
        TextView themeName;
        @BindView(R.id.audio_playing_flag)
        View audioPlayingFlag;
        @BindView(R.id.selected_mask)
        View selectedMask;

        /**
         * Null for row 0; this value is handed to the listener on a tap.
         */
        AudioBg audioBg;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            setViewClickListener(this);

        }
        @Override
        public void bind(int pos) {
            if (pos == 0) {
                // the first item means "no background music"
                PictureService.loadResource( R.drawable.ic_bg_music_none, themeIcon);
                themeName.setText(R.string.wont_add);
                themeName.setTextColor(getColorRes(com.ralnovo.fun.emojilibs.R.color.b3));
                audioBg = null;
            } else {
                // Shifted by one because row 0 is not backed by the list: row 1 shows bgList[0].
                audioBg = bgList.get(pos - 1);
                // The icon is loaded from a local file path and resized to 90 dp square.
                PictureService.loadUriResized(Uri.fromFile(new File(audioBg.getIconPath())), dpToPx(90), dpToPx(90), themeIcon);
                themeName.setText(audioBg.name);
                themeName.setTextColor(getColorRes(com.ralnovo.fun.emojilibs.R.color.b3));
            }


            // The selected row gets a red name and a highlight. The playing flag and mask are
            // shown only when the selected row is a music row, not "none".
            if (pos == selectedPosition) {
                selectedBg.setVisibility(View.VISIBLE);
                themeName.setTextColor(getColorRes(R.color.color_ff4e4e));
                if (pos == 0) {
                    audioPlayingFlag.setVisibility(View.GONE);
                    selectedMask.setVisibility(View.GONE);
                } else {
                    audioPlayingFlag.setVisibility(View.VISIBLE);
                    selectedMask.setVisibility(View.VISIBLE);
                }
            } else {
                // Every visibility is reset here because holders are recycled and may still show
                // an earlier selection.
                audioPlayingFlag.setVisibility(View.GONE);
                selectedBg.setVisibility(View.GONE);
                selectedMask.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The full refresh also redraws the previously selected row, so it loses its
            // highlight.
            setSelectedPosition(getAdapterPosition());
            notifyDataSetChanged();
            // A plain tap is reported through the long-click listener.
            if (longClickListener != null) longClickListener.onItemLongClick(getAdapterPosition(), audioBg);
        }
    }
}
