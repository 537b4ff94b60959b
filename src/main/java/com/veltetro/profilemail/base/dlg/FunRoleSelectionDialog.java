/*
 * Presents a bottom sheet that lists role categories, each with a six-column grid of role icons,
 * and reports a chosen role to an OnRoleSelectedListener. The constructor inflates and binds the
 * layout and builds an empty outer list; setCategories must then be called to fill it. The outer
 * adapter binds one category per row, and each row builds its own inner adapter over that
 * category's roles. Names passed in selectedNames are drawn faded and cannot be clicked.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.RoleCategoryRes;
import com.veltetro.profilemail.data.RoleRes;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;

import java.util.ArrayList;
import java.util.List;

public class FunRoleSelectionDialog extends BottomDialog {


    private OnRoleSelectedListener listener;

    private List<RoleCategoryRes> categories;

    private RoleCategoryAdapter categoryAdapter;

    /**
     * Replaced by the caller's list when one is given; that list is held by reference, not copied,
     * so later changes to it affect rows bound afterwards.
     */
    private List<String> selectedNames = new ArrayList<>();

    @BindView(R.id.selection_title)
    TextView selectionTitle;

    @BindView(R.id.role_page_close)
    ImageView rolePageClose;

    @BindView(R.id.role_recycler)
    RecyclerView roleRecycler;

    private Activity activity2;

    public FunRoleSelectionDialog(@NonNull Activity activity, List<String> selectedNames) {
        super(activity);
        activity2 = activity;
        // A null argument keeps the empty list, so the contains checks made during binding never
        // meet null.
        if(selectedNames != null)
            this.selectedNames = selectedNames;
        initView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after inflation fills the @BindView fields that initRecycler uses right away.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.role_page_close)
    void closedEvent() {
        this.dismiss();
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(), docking the sheet to the bottom edge
        // at full screen width, with its height following the content.
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);     //设置生效
    }

    private void initView() {
        setContentView(R.layout.dialog_seletion_layout);
        initRecycler();
    }

    private void initRecycler() {
        // The adapter reads this same list instance, so setCategories must refill it in place
        // rather than replace it.
        categories = new ArrayList<>();
        LinearLayoutManager meLayoutManager = new LinearLayoutManager(activity2);
        roleRecycler.setLayoutManager(meLayoutManager);
        categoryAdapter = new RoleCategoryAdapter(activity2);
        // Only RoleRes items reach the dialog listener, and nothing happens if no listener has
        // been set.
        categoryAdapter.setClickListener((position, item) -> {
            if (item instanceof RoleRes && listener != null) {
                listener.onRoleSelected((RoleRes) item);
            }
        });
        roleRecycler.setAdapter(categoryAdapter);
    }

    public void setCategories(List<RoleCategoryRes> categories) {
        // Null or empty input leaves the current categories untouched, yet the adapter is still
        // refreshed.
        if (categories != null && !categories.isEmpty()) {
            this.categories.clear();
            this.categories.addAll(categories);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    public void setOnRoleSelectedListener(OnRoleSelectedListener listener) {
        this.listener = listener;
    }

    class RoleCategoryAdapter extends FunRecylerAdapter {

        public RoleCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Hands the per-row work to the holder's getColorCompat, passing the row position.
            holder.getColorCompat(position);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.role_seletor_item, parent, false);
            return new RoleResViewHolder(v);
        }
    }


    class RoleResViewHolder extends BaseViewHolder {

        @BindView(R.id.role_content_title)
        TextView roleContentTitle;

        @BindView(R.id.role_content_recycler)
        RecyclerView roleContentRecycler;

        private RoleCategoryRes category;

        private GridSpacingItemDecoration decoration;

        public RoleResViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void getColorCompat(int position) {
            // A fresh six-column grid layout manager and a new inner adapter are built on every
            // bind, so a recycled row never shows the previous category's roles.
            category = categories.get(position);
            roleContentTitle.setText(category.getCategory());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity2, 6) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            roleContentRecycler.setLayoutManager(gridLayoutManager);
            // a recycled holder already carries the decoration from its previous bind
            if (decoration != null) {
                roleContentRecycler.removeItemDecoration(decoration);
            }
            // Only the last argument is non-zero: 10dp converted to pixels by DensityUtil for this
            // activity.
            decoration = new GridSpacingItemDecoration(0, 0, 0, DensityUtil.dpToPx(activity2, 10F));
            roleContentRecycler.addItemDecoration(decoration);
            RoleResItemAdapter adapter = new RoleResItemAdapter(activity2, category.getValue());
            adapter.setClickListener(listener);
            roleContentRecycler.setAdapter(adapter);
        }
    }

    class RoleResItemAdapter extends FunRecylerAdapter {

        private List<RoleRes> roles;

        public RoleResItemAdapter(Activity activity, List<RoleRes> ress) {
            super(activity);
            // A null or empty role list becomes a new empty list, so getItemCount returns 0
            // instead of failing.
            if (ress != null && !ress.isEmpty()) {
                this.roles = ress;
            } else {
                this.roles = new ArrayList<>();
            }
        }

        @Override
        public int getItemCount() {
            return roles.size();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.list_item_headview_36dp, parent, false);
            return new RoleResItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.getColorCompat(position);
        }

        class RoleResItemViewHolder extends BaseViewHolder implements View.OnClickListener {
            private RoleRes role;

            private int position;

            @BindView(R.id.item_head)
            FCHeadImageView imageView;

            public RoleResItemViewHolder(View view) {
                super(view);
            }

            @Override
            public void getColorCompat(int position) {
                // The position is stored so that onClick can report which cell was tapped.
                this.position = position;
                role = roles.get(this.position);
                PictureService.loadResized(RoleIconManager.getInstance(RoleResItemAdapter.this.context).getIconPath(role.getBig_icon()), imageView, dpToPx(36f), dpToPx(36f));
                // Both branches set the alpha and the click listener, because a recycled holder
                // may still carry the other state from its previous role.
                if(selectedNames.contains(role.getName())) {
                    // A role already in selectedNames is shown at 30% opacity with no click
                    // listener, so it cannot be picked again.
                    imageView.setAlpha(0.3f);
                    rootView.setOnClickListener(null);
                } else {
                    imageView.setAlpha(1f);
                    rootView.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View view) {
                // The stored position and role are passed on only when listener is non-null.
                if(listener != null) {
                    listener.onAction(position, role);
                }
            }
        }
    }

    /**
     * Receives the RoleRes chosen from the grid; the dialog stays open after a selection.
     */
    public interface OnRoleSelectedListener {
        void onRoleSelected(RoleRes role);
    }
}
