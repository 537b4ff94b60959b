/*
 * Shows a list of SpaceMember rows in one of two layouts, chosen for the whole list by showType,
 * and tracks which members the user has picked by uid. Callers load data with replaceMembers or
 * addMembers and switch modes with setShowType and setSelectMode. They may also set a search
 * keyword and a filter role, which take effect when rows next bind. Each holder's bind reads the
 * shared members list and selection state. A click either toggles the member's uid in selectedUids
 * and asks the hosting activity to refresh its counts, or, outside select mode, hands the member
 * to the listener.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.ui.global.GlobalMembersActivity;
import com.veltetro.profilemail.ui.global.GlobalRoleMemberAcitivity;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;
import com.veltetro.profilemail.ui.global.view.AutoNextLineLinearlayout;

import java.util.ArrayList;
import java.util.List;

public class GlobalMembersAdapter extends FunRecylerAdapter {
    /**
     * 0 means not selecting, and any positive value turns selection on. The value 3 also means
     * role mode, which locks space gods in the default layout.
     */
    private int selectMode;
    /**
     * In select mode, default-layout members that already hold this role show as locked and cannot
     * be tapped. setFilterRole does not refresh rows by itself.
     */
    private Role filterRole;
    private String searchKeyword;
    /**
     * 1 picks the role-member layout, and every other value picks the default member layout.
     */
    private int showType = 0;

    public GlobalMembersAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The count is the whole list. searchKeyword only highlights names and does not filter
        // anything.
        return members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so all rows share one layout. Changing showType
        // therefore needs a full refresh, which setShowType performs.
        return showType;
    }

    /**
     * Uids of picked members. replaceMembers and addMembers leave this list alone, so a selection
     * survives reloads until clearSelectedUids runs.
     */
    private ArrayList<Long> selectedUids = new ArrayList<>();

    private List<SpaceMember> members = new ArrayList<>();

    public void replaceMembers(List<SpaceMember> newDatas) {
        // Clearing before the copy means null or empty input leaves the list empty rather than
        // unchanged.
        members.clear();
        if (newDatas != null && !newDatas.isEmpty()) {
            members.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    public void setShowType(int type) {
        this.showType = type;
        LogUtil.logError("ygzhang at sign >>> setShowType()" + type);
        notifyDataSetChanged();
    }

    public void setSelectMode(int mode) {
        this.selectMode = mode;
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        // For example, both 1 and 3 count as select mode.
        return selectMode > 0;
    }

    public void clearSelectedUids() {
        // This does not notify the adapter, so checkboxes keep their old state until the next
        // rebind.
        selectedUids.clear();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // Any type other than 1, including the default 0, inflates the default member layout.
        if (viewType != 1) {
            View view = inflater.inflate(R.layout.adapter_global_memebers, parent, false);
            viewHolder = new FunGlobalMembersViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_manager_role, parent, false);
            viewHolder = new FunGlobalRoleMembersViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // binds the member at this position into the holder
        holder.bind(position);
    }

    public boolean isRoleMode() {
        return selectMode == 3;
    }

    public void setFilterRole(Role filterRole) {
        // No refresh happens here, so the new role applies only when rows next bind, for example
        // after setSelectMode or a data change.
        this.filterRole = filterRole;
    }

    public int getSelectedCount() {
        return selectedUids.size();
    }

    public void addMembers(List<SpaceMember> newDatas) {
        if (newDatas != null && !newDatas.isEmpty()) {
            members.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    public List<SpaceMember> getSelectedMembers() {
        List<SpaceMember> spaceMembers = new ArrayList<>();
        if (members != null && !members.isEmpty()) {
            for (SpaceMember spaceMember : members) {
                // The result keeps list order, not the order in which uids were picked. Stored
                // uids with no member in the current list are left out.
                if (selectedUids.contains(spaceMember.getUid()))
                    spaceMembers.add(spaceMember);
            }
        }
        return spaceMembers;
    }

    public boolean removeMember(SpaceMember member) {
        if (members != null && !members.isEmpty()) {
            // Removes by equals and does not notify the adapter, so the caller must refresh the
            // view. The member's uid also stays in selectedUids.
            return members.remove(member);
        }
        return false;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public SpaceMember getMember(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return members.get(position);
    }

    public boolean isSelected(long uid) {
        // Outside select mode every member reads as unselected, even if its uid is still stored.
        return isSelectMode() && selectedUids.contains(uid);
    }


    /**
     * Row for the role layout (showType 1), showing a checkbox, an avatar with an optional badge,
     * and a name. Its add and more controls are always hidden by bind.
     */
    class FunGlobalRoleMembersViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(com.ralnovo.fun.emojilibs.R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.head)
        FCHeadImageView head;
        @BindView(R.id.head_tip)
        ImageView head_tip;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.role_level)
        TextView roleLevel;
        @BindView(R.id.role_add_view)
        TextView roleAddView;
        @BindView(R.id.role_more_view)
        ImageView roleMoreView;
        @BindView(R.id.member_seleted_view)
        View seletedView;
        SpaceMember member;
        int position;

        public FunGlobalRoleMembersViewHolder(View rootView) {
            super(rootView);
            // The click is wired once here, so even outside select mode a tap reaches onClick and
            // then the listener.
            rootView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            member = members.get(position);
            // Rows are recycled, so every view's visibility is reset on each bind before the
            // conditional parts show it again.
            seletedView.setVisibility(View.GONE);
            if (isSelectMode()) {
                checkbox.setButtonDrawable(R.drawable.member_check_box);
                rootView.setOnClickListener(this::onClick);
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setChecked(isSelected(member.getUid()));
            } else {
                checkbox.setVisibility(View.GONE);
            }
            roleAddView.setVisibility(View.GONE);
            roleMoreView.setVisibility(View.GONE);
            head_tip.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            name.setText(member.getNick_name());
            PictureService.loadImage(member.getAvatar_url(), head);
            int icon = member.getShowIcon();
            // A zero or negative icon means no badge, and head_tip stays hidden from the reset
            // above.
            if (icon > 0) {
                head_tip.setImageResource(icon);
                head_tip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (isSelectMode()) {
                if(isSelected(member.getUid())){
                    selectedUids.remove(member.getUid());
                }else {
                    selectedUids.add(member.getUid());
                }
                // A full refresh lets every visible row redraw its checkbox from selectedUids.
                notifyDataSetChanged();
                // Both type checks run, but only an activity of a matching type is notified, and
                // nothing is sent while it is finishing.
                if (context instanceof GlobalRoleMemberAcitivity) {
                    GlobalRoleMemberAcitivity act = (GlobalRoleMemberAcitivity) context;
                    if(!act.isFinishing()) act.updateSelection();
                }
                if (context instanceof GlobalMembersActivity) {
                    GlobalMembersActivity act = (GlobalMembersActivity) context;
                    if(!act.isFinishing()) act.updateSelectedCount();
                }
                return;
            }
            // Outside select mode the tap is passed on with the position stored by the last bind.
            if (listener != null) {
                listener.onAction(position, member);
            }
        }
    }

    protected class FunGlobalMembersViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.member_head)
        FCHeadImageView memberHead;
        @BindView(R.id.member_role)
        ImageView memberRole;
        @BindView(R.id.member_lv)
        TextView memberLv;
        @BindView(R.id.member_name)
        TextView memberName;
        @BindView(R.id.member_center_name)
        TextView memberCenterName;
        @BindView(R.id.member_role_group)
        AutoNextLineLinearlayout memberRoleGroup;
        @BindView(R.id.member_checkbox)
        CheckBox memberCheckbox;
        @BindView(R.id.root_view)
        ConstraintLayout rootLayout;
        @BindView(R.id.member_seleted_view)
        View seletedView;

        private int position;
        private SpaceMember member;

        public FunGlobalMembersViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            this.member = members.get(position);
            PictureService.loadImage(member.getAvatar_url(), memberHead);
            memberName.setText(member.getNick_name());
            memberLv.setText(context.getString(R.string.level_count, member.getLevel()));
            memberLv.setVisibility(View.GONE);
            bindRoleLayout(member, memberRoleGroup);
            seletedView.setVisibility(View.GONE);
            memberRole.setVisibility(View.GONE);
            // This reads the visibility that bindRoleLayout just set, so it must come after that
            // call. With roles, the top name sits above them; otherwise the centered name shows on
            // its own.
            boolean hasRoles = memberRoleGroup.getVisibility() == View.VISIBLE;
            if (hasRoles) {
                memberName.setVisibility(View.VISIBLE);
                memberCenterName.setVisibility(View.GONE);
            } else {
                memberCenterName.setVisibility(View.VISIBLE);
                memberCenterName.setText(member.getNick_name());
                memberName.setVisibility(View.GONE);
            }
            int icon = member.getShowIcon();
            if (icon > 0) {
                memberRole.setImageResource(icon);
                memberRole.setVisibility(View.VISIBLE);
            }
            if (isSelectMode()) {
                String nickname = member.getNick_name();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    // Highlighting happens only in select mode and only in memberName, which is
                    // hidden when the role group is hidden.
                    memberName.setText(CommonUtils.highlightKeyword(nickname, searchKeyword));
                }
                // Locked case: the member already holds the filter role, or is a space god while
                // selectMode is 3. Such a row shows the unchecked icon with the overlay and gets
                // no click listener, so it cannot be toggled.
                if ((filterRole != null
                        && member.getRoles() != null
                        && member.getRoles().contains(filterRole))
                        || (member.isSpaceGod() && isRoleMode())) {
                    memberCheckbox.setButtonDrawable(R.drawable.unchecked_icon);
                    seletedView.setVisibility(View.VISIBLE);
                    rootView.setOnClickListener(null);
                } else {
                    memberCheckbox.setButtonDrawable(R.drawable.member_check_box);
                    // The listener is set again here because a recycled view may have had it
                    // cleared by the locked branch.
                    rootView.setOnClickListener(this::onClick);
                }
                memberCheckbox.setVisibility(View.VISIBLE);
                // The checked state comes from selectedUids rather than from the CheckBox itself,
                // so it stays correct across recycling.
                memberCheckbox.setChecked(isSelected(member.getUid()));
            } else {
                memberCheckbox.setVisibility(View.GONE);
                rootView.setOnClickListener(this::onClick);
            }
        }

        @Override
        public void onClick(View v) {
            if (isSelectMode()) {
                if(isSelected(member.getUid())){
                    selectedUids.remove(member.getUid());
                }else {
                    selectedUids.add(member.getUid());
                }
                notifyDataSetChanged();
                // Unlike the role holder, only the first matching activity type is notified.
                if (context instanceof GlobalMembersActivity) {
                    GlobalMembersActivity act = (GlobalMembersActivity) context;
                    if(!act.isFinishing()) act.updateSelectedCount();
                } else if (context instanceof GlobalRoleMemberAcitivity) {
                    GlobalRoleMemberAcitivity act = (GlobalRoleMemberAcitivity) context;
                    if(!act.isFinishing()) act.updateSelection();
                }
                return;
            }
            if (listener != null) {
                if (isSelectMode()) {
                    notifyItemChanged(position);
                } else {
                    listener.onAction(position, member);
                }
            }
        }
    }

    /**
     * Fills roleLayout with one inflated child per entry in getShowRoles. The layout is hidden
     * when that list is null or empty.
     */
    private void bindRoleLayout(SpaceMember member, LinearLayout roleLayout) {
        List<Role> roles = member.getShowRoles();
        if (roles == null || roles.isEmpty()) {
            roleLayout.setVisibility(View.GONE);
            return;
        }
        if (roleLayout == null)
            return;
        // Old children are removed so a recycled row does not keep the previous member's roles.
        roleLayout.removeAllViews();
        roleLayout.setVisibility(View.VISIBLE);
        if (roles != null && !roles.isEmpty()) {
            for (int i = 0; i < roles.size(); i++) {
                View view = inflater.inflate(R.layout.list_item_member_role2, roleLayout, false);
                FCHeadImageView icon = view.findViewById(R.id.head);
                TextView name = view.findViewById(R.id.name);
                Role role = roles.get(i);
                PictureService.loadImage(RoleIconManager.getInstance(context).getBigIconPath(role.getEmoji()), icon);
                name.setText(role.getName());
                // Roles whose isShowRole is false are still inflated and loaded but not added, and
                // the layout stays visible even if every role is skipped.
                if (!role.isShowRole())
                    continue;
                roleLayout.addView(view);
            }
        } else {
            roleLayout.setVisibility(View.GONE);
        }
    }
}
