/*
 * Lets the user choose which roles of the current space hold one of three channel permissions,
 * picked by the show type in the launching intent. onCreate binds views and builds the list, then
 * reads the channel and requests the space roles. When that request ends, applyRoles marks the
 * roles that already hold the permission and picks between the everyone panel and the
 * selected-roles panel. Tapping done turns the choice into granted and removed role-id strings and
 * sends them with the permission value. On success it posts a ChannelDetailSync event and closes.
 */
package com.veltetro.profilemail.ui.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.recycler.DividerItemDecoration2;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.Channel;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.ChannelDetailSync;
import com.veltetro.profilemail.data.rsp.SpaceRoleParams;
import com.veltetro.profilemail.ui.im.adapter.ChannelPerssionAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:频道权限界面
 */

public class ChannelPerssionActivity extends CCActivity {

    @BindView(R.id.common_toolbar_cancle)
    TextView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_done)
    TextView commonToolbarDone;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.perm_title)
    TextView permTitle;
    @BindView(R.id.layout1_head)
    ImageView layout1Head;
    @BindView(R.id.layout1_title)
    TextView layout1Title;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.layout2_head)
    ImageView layout2Head;
    @BindView(R.id.layout2_title)
    TextView layout2Title;
    @BindView(R.id.layout2_arrow)
    ImageView layout2Arrow;
    @BindView(R.id.layout2)
    RelativeLayout layout2;
    @BindView(R.id.perm_content)
    ConstraintLayout permContent;
    @BindView(R.id.perm_rcv)
    RecyclerView permRcv;
    @BindView(R.id.perm_no_other_role)
    TextView permNoOtherRole;

    private ChannelPerssionAdapter adapter;
    private Channel channel;
    private int showType;
    /**
     * Roles that currently hold the chosen permission, taken from the channel. It stays null when
     * the show type is not 1, 2 or 3.
     */
    private List<Role> roles;
    /**
     * Sent unchanged to the server with the role changes.
     */
    private long permissionValue;
    /**
     * True when the everyone panel (layout1) is chosen, false for the role list (layout2). The two
     * panel clicks and applyRoles set it.
     */
    private boolean showAll;
    /**
     * Holds the server's space roles, or the current space's cached roles if findAllRole runs
     * while this is still empty.
     */
    private List<Role> spaceRoles;
    private List<Role> filteredRoles;

    /**
     * Must run before initData, which calls adapter.setChannel.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // vertical orientation
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        permRcv.setLayoutManager(layoutManager);
        permRcv.addItemDecoration(new DividerItemDecoration2(this, R.color.color_E4E4E4, 1));
        adapter = new ChannelPerssionAdapter(this);
        permRcv.setAdapter(adapter);
        commonToolbarDone.setSelected(true);

        // The no-other-role hint reads the current space's cached roles, not the list loaded from
        // the server later.
        boolean hasNormalRole = hasNormalRole();
        permNoOtherRole.setVisibility(hasNormalRole ? View.GONE : View.VISIBLE);

    }


    private void initData() {
        channel = getIntent().getParcelableExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_data_type");
        // Without a channel, loadSpaceRoles is never called, so the list stays empty and
        // applyRoles never runs.
        if (channel == null) return;
        adapter.setChannel(channel);
        // The default 0 matches no case, which leaves the title unset and roles null.
        showType = getIntent().getIntExtra("com.veltetro.lava.ui.im.ChannelPerssionActivity_show_type", 0);

        switch (showType) {
            case 3:
                commonToolbarTitle.setText(getString(R.string.chanle_in_permission));
                roles = channel.getChannelInRoles();
                permissionValue = channel.getChannelInValue();
                break;
            case 1:
                commonToolbarTitle.setText(getString(R.string.send_msg_permission));
                roles = channel.getChannelSendMsgRoles();
                permissionValue = channel.getChannelSendMsgValue();
                break;
            case 2:
                commonToolbarTitle.setText(getString(R.string.at_all_msg_permission));
                roles = channel.getChannelMsgAllRoles();
                permissionValue = channel.getChannelMsgAllValue();
                break;
        }

        // Runs after roles is set, so the request's end callback hands the granted list to the
        // adapter.
        loadSpaceRoles();
    }

    /**
     * Builds two comma-joined id strings, one of roles to grant and one of roles to remove. It
     * closes without a request when there is nothing to send.
     */
    private void submitPermission(){

        StringBuilder grantedIds = new StringBuilder();
        StringBuilder removedIds = new StringBuilder();

        Space space = CCApplication.getInstance().getCurrentSpace();
        Role allRole = findAllRole();
        // Whether the everyone role is already granted. It decides the no-op case in everyone mode
        // and the revoke in selected mode.
        boolean contained = roles.contains(allRole);
        // Everyone mode: if the everyone role is already granted, nothing changes. Otherwise it is
        // granted, and every normal role in roles is removed. Example: roles [normal 5, manager 7]
        // with everyone role 9 gives granted "9" and removed "5,".
        if (showAll){
            if (allRole != null){
                if (contained){
                    finish();
                    return;
                }else {
                    grantedIds.append(allRole.getId());
                }
            }
            for (Role role:roles){
                if (role.isNormalRole()){
                    removedIds.append(role.getId());
                    removedIds.append(",");
                }
            }
        }else {
            // Selected mode takes the adapter's added and removed roles. Example: added [2] and
            // removed [4, 6], with everyone role 9 granted, gives granted "2," and removed
            // "4,6,9".
            List<Role> addedRoles = adapter.getAddedRoles();
            List<Role> removedRoles = adapter.getRemovedRoles();

            if (addedRoles != null && !addedRoles.isEmpty()){
                for (Role role : addedRoles) {
                    grantedIds.append(role.getId());
                    grantedIds.append(",");
                }
            }

            if (removedRoles != null && !removedRoles.isEmpty()){
                for (Role role : removedRoles) {
                    removedIds.append(role.getId());
                    removedIds.append(",");
                }
            }

            if (contained){
                removedIds.append(allRole.getId());
            }
        }

        // With no change in either direction, no request is made.
        if (grantedIds.length() == 0 && removedIds.length() == 0){
            finish();
            return;
        }

        Observable<CommonRsp> observable = CCApplication.getInstance().getProfileService()
                .operateRolePermissions(space.getId(), channel.getId(), grantedIds.toString(), removedIds.toString(), permissionValue)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp obj) {
                // Only a response without an error refreshes the channel, shows the server's
                // message and closes. Otherwise the screen stays open.
                if (!hasError(obj)) {
                    CCApplication.getEventBus().post(new ChannelDetailSync(channel.getId()));
                    CommonUtils.showToast(obj.getMsg());
                    finish();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe((io.reactivex.disposables.Disposable) httpCallback);
    }

    /**
     * Requests the current space's roles and shows only its manager and normal roles in the list.
     */
    private void loadSpaceRoles(){

        Space space = CCApplication.getInstance().getCurrentSpace();

        Observable<CommonRsp<SpaceRoleParams>> observable = CCApplication.getInstance().getProfileService()
                .fetchSpaceRoles(space.getId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<SpaceRoleParams>> httpCallback = new HttpCallback<CommonRsp<SpaceRoleParams>>() {
            @Override
            public void onSuccess(CommonRsp<SpaceRoleParams> obj) {
                if (!hasError(obj)) {
                    if (obj.getData() != null){
                        spaceRoles = obj.getData().getRoles();
                        // A missing or empty list leaves the adapter's roles as they were.
                        if (spaceRoles != null && !spaceRoles.isEmpty()){
                            filteredRoles = filterRoles(spaceRoles);
                            adapter.setRoles(filteredRoles);
                        }

                    }
                }
            }

            @Override
            public void onEnd() {
                // applyRoles is called from onEnd, not onSuccess, so it does not depend on the
                // success branch having filled the list.
                super.onEnd();
                applyRoles();
            }
        };
        observable.subscribeWith(httpCallback);
        subscribe((io.reactivex.disposables.Disposable) httpCallback);
    }


    /**
     * Only the chosen panel's head icon is visible. INVISIBLE keeps the other icon's space.
     * Everyone mode shows the down arrow and hides the list; selected mode shows the up arrow and
     * the list.
     */
    private void updateShowType(){
        if (showAll){
            layout1Head.setVisibility(View.VISIBLE);
            layout2Head.setVisibility(View.INVISIBLE);

            layout2Arrow.setImageResource(R.drawable.arrow_down_icon);
            permRcv.setVisibility(View.GONE);
        }else {
            layout2Head.setVisibility(View.VISIBLE);
            layout1Head.setVisibility(View.INVISIBLE);

            layout2Arrow.setImageResource(R.drawable.arrow_up_icon);
            permRcv.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    private Role findAllRole(){
        Role allRole = null;
        if (spaceRoles == null || spaceRoles.isEmpty()){
            spaceRoles = CCApplication.getInstance().getCurrentSpace().getRoles();
        }
        if (spaceRoles == null) return null;
        for (Role role : spaceRoles){
            if (role.isAllRole()){
                allRole = role;
                break;
            }
        }

        return allRole;
    }

    /**
     * Stops at the first normal role found. A null or empty role list gives false.
     */
    private boolean hasNormalRole(){
        boolean has = false;
        List<Role> spaceRoles = CCApplication.getInstance().getCurrentSpace().getRoles();
        if (spaceRoles != null && !spaceRoles.isEmpty()){
            for (Role role : spaceRoles){
                if (role.isNormalRole()){
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * ButterKnife.bind must come before initRecyclerView, which uses the bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_perssion);
        ButterKnife.bind(this);
        initRecyclerView();
        initData();
    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvent(){
        finish();
    }

    @OnClick(R.id.common_toolbar_done)
    void doneEvent(){
        submitPermission();

    }

    /**
     * The panel clicks only switch the view state. Nothing is sent until done is tapped.
     */
    @OnClick(R.id.layout1)
    void showAllEvent(){
        showAll = true;
        updateShowType();
    }

    @OnClick(R.id.layout2)
    void showPartEvent(){
        showAll = false;
        updateShowType();
    }


    /**
     * Hands roles to the adapter even when null. showAll is only ever set to true here. With no
     * granted roles, updateShowType is not called, so the layout's initial visibility stays.
     */
    public void applyRoles(){
        adapter.setGrantedRoles(roles);
        if (roles != null && ! roles.isEmpty()){
            for (Role role:roles){
                // type 3: the role covering everyone
                if (role.getType() == 3){
                    showAll = true;
                    break;
                }
            }
            updateShowType();
        }
    }

    /**
     * Returns a new list of only the manager and normal roles, in input order. Null or empty input
     * gives an empty list, never null.
     */
    public List<Role> filterRoles(List<Role> roles) {
        List<Role> filteredRoles = new ArrayList<>();
        if (roles != null && !roles.isEmpty()) {
            for (Role role : roles) {
                if (role.isManagerRole() || role.isNormalRole()) {
                    filteredRoles.add(role);
                }
            }
        }
        return filteredRoles;
    }
}
