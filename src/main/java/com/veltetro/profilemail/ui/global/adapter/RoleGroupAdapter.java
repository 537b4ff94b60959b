/*
 * Shows a fixed row of role icons. The roles are copied once in the constructor and never changed
 * afterwards. Each holder loads the icon path that RoleIconManager gives for the role's emoji. An
 * empty path falls back to a bundled default drawable, and any other path is loaded through
 * loadResized with dpToPx(20.0F) for both sizes.
 */
package com.veltetro.profilemail.ui.global.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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

public class RoleGroupAdapter extends FunRecylerAdapter {

    private List<Role> roles = new ArrayList<>();

    public RoleGroupAdapter(Context context, List<Role> roles) {
        super(context);
        // A null list leaves the adapter empty; the roles are copied into the adapter's own list,
        // so later adds or removals on the caller's list do not show here.
        if (roles != null) {
            this.roles.addAll(roles);
        }
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_role, parent, false);
        return new FunRoleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    protected class FunRoleViewHolder extends BaseViewHolder {

        @BindView(R.id.head)
        FCHeadImageView head;
        Role role;

        public FunRoleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            role = roles.get(position);
            String iconPath = RoleIconManager.getInstance(context).getIconPath(role.getEmoji());
            if (TextUtils.isEmpty(iconPath)) {
                PictureService.loadResource(R.drawable.role_all_icon, head);//默认图标
            } else {
                PictureService.loadResized(iconPath, head, dpToPx(20.0F), dpToPx(20.0F));
            }
        }
    }

}
