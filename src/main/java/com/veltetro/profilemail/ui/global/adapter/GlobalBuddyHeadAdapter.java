/*
 * Shows space members as a row of avatar images, one per member. setMembers replaces the adapter's
 * own list and redraws. Each bind loads that member's avatar and registers the holder as its click
 * handler. A tap passes the bound position and member to the listener from the base adapter.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.data.SpaceMember;

import java.util.ArrayList;
import java.util.List;

public class GlobalBuddyHeadAdapter extends FunRecylerAdapter {

    /**
     * Owned by the adapter; setMembers copies into it, so later changes to the caller's list do
     * not appear here.
     */
    private List<SpaceMember> members = new ArrayList<>();

    public GlobalBuddyHeadAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    class FunHeadMemberViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.user_icon) FCHeadImageView userIcon;

        private int position;
        SpaceMember member;

        public FunHeadMemberViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // The position must be inside members, which holds because getItemCount returns the
            // same list's size.
            member = members.get(position);
            this.position = position;
            PictureService.loadImage(member.getAvatar_url(), userIcon);
            // The click handler is registered on every bind rather than once in the constructor.
            // Each tap still reports the fields set by the latest bind.
            setItemClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAction(position, member);
            }
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.buddy_head_item, parent, false);
        return new FunHeadMemberViewHolder(v);
    }

    public void setMembers(List<SpaceMember> members) {
        this.members.clear();
        // A null or empty list leaves the adapter empty; either way notifyDataSetChanged redraws
        // everything.
        if (members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        notifyDataSetChanged();
    }
}
