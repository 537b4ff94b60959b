/*
 * Builds its screen in code, a bar with the member's name and a save button over a role list, then
 * loads every role of the space and marks each one the member owns. MemberRoleAdapter holds the
 * ticks and reports the changed ids, and refreshSaveButton turns these into the save button's
 * state. saveRoles sends one remove or add request per changed role, one after another, and closes
 * the screen only when no reply reported a failure.
 */
package com.veltetro.profilemail.ui.global;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.rsp.SpaceRoleParams;
import com.veltetro.profilemail.ui.global.adapter.MemberRoleAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets which roles of the space a member holds: every role of the space with a tick for the ones
 * the member has; "save" applies the changes. Opened with the SpaceMember under
 * "com.veltetro.lava.ui.global.MemberRoleActivity_data_key".
 */
public class MemberRoleActivity extends CCActivity {
    /**
     * The member being edited: its roles give the starting ticks, and its space id and uid address
     * every request.
     */
    private SpaceMember member;
    private MemberRoleAdapter adapter;
    private TextView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = getIntent().getParcelableExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key");
        // Without the parcel there is nothing to edit, so the screen closes before any view is
        // built, and the return keeps later steps away from the null member.
        if (member == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp padding on every side of the bar.
        int padding = dpToPx(16f);
        bar.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setTextSize(18f);
        title.setText(member.getDispalyNameInSapce());
        // Width 0 with weight 1 gives the title all the room left of the save button.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        saveButton = new TextView(this);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(v -> saveRoles());
        bar.addView(saveButton);
        root.addView(bar);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberRoleAdapter(this);
        list.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the height under the bar.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Sets the save button's starting state from the adapter before any roles arrive.
        refreshSaveButton();
        loadRoles();
    }

    private void loadRoles() {
        HttpCallback<CommonRsp<SpaceRoleParams>> callback = new HttpCallback<CommonRsp<SpaceRoleParams>>() {
            @Override
            public void onSuccess(CommonRsp<SpaceRoleParams> rsp) {
                // A failed or empty reply leaves the list empty, with no message to the user.
                if (rsp.getCode() != 0 || rsp.getData() == null || rsp.getData().getRoles() == null) {
                    return;
                }
                // Ids of the roles the member already holds; a null roles list means none.
                List<Long> owned = new ArrayList<>();
                if (member.getRoles() != null) {
                    for (Role role : member.getRoles()) {
                        owned.add(role.getId());
                    }
                }
                for (Role role : rsp.getData().getRoles()) {
                    // A space role is ticked when its id is among the owned ids; e.g. owned [3, 7]
                    // with space roles 3, 5 and 7 ticks 3 and 7.
                    role.setHave(owned.contains(role.getId()));
                }
                adapter.setRoles(rsp.getData().getRoles());
                // Checks save again once the adapter holds the loaded roles.
                refreshSaveButton();
            }
        };
        CCApplication.getInstance().getProfileService().fetchSpaceRoles(member.getSpace_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscribe(callback);
    }

    /** Save is enabled only while the ticks differ from the roles the member has. */
    public void refreshSaveButton() {
        boolean changed = !adapter.getRemovedIds().isEmpty() || !adapter.getAddedIds().isEmpty();
        // A disabled save button is also dimmed to half alpha.
        saveButton.setEnabled(changed);
        saveButton.setAlpha(changed ? 1f : 0.5f);
    }

    private void saveRoles() {
        long spaceId = member.getSpace_id();
        // The member id is sent as the uid in string form.
        String memberId = String.valueOf(member.getUid());
        List<Observable<CommonRsp>> requests = new ArrayList<>();
        // The adapter's getRemovedIds holds owned roles now unticked, getAddedIds unowned roles
        // now ticked.
        for (Long roleId : adapter.getRemovedIds()) {
            requests.add(CCApplication.getInstance().getProfileService().removeRoleMembers(spaceId, roleId, memberId));
        }
        for (Long roleId : adapter.getAddedIds()) {
            requests.add(CCApplication.getInstance().getProfileService().addRoleMembers(spaceId, roleId, memberId));
        }
        // With no changes no request is made and the screen stays open.
        if (requests.isEmpty()) {
            return;
        }
        HttpCallback<CommonRsp> callback = new HttpCallback<CommonRsp>() {
            // Message of the first failing reply; later failures do not overwrite it.
            private String failure;

            @Override
            protected void onStart() {
                super.onStart();
                // One loading indicator covers the whole chain of requests.
                showNetLoading();
            }

            @Override
            public void onSuccess(CommonRsp rsp) {
                // A non-zero code records a failure, but the chain goes on to the next request.
                if (rsp.getCode() != 0 && failure == null) {
                    failure = TextUtils.isEmpty(rsp.getMsg()) ? getString(R.string.operate_failure) : rsp.getMsg();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                if (failure == null) {
                    CommonUtils.showToast(getString(R.string.operate_sucess));
                    finish();
                } else {
                    CommonUtils.showToast(failure);
                }
            }
        };
        // concat subscribes to each request only after the one before completes, so removals run
        // before additions, one at a time. An error signal from any request ends the chain, and
        // the requests after it are not sent.
        Observable.concat(requests)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
        subscribe(callback);
    }
}
