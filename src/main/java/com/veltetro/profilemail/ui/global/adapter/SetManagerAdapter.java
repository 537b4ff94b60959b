/*
 * Supplies the rows of a recycler list of space members, each row showing an avatar and a
 * nickname, with an optional leading "add" entry. setMembers rebuilds the list and puts an entry
 * of type 5 first when FlagUtils.isBit4 holds for the permission flags; addMembers appends to the
 * list. Both refresh the whole list. Every row uses the same layout and holder, whose bind reads
 * items at its position, resets visibilities and click handlers, and reports row clicks to the
 * inherited listener with the position and the member.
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
import com.veltetro.profilemail.base.FlagUtils;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.ui.global.GlobalRoleInfoActivity;
import com.veltetro.profilemail.ui.global.GlobalSetManagerActivity;

import java.util.ArrayList;
import java.util.List;

public class SetManagerAdapter extends FunRecylerAdapter {
    /**
     * Adapter positions index straight into this list, so the add entry, when present, takes
     * position 0 and each member is shifted one place down.
     */
    private List<SpaceMember> items = new ArrayList<>();

    public SetManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Binding goes through bind on the holder, which fills every view from items at this
     * position.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so the add entry and member rows share one layout and are told
        // apart only in bind.
        View view = inflater.inflate(R.layout.adapter_set_manager_item, parent, false);
        return new FunRoleManagerViewHolder(view);
    }

    public void setMembers(List<SpaceMember> memberList) {
        this.items.clear();
        // The permission check runs on each rebuild, so a change in flags shows up on the next
        // setMembers call.
        if (canManage()) {
            // leading "add" entry, type 5
            this.items.add(new SpaceMember(5, context.getString(R.string.add)));
        }
        if (memberList != null && !memberList.isEmpty()) {
            this.items.addAll(memberList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current entries and never adds a second add entry; the list is refreshed
     * even when nothing was appended.
     */
    public void addMembers(List<SpaceMember> members) {
        if (members != null && !members.isEmpty()) {
            this.items.addAll(members);
        }
        notifyDataSetChanged();
    }

    private boolean canManage() {
        // The flags are read from the application on every call, so bind and setMembers always see
        // the current value.
        return FlagUtils.isBit4(CCApplication.getInstance().getPermissionFlags(0L));
    }

    public boolean removeMember(SpaceMember member) {
        if (this.items != null && !this.items.isEmpty()) {
            // Matching uses SpaceMember equality and returns whether an entry was removed; this
            // method does not refresh the displayed rows.
            return this.items.remove(member);
        }
        return false;
    }

    class FunRoleManagerViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.head)
        FCHeadImageView head;
        @BindView(R.id.manager_head_tip)
        ImageView headTip;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.role_more_view)
        ImageView roleMoreView;
        @BindView(R.id.role_div_line)
        View roleLine;

        /**
         * These hold the entry from the latest bind, which onClick and the head click handler read
         * when a click happens.
         */
        SpaceMember member;
        int position;

        public FunRoleManagerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            member = items.get(position);
            // Holders are reused across positions, so every visibility is reset first; without
            // this, a row that once showed a member would keep showing headTip after being bound
            // to the add entry.
            roleLine.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            roleMoreView.setVisibility(View.GONE);
            headTip.setVisibility(View.GONE);
            rootView.setOnClickListener(this);
            if (member.getType() == 5) {
                PictureService.loadResource(R.drawable.role_member_add_icon, head);
                name.setText(context.getString(R.string.add_member));
                roleLine.setVisibility(View.GONE);
                // The label becomes add_manager only when the host is a GlobalSetManagerActivity
                // that is not finishing; any other host keeps add_member.
                if (context instanceof GlobalSetManagerActivity && !((GlobalSetManagerActivity) context).isFinishing()) {
                    name.setText(context.getString(R.string.add_manager));
                }
            } else {
                PictureService.loadImage(member.getAvatar_url(), head);
                name.setText(member.getNick_name());
                headTip.setVisibility(View.VISIBLE);
                if (canManage()) {
                    roleMoreView.setVisibility(View.VISIBLE);
                } else {
                    // Without manage rights a member row gets no row click listener, so onClick is
                    // not reached for it.
                    rootView.setOnClickListener(null);
                }
                // The lambda reads the member field when the click happens, not when bind runs.
                // The listener also stays on head if the holder is later rebound to an add entry,
                // so a click there takes the type 5 branch.
                head.setOnClickListener(v -> {
                    boolean isAdd = member.getType() == 5;
                    if (isAdd) {
                        if (context instanceof GlobalRoleInfoActivity) {
                            ((GlobalRoleInfoActivity) context).openMemberList(2);
                        } else if (context instanceof GlobalSetManagerActivity) {
                            GlobalSetManagerActivity activity = (GlobalSetManagerActivity) context;
                            if (!activity.isFinishing()) activity.openAddManager(2);
                        }
                    } else {
                        Navigator.openUserProfile(context, member.getUid());
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            // position and member come from the latest bind; nothing is reported when no listener
            // is set.
            if (listener != null) {
                listener.onAction(position, member);
            }
        }
    }
}
