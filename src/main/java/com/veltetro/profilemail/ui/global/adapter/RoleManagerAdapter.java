/*
 * Lists space members on a role screen behind a leading add tile. setMembers always puts a type-5
 * SpaceMember first and the given members after it, so position 0 is the tile. Binding shows the
 * tile with an add icon and label. Other rows show avatar, nickname and level, plus a more icon
 * for anyone other than the current user. Row clicks go to the base class listener with the
 * position and member. Head clicks either ask a hosting GlobalRoleInfoActivity to open its member
 * list or open the tapped user's profile.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.ui.global.GlobalRoleInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class RoleManagerAdapter extends FunRecylerAdapter {


    private List<SpaceMember> members = new ArrayList<>();

    public RoleManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Returns the base class value unchanged; onCreateViewHolder ignores the view type, so one
     * layout and holder serve both the tile and member rows.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = inflater.inflate(R.layout.adapter_role_manager_item, parent, false);
        return new FunRoleManagerViewHolder(viewItem);
    }

    public void setMembers(List<SpaceMember> members) {
        this.members.clear();
        // The tile is added even for a null or empty list, so getItemCount is at least 1 after any
        // call.
        this.members.add(new SpaceMember(5, context.getString(R.string.add)));
        if (members != null && !members.isEmpty()) {
            this.members.addAll(members);
        }
        notifyDataSetChanged();
    }


    class FunRoleManagerViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.head)
        FCHeadImageView head;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.role_level)
        TextView roleLevel;
        @BindView(R.id.role_more_view)
        ImageView roleMoreView;
        @BindView(R.id.role_add_view)
        TextView roleAddView;
        @BindView(R.id.role_div_line)
        View roleLine;

        SpaceMember member;
        int position;

        public FunRoleManagerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            this.member = members.get(this.position);
            // Holders are reused between the tile and member rows, so every view's visibility is
            // reset first; without this, a recycled tile holder would keep its name hidden on a
            // member row.
            roleAddView.setVisibility(View.GONE);
            roleLine.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            roleMoreView.setVisibility(View.GONE);
            roleLevel.setVisibility(View.GONE);
            if (member.getType() == 5) {//添加icon
                PictureService.loadResource(R.drawable.role_member_add_icon, head);
                name.setText(context.getString(R.string.add_member));
                roleAddView.setVisibility(View.VISIBLE);
                name.setVisibility(View.GONE);
                roleLevel.setVisibility(View.GONE);
                roleLine.setVisibility(View.GONE);
            } else {
                PictureService.loadImage(member.getAvatar_url(), head);
                name.setText(member.getNick_name());
                roleLevel.setText(context.getString(R.string.level_count, member.getLevel()));
                // Only other users get the more icon; the current user's own row keeps it hidden
                // from the reset above.
                if (member.getUid() != CCApplication.getInstance().getUid()) {
                    roleMoreView.setVisibility(View.VISIBLE);
                }
            }

            // The lambda reads the holder's member field when tapped, so it acts on whatever
            // member was bound last.
            head.setOnClickListener((v) -> {
                if (member.getType() == 5) {
                    if (context instanceof GlobalRoleInfoActivity) {
                        GlobalRoleInfoActivity roleInfoActivity = (GlobalRoleInfoActivity) context;
                        roleInfoActivity.openMemberList(2);
                    }
                } else {
                    Navigator.openUserProfile(context, member.getUid());
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAction(this.position, member);
            }
        }
    }
}
