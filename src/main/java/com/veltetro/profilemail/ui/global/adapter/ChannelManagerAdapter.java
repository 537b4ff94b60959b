/*
 * Keeps its own copy of the manager list with one extra member appended last, built with type 2.
 * Every change goes through setMembers, which the constructor also calls, so even with no managers
 * the list holds that one cell. Each holder loads the bundled all-users drawable for the type-2
 * cell and the avatar URL for any other. On a tap it passes its adapter position and member to the
 * listener.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.base.recycler.BaseViewHolder.OnItemClickListener2;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.SpaceMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The managers of a channel as a grid of heads, closed by an "all members" cell (a SpaceMember of
 * type 2) that the screen opens the member list with. A tap reports the cell's member.
 */
public class ChannelManagerAdapter extends FunRecylerAdapter {
    /**
     * Marks the appended cell; bind checks it to choose the image.
     */
    private static final int TYPE_ALL_MEMBERS = 2;

    private final List<SpaceMember> members = new ArrayList<>();
    private OnItemClickListener2<Object> onItemClickListener;

    public ChannelManagerAdapter(Context context) {
        super(context);
        // Null leaves only the all-members cell, so the grid is never empty.
        setMembers(null);
    }

    public void setMembers(List<SpaceMember> managers) {
        members.clear();
        if (managers != null) {
            // Copies the members into this list, so adding to or removing from the caller's list
            // later does not change the grid.
            members.addAll(managers);
        }
        // Appended after the managers, so it is always last; e.g. 3 managers give 4 cells with the
        // extra one at position 3.
        members.add(new SpaceMember(TYPE_ALL_MEMBERS, ""));
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener2<Object> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for every cell; the type-2 cell differs only in its image.
        return new ManagerHolder(inflater.inflate(R.layout.buddy_head_item, parent, false));
    }

    class ManagerHolder extends BaseViewHolder implements View.OnClickListener {
        private SpaceMember member;

        ManagerHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // Kept for onClick, which reports this member.
            member = members.get(position);
            FCHeadImageView head = rootView.findViewById(R.id.user_icon);
            if (member.getType() == TYPE_ALL_MEMBERS) {
                PictureService.loadResource(R.drawable.ic_all_user, head);
            } else {
                PictureService.loadImage(member.getAvatar_url(), head);
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored. getAdapterPosition can be -1 while the data
            // is changing, but the member passed is still the one last bound.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition(), member);
            }
        }
    }
}
