/*
 * Shows a space's roles and lets the user reorder them, open one, or create a new one. On create
 * it reads the space id, sets up the list page and loads the space's roles from the API, then
 * fills the adapter with an "add" entry followed by the normal roles. Dragging an item swaps it
 * locally and sends the whole new order at once. Tapping the add entry swaps the list page for a
 * form, where a name of at least two characters and a chosen icon role enable saving. A successful
 * create reloads the list and returns to the list page. Role-list and role-member sync events also
 * trigger a reload.
 */
package com.veltetro.profilemail.ui.global;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.dlg.FunRoleSelectionDialog;
import com.veltetro.profilemail.base.dlg.RoleSelectionDlg;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.RoleCategoryRes;
import com.veltetro.profilemail.data.RoleRes;
import com.veltetro.profilemail.data.SpacePosition;
import com.veltetro.profilemail.data.event.RoleMemberSync;
import com.veltetro.profilemail.data.event.SpaceRoleListSync;
import com.veltetro.profilemail.data.rsp.SpaceRoleParams;
import com.veltetro.profilemail.ui.global.adapter.GlobalRoleAdapter;
import com.veltetro.profilemail.ui.global.emoji.RoleIconManager;
import com.google.gson.Gson;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GlobalRoleActivity extends CCActivity {
    @BindView(R.id.common_toolbar_cancle)
    ImageView commonToolbarCancle;
    @BindView(R.id.common_toolbar_save)
    TextView commonToolbarSave;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.role_rcv)
    SwipeMenuRecyclerView roleRcv;
    @BindView(R.id.role_tips)
    TextView roleTips;
    @BindView(R.id.role_page1)
    ConstraintLayout rolePage1;
    @BindView(R.id.role_name)
    TextView roleName;
    @BindView(R.id.role_name_edittext)
    XEditText roleNameEdittext;
    @BindView(R.id.role_logo)
    TextView roleLogo;
    @BindView(R.id.logo_head)
    FCHeadImageView logoHead;
    @BindView(R.id.logo_tips)
    TextView logoTips;
    @BindView(R.id.role_choose_layout)
    LinearLayout roleChooseLayout;
    @BindView(R.id.role_page2)
    ConstraintLayout rolePage2;


    /**
     * Id of the space whose roles are shown; it is -1 only until parseIntent swaps in the default
     * space id.
     */
    private long spaceId;

    /**
     * Emojis of both manager and normal roles, rebuilt on every load; they are passed to the
     * selection dialog and to the role info screen.
     */
    private ArrayList<String> roleEmojis=new ArrayList<>();

    private GlobalRoleAdapter roleAdapter;

    private RoleSelectionDlg pendingDialog;

    private FunRoleSelectionDialog roleSelectionDialog;
    /**
     * The role picked in the selection dialog for a new role; it must be non-null before
     * requestCreateRole can run.
     */
    private RoleRes selectedRole;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_role);
        // parseIntent also calls initList, which touches bound views, so it must come after
        // setContentView and before initData fills the adapter.
        parseIntent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are cancelled here so neither outlives the activity.
        if (pendingDialog != null) {
            pendingDialog.cancel();
            pendingDialog = null;
        }
        if(roleSelectionDialog!=null){
            roleSelectionDialog.cancel();
            roleSelectionDialog=null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpaceRoleListSync sync) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleMemberSync sync) {
        initData();
    }


    /**
     * Every reload goes through a full fetch; there is no local patching of the list.
     */
    private void initData() {
        loadSpaceRoles();
    }

    /**
     * Manager roles add only their emoji, normal roles add their emoji and appear in the list, and
     * any other role is skipped. For example, the input [manager A, normal B, normal C, other D]
     * gives emojis [A, B, C] and rows [new-role entry, B, C].
     */
    private void bindRoleData(List<Role> roleList) {
        List<Role> memberRoles = new ArrayList<>();
        List<Role> rolesTmp=new ArrayList<>();
        roleEmojis.clear();
        for(Role role:roleList){
            if(role.isManagerRole()){
                roleEmojis.add(role.getEmoji());
            }else {
               if (role.isNormalRole()) {
                   roleEmojis.add(role.getEmoji());
                   memberRoles.add(role);
               }
            }
        }
        // first entry opens the new-role page
        rolesTmp.add(new Role(-102,this.getString(R.string.new_role)));
        rolesTmp.addAll(memberRoles);
        roleAdapter.setRoles(rolesTmp);
    }

    private void parseIntent() {
        // A missing extra gives -1, which is mapped to the application's default space.
        spaceId = getIntent().getLongExtra("com.veltetro.lava.ui.global.GlobalRoleActivity_id_key", -1L);
        if (spaceId == -1L) {
            spaceId = CCApplication.getInstance().getDefaultSpaceId();
        }
        initList();
    }

    private void initList() {

        rolePage1.setVisibility(View.VISIBLE);
        rolePage2.setVisibility(View.GONE);
        commonToolbarTitle.setText(R.string.role_manager);
        commonToolbarSave.setVisibility(View.GONE);

        // The adapter, layout manager and divider are created only once, so later calls from
        // cancleEvnet do not stack extra decorations; the move listener below is set again on
        // every call.
        if (roleAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            roleRcv.setLayoutManager(linearLayoutManager);
            roleRcv.addItemDecoration(new DividerItemDecoration2(this, R.color.color_E4E4E4, 1, dpToPx(15.0F), dpToPx(15.0F)));
            roleAdapter = new GlobalRoleAdapter(this);
            roleAdapter.setClickListener((position, item) -> onRoleItemClick(position, item));
            roleRcv.setAdapter(roleAdapter);
        }

        roleRcv.setLongPressDragEnabled(true);
        roleRcv.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int srcType = srcHolder.getItemViewType();
                int targetType = targetHolder.getItemViewType();
                // A move between rows of different view types is refused, so items of different
                // kinds never swap places.
                if (srcType != targetType) return false;

                // Adapter positions include header rows, so the header count is subtracted to get
                // list indices. For example, with one header, adapter positions 3 and 4 become
                // indices 2 and 3.
                int fromPosition = srcHolder.getAdapterPosition() - roleRcv.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - roleRcv.getHeaderItemCount();
                Collections.swap(roleAdapter.getRoles(), fromPosition, toPosition);
                roleAdapter.notifyItemMoved(fromPosition, toPosition);
                // Every accepted swap sends the full order to the server immediately, so one drag
                // across several rows sends several requests.
                requestSortRoles();
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {

            }
        });
    }

    private void requestSortRoles() {
        List<Role> roles = roleAdapter.getNormalRoles();
        // With no normal roles there is nothing to order, so no request is sent.
        if (roles == null || roles.isEmpty()) return;

        // positions sent to the server are 1-based
        List<SpacePosition> positions = new ArrayList<>();
        for (int i = 0; i < roles.size(); i++) {
            Role role = roles.get(i);
            // Roles [B, C] become positions (0, B.id, 1) and (0, C.id, 2). The first argument is
            // always 0 here.
            positions.add(new SpacePosition(0L, role.getId(), i + 1));
        }

        String positionParam = new Gson().toJson(positions);
        LogUtil.logError("devuser at sign >>> requestSortRoleDatas()" + positionParam);
        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .modifyRolePositions(spaceId, positionParam)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                // The result of isError is ignored; the local order stays swapped whether or
                // not the server accepts it.
                isError(rsp);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }

    private void showNewRolePage() {
        rolePage1.setVisibility(View.GONE);
        rolePage2.setVisibility(View.VISIBLE);
        commonToolbarTitle.setText(R.string.new_role);
        commonToolbarSave.setVisibility(View.VISIBLE);
        PictureService.loadResource(R.drawable.role_add_icon,logoHead);
    }


    private void loadSpaceRoles() {
        Observable<CommonRsp<SpaceRoleParams>> observable = CCApplication.getInstance().getApiService()
                .fetchSpaceRoles(spaceId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp<SpaceRoleParams>> callback = new HttpCallback<CommonRsp<SpaceRoleParams>>() {
            @Override
            public void onSuccess(CommonRsp<SpaceRoleParams> rsp) {
                // On failure, missing data or an empty role list, the method returns without
                // calling bindRoleData, so the rows already shown stay as they were.
                if (isError(rsp)) return;
                SpaceRoleParams rolesPar = rsp.getData();
                if(null==rolesPar) return;
                List<Role> roles  = rolesPar.getRoles();
                if(null==roles || roles.isEmpty())return;
                bindRoleData(roles);
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(callback);
        // The callback is also handed to the activity's subscribe, besides being attached to the
        // request through subscribeWith.
        subscribe(callback);
    }

    private void onRoleItemClick(int position, Object item) {
        if (item instanceof Role) {
            Role role = (Role) item;
            // The prepended new-role entry opens the form on this page; any other role opens
            // GlobalRoleInfoActivity along with the current emoji list.
            boolean isAdd = role.isAddRole();
            if (isAdd) {
                showNewRolePage();
            } else {
                Intent intent = new Intent(this, GlobalRoleInfoActivity.class);
                intent.putExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_key", role);
                intent.putStringArrayListExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key", roleEmojis);
                startActivity(intent);
            }
        }
    }

    /**
     * This clears the previous attempt so the next visit to the form starts empty with saving
     * disabled.
     */
    private void resetRoleForm(){
        selectedRole=null;
        roleNameEdittext.setText("");
        logoTips.setVisibility(View.VISIBLE);
        commonToolbarSave.setSelected(false);
    }

    private boolean validateRoleForm() {
        // Fewer than two characters keeps saving disabled. For example, "a" fails, and "ab" still
        // fails until a role icon is chosen.
        if(roleNameEdittext.getText().length()<2){
            commonToolbarSave.setSelected(false);
            return false;
        }
        if (selectedRole==null) {
            commonToolbarSave.setSelected(false);
            return false;
        }
        // The save button's selected state mirrors validity; createRoleEvnet checks validity again
        // itself rather than relying on this state.
        commonToolbarSave.setSelected(true);
        return true;
    }

    private void requestCreateRole() {

        Observable<CommonRsp> observable = CCApplication.getInstance().getApiService()
                .createRole(spaceId, roleNameEdittext.getText().toString(),selectedRole.getName())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (!isError(rsp)) {
                    // The list of the shown space is reloaded directly after a create.
                    onEventMainThread(new SpaceRoleListSync());
                    // cancleEvnet runs while the form page is visible, so it returns to the list
                    // and resets the form rather than finishing the activity.
                    cancleEvnet();
                }
                // The server message is shown as a toast for both successful and failed responses.
                CommonUtils.showToast(rsp.getMsg());
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };

        observable.subscribeWith(callback);
        subscribe(callback);
    }


    @OnClick(R.id.common_toolbar_cancle)
    void cancleEvnet() {
        // When the form page is showing, cancel goes back to the list instead of closing the
        // screen.
        if (rolePage2.getVisibility()==View.VISIBLE) {
            initList();
            resetRoleForm();
        } else {
            finish();
        }
    }

    @OnTextChanged(value = R.id.role_name_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nameEditEvent() {
        validateRoleForm();
    }

    @OnClick(R.id.role_choose_layout)
    void chooseRoleEvnet() {
        // Any earlier dialog is cancelled first, so at most one selection dialog exists at a time.
        if(roleSelectionDialog!=null){
            roleSelectionDialog.cancel();
            roleSelectionDialog=null;
        }
        roleSelectionDialog=new FunRoleSelectionDialog(this,roleEmojis);
        roleSelectionDialog.setOnRoleSelectedListener((role) -> {
            // A null selection changes nothing, but the dialog is cancelled in either case.
            if(role!=null) {
                selectedRole = role;
                // The chosen role's big icon is loaded at 24 by 24 dp, and the tip is hidden now
                // that a logo is set.
                PictureService.loadResized(RoleIconManager.getInstance(this).getBigIconPath(role.getBig_icon()), logoHead,dpToPx(24.0F),dpToPx(24.0F));
                logoTips.setVisibility(View.GONE);
                validateRoleForm();
            }
            roleSelectionDialog.cancel();
        });
        List<RoleCategoryRes> roleCategoryResList= RoleIconManager.getInstance(getBaseContext()).getCategories();
        roleSelectionDialog.setCategories(roleCategoryResList);
        roleSelectionDialog.show();
    }

    @OnClick(R.id.common_toolbar_save)
    void createRoleEvnet() {
        // Saving does nothing while the form is invalid, and validation also refreshes the save
        // button's state.
        if(validateRoleForm()){
            requestCreateRole();
        }
    }
}
