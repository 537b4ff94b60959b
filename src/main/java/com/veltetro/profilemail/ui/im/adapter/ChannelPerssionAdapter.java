/*
 * Shows a channel's roles as a checklist and records which roles the user grants or revokes
 * against a starting set of granted roles. setRoles supplies the rows and setGrantedRoles supplies
 * the starting check state; each copies into the adapter's own list and refreshes the list. On
 * each bind, the holder's getColorCompat fills its row from roles and grantedRoles. A click on a
 * row toggles its box and updates addedRoles or removedRoles, which callers read through
 * getAddedRoles and getRemovedRoles. Manager roles are drawn shaded and take no clicks.
 */
package com.veltetro.profilemail.ui.im.adapter;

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
import com.veltetro.profilemail.data.Channel;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelPerssionAdapter extends FunRecylerAdapter {
    /**
     * Starting check state; contains and remove on these lists rely on Role equality.
     */
    private List<Role> grantedRoles = new ArrayList<>();
    private List<Role> roles = new ArrayList<>();
    /**
     * Roles checked that were not in grantedRoles; removedRoles holds roles unchecked that were in
     * it.
     */
    private List<Role> addedRoles = new ArrayList<>();
    private List<Role> removedRoles = new ArrayList<>();
    public ChannelPerssionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    /**
     * Returns the adapter's own list, so later clicks keep changing what the caller holds.
     */
    public List<Role> getRemovedRoles() {
        return removedRoles;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_channel_permission,parent,false);
        return new FunChannelPermissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.getColorCompat(position);
    }

    /**
     * Clearing first means null or empty input leaves nothing checked; addedRoles and removedRoles
     * are not touched.
     */
    public void setGrantedRoles(List<Role> grantedRoles) {
        this.grantedRoles.clear();
        if (grantedRoles != null && !grantedRoles.isEmpty()){
            this.grantedRoles.addAll(grantedRoles);
        }
        notifyDataSetChanged();
    }

    public void setRoles(List<Role> roles) {
        this.roles.clear();
        if(roles != null && !roles.isEmpty()){
            this.roles.addAll(roles);
        }
        notifyDataSetChanged();
    }

    class FunChannelPermissionViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.perm_checkbox)
        CheckBox permCheckbox;
        @BindView(R.id.perm_head)
        FCHeadImageView permHead;
        @BindView(R.id.perm_title)
        TextView permTitle;
        @BindView(R.id.perm_count)
        TextView permCount;
        @BindView(R.id.perm_shade)
        View permShade;

        private Role role;
        public FunChannelPermissionViewHolder(View itemView) {
            super(itemView);



        }

        @Override
        public void getColorCompat(int position) {
            // position is below roles.size(), because that is what getItemCount reports; role is
            // stored so that onClick acts on the role this recycled holder now shows.
            role = roles.get(position);

            // The check state comes from grantedRoles alone; addedRoles and removedRoles are not
            // consulted here.
            permCheckbox.setChecked(grantedRoles.contains(role));
            // Reset on every bind, because a recycled holder may still show the shade from an
            // earlier manager row.
            permShade.setVisibility(View.GONE);
            if (role.isManagerRole()){
                permCheckbox.setButtonDrawable(R.drawable.unchecked_icon);
                permShade.setVisibility(View.VISIBLE);
                // Dropping the listener and clickability makes manager rows ignore taps; the other
                // branch sets the listener, which makes the row clickable again.
                rootView.setOnClickListener(null);
                rootView.setClickable(false);
            }else{
                permCheckbox.setButtonDrawable(R.drawable.member_check_box);
                rootView.setOnClickListener(this);
            }

            // TextUtils.isEmpty covers both null and empty paths, and either one falls back to the
            // default role drawable.
            String icon = RoleIconManager.getInstance(context).getBigIconPath(role.getEmoji());

            if (TextUtils.isEmpty(icon)){
                PictureService.loadResource(R.drawable.role_all_icon,permHead);
            }else{
                // Both sizes are 20dp converted to pixels, so the icon is loaded as a square.
                PictureService.loadResized(icon,permHead,dpToPx(20.0F),dpToPx(20.0F));
            }

            permTitle.setText(role.getName());
            // Appending an empty string turns the count into a String before it is set.
            permCount.setText(role.getMember_count() + "");
        }

        @Override
        public void onClick(View view) {
            // The whole row acts as the toggle, so the box is flipped by hand before the lists are
            // updated.
            permCheckbox.setChecked(!permCheckbox.isChecked());

            // Trace: a granted role unchecked goes into removedRoles, and checked again leaves it.
            // An ungranted role checked goes into addedRoles, and unchecked again leaves it.
            if (permCheckbox.isChecked()){
                if (!grantedRoles.contains(role)){
                    // 选中
                    addedRoles.add(role);
                }else{
                    // 撤销之前的取消选中
                    removedRoles.remove(role);
                }
            }else{
                if (grantedRoles.contains(role)){
                    removedRoles.add(role);
                }else{
                    // 清除列表对应列表项
                    addedRoles.remove(role);
                }
            }

        }
    }

    public List<Role> getAddedRoles() {
        return addedRoles;
    }

    public void setChannel(Channel channel) {

    }
}
