/*
 * Fills a grid of member tiles where each SpaceMember's type picks how it is drawn: type 1 draws
 * the add icon, 2 the remove icon, 3 the more icon, and any other value the member's avatar and
 * nickname. setData shows the list as given. setMembersWithAdd adds a trailing add tile when the
 * permission check passes. setLimitedMembers caps the list at five tiles. Clicks pass the position
 * and member to the base class listener.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FlagUtils;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.ui.global.GlobalNewMembersActivity;
import com.veltetro.profilemail.ui.global.GlobalSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class RoleMemberAdapter extends FunRecylerAdapter {

    private List<SpaceMember> members = new ArrayList<>();

    public RoleMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The member's type doubles as the view type, so RecyclerView only hands a holder to rows
        // of the same type it was created for.
        return members.get(position).getType();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = inflater.inflate(R.layout.circle_members_item_layout, parent, false);
        // The view type is fixed into the holder here; bind branches on it, not on the member's
        // current type.
        return new FunRoleMembersViewHolder(viewItem, viewType);
    }


    /** Shows exactly the given members, with no add or more tile. */
    public void setData(List<SpaceMember> members) {
        this.members.clear();
        if (members != null) {
            this.members.addAll(members);
        }
        notifyDataSetChanged();
    }

    public void setMembersWithAdd(List<SpaceMember> members) {
        this.members.clear();
        if (members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        // The add tile is appended last, and only when bit 4 of getPermissionFlags(0L) is set.
        if (FlagUtils.isBit4(CCApplication.getInstance().getPermissionFlags(0L))) {
            // The tile carries the add string as its nickname; bind shows it, or shows add_manager
            // when the context is a GlobalSettingActivity.
            this.members.add(new SpaceMember(1, context.getString(R.string.add)));
        }
        notifyDataSetChanged();
    }


    public void setLimitedMembers(List<SpaceMember> members) {
        this.members.clear();
        if (members != null && !members.isEmpty()) {
            // More than five members shows the first four plus a type-3 more tile, so at most five
            // tiles appear; for example, 7 members give members 0 to 3 and the tile, while exactly
            // 5 are all shown.
            if (members.size() > 5) {
                // subList is a view of the caller's list, but addAll copies its elements into this
                // adapter's list.
                List<SpaceMember> subs = members.subList(0, 4);
                this.members.addAll(subs);
                this.members.add(new SpaceMember(3, context.getString(R.string.more)));
            } else {
                this.members.addAll(members);
            }
        }
        notifyDataSetChanged();
    }


    public class FunRoleMembersViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.manager_head_tip)
        ImageView viewHeadTip;
        @BindView(R.id.view_head)
        FCHeadImageView viewHead;
        @BindView(R.id.view_name)
        TextView viewName;
        @BindView(R.id.view_layout)
        LinearLayout viewLayout;

        private SpaceMember member;
        private int position;
        private int viewType;

        public FunRoleMembersViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            itemView.setOnClickListener(this);
        }


        @Override
        public void bind(int position) {
            this.position = position;
            if (members != null && !members.isEmpty() && position != members.size()) {//防溢出
                this.member = members.get(this.position);
            }
            // The tip is hidden on every bind so a reused holder does not keep the previous
            // member's badge; only real members with a positive showIcon turn it back on.
            viewHeadTip.setVisibility(View.GONE);
            viewName.setText(member.getNick_name());

            if (viewType == 1) {
                PictureService.loadResource(R.drawable.role_member_add_icon, viewHead);
                viewName.setTextColor(context.getResources().getColor(R.color.color_999999));
                if (context instanceof GlobalSettingActivity) {
                    viewName.setText(R.string.add_manager);
                }
            } else if (viewType == 2) {
                PictureService.loadResource(R.drawable.role_member_remove_icon, viewHead);
                viewName.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else if (viewType == 3) {
                PictureService.loadResource(R.drawable.member_more_icon, viewHead);
                viewName.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                // showIcon is passed straight to setImageResource, so a positive value is used as
                // a drawable resource id.
                int showIcon = member.getShowIcon();
                if (showIcon > 0) {
                    viewHeadTip.setVisibility(View.VISIBLE);
                    viewHeadTip.setImageResource(showIcon);
                }
                PictureService.loadImage(member.getAvatar_url(), viewHead);
                viewName.setText(member.getNick_name());
                viewName.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            }
            // These checks run after the branches above, so inside GlobalSettingActivity or
            // GlobalNewMembersActivity every tile's name ends up white, overriding the grey or
            // dark colour.
            if (context instanceof GlobalSettingActivity) {
                viewName.setTextColor(context.getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white));
            } else if (context instanceof GlobalNewMembersActivity) {
                viewName.setTextColor(context.getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white));
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAction(this.position, member);
            }
        }
    }

}
