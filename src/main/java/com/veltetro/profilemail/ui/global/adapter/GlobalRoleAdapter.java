/*
 * Lists roles as rows, mixing section headers and role entries in one list. Each role's own type
 * serves as its view type, so onCreateViewHolder picks the header layout for type -101 and the
 * role row layout for every other type. onBindViewHolder then hands the position to the holder,
 * which reads the role from the adapter's list. setRoles replaces that list and refreshes
 * everything, and clicks on role rows go to the listener with the clicked role.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;

import java.util.ArrayList;
import java.util.List;

public class GlobalRoleAdapter extends FunRecylerAdapter{
    private List<Role> roles = new ArrayList<>();

    public GlobalRoleAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemCount() {
        return roles.size();
    }

    @Override
    public int getItemViewType(int position) {
        return roles.get(position).getType();
    }

    public List<Role> getNormalRoles() {
        // Returns null when there are no roles at all, but an empty list when roles exist and none
        // is normal, so callers must handle both cases.
        if(roles.isEmpty()) return null;
        List<Role> list = new ArrayList<>();
        for(Role role: roles) {
            if(role.isNormalRole()) {
                list.add(role);
            }
        }
        return  list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -101 is the role type of a section header
        if (viewType == -101) {
            View view = inflater.inflate(R.layout.adapter_member_role_header, parent, false);
            return    new FunRoleHeaderViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.adapter_member_role, parent, false);
            return new FunRoleViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    /**
     * Returns the adapter's own list rather than a copy; changes made through it show on screen
     * only after a notify call.
     */
    public List<Role> getRoles(){
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles.clear();
        // Null or empty input just clears the list.
        if(roles != null && !roles.isEmpty()) this.roles.addAll(roles);
        notifyDataSetChanged();
    }

    class FunRoleViewHolder extends BaseViewHolder implements View.OnClickListener {
        Role role;
        @BindView(R.id.head)
        FCHeadImageView head;
        @BindView(R.id.name)
        TextView name;
        @BindView(com.ralnovo.fun.emojilibs.R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.role_count)
        TextView roleCount;
        @BindView(R.id.role_right_content)
        LinearLayout roleRightContent;
        private int position;

        public FunRoleViewHolder(View view) {
            super(view);
            view.setOnClickListener(this::onClick);
        }

        /**
         * Resets checkbox visibility, right-side content visibility and name colour on every bind,
         * because a recycled row may last have shown an add-role entry.
         */
        @Override
        public void bind(int position) {
            this.position = position;
            this.role = roles.get(position);
            checkbox.setVisibility(View.GONE);
            roleRightContent.setVisibility(View.VISIBLE);

            name.setText(role.getName());
            roleCount.setText(role.getMember_count() + "");
            name.setTextColor(context.getResources().getColor(
                R.color.color_1A1A1A));


            String iconUrl = RoleIconManager.getInstance(context).getBigIconPath(role.getEmoji());
            // With no icon path for the role's emoji the role_all_icon drawable is used; otherwise
            // the image is loaded resized to 24 by 24 dp.
            if (TextUtils.isEmpty(iconUrl)) {
                PictureService.loadResource(R.drawable.role_all_icon, head);
            } else{
                PictureService.loadResized(iconUrl, head, dpToPx(24.0F), dpToPx(24.0F));
            }

            // Checked after the normal setup so an add-role entry overrides it with the add icon,
            // a grey name and no count area.
            if (role.isAddRole()) {
                PictureService.loadResource(R.drawable.role_add_icon,head);
                name.setTextColor(context.getResources().getColor(
                    R.color.color_999999));
                roleRightContent.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAction(position, role);
            }
        }
    }

    class FunRoleHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.name)
        TextView name;

        public FunRoleHeaderViewHolder(View view) {
            super(view);
        }

        /**
         * Headers only show the role's name and register no click listener.
         */
        @Override
        public void bind(int position) {
            Role  role = roles.get(position);
            name.setText(role.getName());
        }
    }
}
