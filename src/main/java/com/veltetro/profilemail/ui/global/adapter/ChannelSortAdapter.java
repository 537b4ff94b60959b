/*
 * Shows channels as rows with a name, an edit icon that appears only in edit mode, and a head icon
 * that appears only for private channels. setChannels replaces the list and setEditMode flips the
 * flag, and each then redraws every row. Each holder reads the adapter's shared list and flag when
 * it binds. A tap passes that row's position and channel to the listener from the base adapter.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.data.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelSortAdapter extends FunRecylerAdapter {

    /**
     * Owned by the adapter: setChannels copies entries into it rather than keeping the caller's
     * list.
     */
    private List<Channel> channels = new ArrayList<>();

    private boolean editMode;

    public ChannelSortAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // bind is the per-row binding hook here; it must run on every bind because
        // recycled holders keep the previous row's channel and position.
        holder.bind(position);
    }

    class FunChannelSortViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.head) ImageView head;
        @BindView(R.id.edit) ImageView edit;
        @BindView(R.id.name) TextView name;

        private int position;
        Channel channel;

        public FunChannelSortViewHolder(View itemView) {
            super(itemView);
            // A tap reports the position and channel stored by the most recent bind, so it stays
            // right after the holder is recycled.
            itemView.setOnClickListener(this::onClick);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            channel = channels.get(position);
            name.setText(channel.getName());
            // The edit icon follows the adapter-wide flag; setEditMode redraws all rows so every
            // visible row picks up the change.
            edit.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // Only an is_private value of exactly 1 shows the icon. Both branches set visibility,
            // because a recycled view may still show the last row's state.
            if (channel.getIs_private() == 1){
                head.setVisibility(View.VISIBLE);
            }else {
                head.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAction(position, channel);
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_channel_sort_item, parent, false);
        return new FunChannelSortViewHolder(view);
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change the rows but are only drawn
     * after a later notify.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels.clear();
        // A null or empty argument leaves the list empty, since it was cleared first.
        if (channels != null && !channels.isEmpty()) {
            this.channels.addAll(channels);
        }

        // Needed so the RecyclerView asks getItemCount again and rebinds the rows.
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
