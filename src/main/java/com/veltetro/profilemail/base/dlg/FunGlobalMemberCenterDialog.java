/*
 * Shows a centered dialog that lists roles in a vertical RecyclerView, each row with an icon, a
 * name and a member count. Tapping a row reports that role through a RoleSelectListener, and
 * tapping the close icon dismisses the dialog and then reports the close. The constructor stores
 * the activity and the role list, then sets the layout, which binds the fields, and only then
 * builds the list, since initRecyclerView needs rvcLayout bound. The inner adapter reads the
 * dialog's roles field directly rather than a copy. Because show refreshes the adapter each time,
 * changes made to that same list object appear when the dialog is opened again.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;

import java.util.List;

public class FunGlobalMemberCenterDialog extends FcCommonDlg {
    @BindView(R.id.closed_view)
    ImageView closedView;
    @BindView(R.id.rvc_layout)
    RecyclerView rvcLayout;
    private MembersRoleDialogAdapter memberAdapter;
    private Activity activity;
    /**
     * May be null; the adapter then reports zero rows.
     */
    private List<Role> roles;
    private RoleSelectListener selectListener;

    public FunGlobalMemberCenterDialog(Activity context, List<Role> roles) {
        super(context);
        this.activity = context;
        this.roles = roles;
        initViews();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvcLayout.setLayoutManager(layoutManager);
        rvcLayout.addItemDecoration(new DividerItemDecoration2(activity, R.color.color_E4E4E4, 1));
        memberAdapter = new MembersRoleDialogAdapter(activity.getBaseContext());
        rvcLayout.setAdapter(memberAdapter);
        // The adapter hands back the item as a plain object, which is cast to Role. selectListener
        // is read at click time, so a listener set after construction still receives clicks.
        memberAdapter.setClickListener((position, item) -> {
            if (selectListener != null) selectListener.onRoleSelected((Role) item);
        });
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Dismisses first and then calls onClosed, so the listener sees a dialog that is already
     * dismissed.
     */
    @OnClick(R.id.closed_view)
    void closedEvent() {
        dismiss();
        if (selectListener != null) selectListener.onClosed();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Rebinds every row on each show, so roles added or changed in the shared list since the last
     * showing are displayed.
     */
    @Override
    public void show() {
        super.show();
        memberAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        setContentView(R.layout.member_filtrate_dialog_center);
        initRecyclerView();
    }

    /**
     * Optional. Without a listener, row taps and closing only dismiss or do nothing else.
     */
    public void setListener(RoleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    class MembersRoleDialogAdapter extends FunRecylerAdapter {

        public MembersRoleDialogAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contactsView = inflater.inflate(R.layout.dialog_adapter_role, parent, false);
            return new MemberRoleViewHolder(contactsView);
        }

        @Override
        public int getItemCount() {
            // A null list gives 0 rows instead of throwing. For example, a list of 3 roles gives 3
            // rows.
            return roles == null ? 0 : roles.size();
        }

        /**
         * After the base binding, getColorCompat fills the row's icon, name and count for this
         * position.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.getColorCompat(position);
        }

        class MemberRoleViewHolder extends BaseViewHolder implements View.OnClickListener {
            @BindView(R.id.role_head)
            FCHeadImageView roleHead;
            @BindView(R.id.role_title)
            TextView roleTitle;
            @BindView(R.id.role_count)
            TextView roleCount;
            /**
             * The position and role are saved at bind time, so onClick reports the item this row
             * currently shows, even after the row is recycled.
             */
            private int position;
            Role role;

            public MemberRoleViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this::onClick);
            }

            @Override
            public void getColorCompat(int position) {
                this.position = position;
                role = roles.get(position);
                // The icon path comes from RoleIconManager for the role's emoji. An empty result
                // falls back to the bundled role_all_icon drawable.
                String iconPath = RoleIconManager.getInstance(MembersRoleDialogAdapter.this.context).getBigIconPath(role.getEmoji());
                if (TextUtils.isEmpty(iconPath)) {
                    PictureService.loadResource(R.drawable.role_all_icon, roleHead);
                } else {
                    PictureService.loadImage(iconPath, roleHead);
                }
                roleTitle.setText(role.getName());
                // Concatenating with an empty string passes the count to setText as text.
                roleCount.setText(role.getMember_count() + "");
            }

            @Override
            public void onClick(View v) {
                // Sends the position and role saved by the last getColorCompat call, and only if
                // the adapter has a listener.
                if (listener != null) listener.onAction(position, role);
            }
        }

    }

    /**
     * Callbacks for the two ways the dialog ends: a row was chosen, or it was closed with the
     * close icon.
     */
    public interface RoleSelectListener {
        void onRoleSelected(Role role);

        void onClosed();
    }
}
