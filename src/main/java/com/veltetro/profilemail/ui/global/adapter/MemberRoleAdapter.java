/*
 * Backs a checkable list of roles for a member, where each row shows a role's icon, name and a
 * checkbox. setRoles loads the roles and seeds selectedIds from the roles the member already has.
 * Each row click toggles an id in selectedIds, redraws that row and asks a hosting
 * MemberRoleActivity to refresh its save button. getAddedIds and getRemovedIds recompute the
 * difference between the current selection and each role's isHave flag on every call, so they
 * reflect the latest clicks.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.ui.global.MemberRoleActivity;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;

import java.util.ArrayList;
import java.util.List;

public class MemberRoleAdapter extends FunRecylerAdapter {

    /**
     * Role ids checked now; it starts as the owned roles and afterwards changes only through row
     * clicks.
     */
    private List<Long> selectedIds = new ArrayList<Long>();
    private ArrayList<Role> roles = new ArrayList<>();
    /**
     * Filled only by computeChanges; callers get these same list objects, which the next
     * computeChanges clears and refills.
     */
    private List<Long> addedIds = new ArrayList<Long>();
    private List<Long> removedIds = new ArrayList<Long>();

    public MemberRoleAdapter(Context context) {
        super(context);
    }

    /**
     * A null or empty list leaves the adapter empty. selectedIds is cleared here too, so calling
     * this again seeds the selection anew from the roles given.
     */
    public void setRoles(List<Role> roleList) {
        roles.clear();
        selectedIds.clear();
        if (roleList != null && !roleList.isEmpty()) {
            roles.addAll(roleList);
            initSelectedIds();
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the id of every owned role, so a fresh load starts with the checkboxes matching what
     * the member already has.
     */
    private void initSelectedIds() {
        if (roles != null && !roles.isEmpty()) {
            for (Role role : roles) {
                if (role.isHave()) {
                    selectedIds.add(role.getId());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_member_role, parent, false);
        return new FunMemberRoleAdapter(view);
    }

    /**
     * Example: roles 1 (owned) and 2 (not owned) with selection {2} yield added [2] and removed
     * [1].
     */
    public List<Long> getAddedIds() {
        computeChanges();
        return this.addedIds;
    }

    public List<Long> getRemovedIds() {
        computeChanges();
        return this.removedIds;
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * A role with isHave true that is no longer selected goes into removedIds. An unowned role that
     * is selected goes into addedIds. Roles whose selection matches isHave appear in neither
     * list.
     */
    public void computeChanges() {
        addedIds.clear();
        removedIds.clear();

        for (Role role : roles) {
            if (role.isHave()) {
                if (!selectedIds.contains(role.getId())) {
                    removedIds.add(role.getId());
                }
            } else {
                if (selectedIds.contains(role.getId())) {
                    addedIds.add(role.getId());
                }
            }
        }
    }

    class FunMemberRoleAdapter extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.head)
        FCHeadImageView head;
        @BindView(R.id.name)
        TextView name;
        @BindView(com.ralnovo.fun.emojilibs.R.id.checkbox)
        CheckBox checkbox;
        Role role;
        private int position;

        public FunMemberRoleAdapter(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }


        @Override
        public void bind(int position) {
            this.position = position;
            // The holder keeps the role and position so that onClick can later toggle the right id
            // and redraw this row.
            role = roles.get(this.position);
            String url = RoleIconManager.getInstance(context).getIconPath(role.getEmoji());
            if (TextUtils.isEmpty(url)) {
                PictureService.loadResource(R.drawable.role_all_icon, head);//默认图标
            } else {
                PictureService.loadImage(url, head);
            }
            // The checkbox is made unclickable so a tap is handled by the row's listener, which
            // updates selectedIds; the checked state is then drawn from selectedIds.
            checkbox.setClickable(false);
            checkbox.setChecked(selectedIds.contains(role.getId()));
            name.setText(role.getName());
        }

        @Override
        public void onClick(View v) {
            if (selectedIds.contains(role.getId())) {
                // Long.valueOf passes a boxed id so that List.remove(Object) is chosen and the
                // matching id is removed, not an element at some index.
                selectedIds.remove(Long.valueOf(role.getId()));
            } else {
                selectedIds.add(role.getId());
            }
            notifyItemChanged(this.position);
            // The click refreshes the save button only when the adapter's context is a
            // MemberRoleActivity that is not finishing.
            if (context instanceof MemberRoleActivity) {
                MemberRoleActivity activity = (MemberRoleActivity) context;
                if (!activity.isFinishing()) {
                    activity.refreshSaveButton();
                }
            }
        }

    }
}
