/*
 * Shows space members as rows, each with an avatar, a nickname, an optional role badge and a
 * wrapping group of role chips. setMembers replaces the adapter's own list and addMembers appends
 * to it, and both refresh every row. onBindViewHolder passes the position to the holder, whose
 * bind reads that list and relies on bindRoles setting the chip group's visibility before it picks
 * which name view to show. The style given at construction recolours text and chips, the keyword
 * highlights the name, and select mode changes what a click does.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;

import java.util.ArrayList;
import java.util.List;

public class GlobalNewMembersAdapter extends FunRecylerAdapter {

    /**
     * Never changed in this class, so every row has type 0 and uses the single layout from
     * onCreateViewHolder.
     */
    private int viewType = 0;
    private List<SpaceMember> members = new ArrayList<>();
    private BackgroundStyle style = BackgroundStyle.BLACK;
    private String keyword;
    /**
     * Only the value 1 counts as select mode; any other value, including the default 0, is normal
     * mode.
     */
    private int selectMode;


    public GlobalNewMembersAdapter(Context context) {
        super(context);

    }

    public GlobalNewMembersAdapter(Context context, BackgroundStyle style) {
        super(context);
        this.style = style;
    }


    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setMembers(List<SpaceMember> members) {
        this.members.clear();
        // Null or empty input leaves the list empty; the elements are added to the adapter's own
        // list, so the caller's list object itself is not kept.
        if (members != null && !members.isEmpty())
            this.members.addAll(members);
        notifyDataSetChanged();
    }

    public void addMembers(List<SpaceMember> members) {
        if (members != null && !members.isEmpty())
            this.members.addAll(members);
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        // No refresh happens here, so the new keyword only shows once rows are bound again.
        this.keyword = keyword;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_global_new_memebers, parent, false);
        return new FunGlobalMembersViewHolder(view);
    }


    public void setSelectMode(int mode) {
        this.selectMode = mode;
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode == 1;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    /**
     * Rebuilds the chip row for one member: every role gets an inflated chip with its icon and
     * name, but only roles whose isShowRole is true are added. The container ends VISIBLE only if
     * at least one chip was added; for example, three roles with none shown leave it GONE.
     */
    private void bindRoles(LinearLayout container, List<Role> roles) {
        if (container == null) return;
        // Holders are recycled, so chips left from a previous member must be removed first.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        if (roles != null && !roles.isEmpty()) {
            for (int ix = 0; ix < roles.size(); ix++) {
                View view = inflater.inflate(R.layout.list_item_member_role, container, false);
                FCHeadImageView roleIconView = view.findViewById(R.id.head);
                Role role = roles.get(ix);
                String iconPath = RoleIconManager.getInstance(context).getBigIconPath(role.getEmoji());
                PictureService.loadImage(iconPath, roleIconView);
                TextView tvRole = view.findViewById(R.id.name);
                tvRole.setText(role.getName());
                if (style == BackgroundStyle.WHITE) {
                    tvRole.setTextColor(getColorCompat(com.ralnovo.fun.emojilibs.R.color.b3));
                    view.setBackgroundResource(R.drawable.app_corners4dp_f7f7f7);
                }
                // Roles with isShowRole false are built but never added; if none pass, the
                // container is hidden below.
                if (role.isShowRole())
                    container.addView(view);
            }
        } else {
            container.setVisibility(View.GONE);
        }
        if (container.getChildCount() == 0) {
            container.setVisibility(View.GONE);
        }

    }

    public enum BackgroundStyle {
        BLACK,
        WHITE,
    }


    protected class FunGlobalMembersViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.root_view)
        ConstraintLayout rootLayout;
        @BindView(R.id.member_head)
        FCHeadImageView memberHead;
        @BindView(R.id.member_role)
        ImageView memberRole;
        @BindView(R.id.new_member_name)
        TextView memberName;
        @BindView(R.id.member_center_name)
        TextView memberCenterName;
        @BindView(R.id.new_member_role_group)
        AutoNextLineLinearlayout memberRoleGroup;
        private SpaceMember member;
        private int position;

        public FunGlobalMembersViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        /**
         * Reads the member at this position from the adapter list and fills the row; because
         * holders are reused, badge and name visibility are set again on every call.
         */
        @Override
        public void bind(int position) {
            this.position = position;
            member = members.get(position);
            PictureService.loadImage(member.getAvatar_url(),memberHead);
            memberName.setText(member.getNick_name());

            int icon = member.getShowIcon();
            // A value of zero or less means no badge; a positive value is used directly as a
            // drawable resource id.
            if (icon > 0) {
                memberRole.setVisibility(View.VISIBLE);
                memberRole.setImageResource(icon);
            } else {
                memberRole.setVisibility(View.GONE);
            }

            String name = member.getNick_name();
            // When a keyword is set, replaces the plain nickname set above with a highlighted one.
            if (!TextUtils.isEmpty(keyword)) {
                memberName.setText(CommonUtils.highlightKeyword(name, keyword));
            }

            bindRoles(memberRoleGroup, member.getShowRoles());
            // Depends on bindRoles having just set the group's visibility. With chips visible, the
            // nickname sits in the top view beside them; otherwise only the centred name view
            // shows, holding the plain nickname.
            if(memberRoleGroup.getVisibility() == View.VISIBLE){
                memberName.setVisibility(View.VISIBLE);
                memberCenterName.setVisibility(View.GONE);
            }else{
                memberCenterName.setVisibility(View.VISIBLE);
                memberCenterName.setText(member.getNick_name());
                memberName.setVisibility(View.GONE);
            }
            if (style == BackgroundStyle.WHITE) {
                memberName.setTextColor(GlobalNewMembersAdapter.this.getColorCompat(R.color.color_1A1A1A));
                memberCenterName.setTextColor(GlobalNewMembersAdapter.this.getColorCompat(R.color.color_1A1A1A));
            }

        }

        @Override
        public void onClick(View v) {
            // With no listener a click does nothing, even in select mode.
            if (listener == null) return;
            // In select mode a click only rebinds this row; otherwise the listener gets the
            // position and the member.
            if (isSelectMode()) {
                notifyItemChanged(position);
            } else {
                listener.onAction(position, member);
            }
        }
    }

}
