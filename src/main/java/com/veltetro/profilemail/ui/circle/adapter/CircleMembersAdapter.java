/*
 * Lists a circle's members followed by one extra invite entry at the end. setMembers copies the
 * given users into the adapter's own list and refreshes. getItemCount adds one to that list's
 * size, and getItemViewType marks the last position with type 100 and all others with 101. Each
 * holder keeps the view type it was created with and, on binding, shows either the invite entry or
 * the member at that position. Clicks report the position and the bound user to the base class's
 * listener.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.User;

import java.util.ArrayList;
import java.util.List;

public class CircleMembersAdapter extends FunRecylerAdapter {
    /**
     * Adapter-owned list of members; setMembers clears and refills it rather than keeping the
     * caller's list.
     */
    private List<User> members = null;
    public CircleMembersAdapter(Context context) {
        super(context);
        this.members = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return members.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 members the count is 4: positions 0 to 2 get type 101, and position 3, equal to
        // the size, gets the invite type 100.
        return position == members.size() ? 100 : 101;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.getColorCompat(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.circle_members_item_layout,parent,false);
        return new FunMembersViewHolder(view,viewType);
    }

    public void setMembers(List<User> members) {
        // A null list is ignored and leaves the current members shown; an empty list clears them,
        // leaving only the invite entry.
        if (members == null){
            return;
        }
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public class FunMembersViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.view_head)
        FCHeadImageView viewHead;
        @BindView(R.id.view_name)
        TextView viewName;
        @BindView(R.id.view_layout)
        LinearLayout viewLayout;
        private User user;
        private int position;
        private int viewType;
        public FunMembersViewHolder(View itemView,int viewType) {
            super(itemView);
            this.viewType = viewType;
            itemView.setOnClickListener(this);
        }

        @Override
        public void getColorCompat(int position) {
            this.position = position;
            // The invite position has no user, so user is only assigned for positions inside the
            // list.
            if (members != null && !members.isEmpty() && position != members.size()){
                this.user = members.get(position);
            }
            if (viewType == 100){
                PictureService.loadResource(R.drawable.circle_invited_icon,viewHead);
                viewName.setText(context.getString(R.string.invited));
                viewName.setTextColor(context.getResources().getColor(com.ralnovo.fun.emojilibs.R.color.color_39dfdf));
            }else {
                PictureService.loadImage(user.getAvatar_url(),viewHead);
                viewName.setText(user.getDisplayNameOrNickName());
            }
        }
        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onAction(position,user);
            }
        }
    }

}
