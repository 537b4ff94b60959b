/*
 * Shows the current space's creator in a header and pages through the space's managers below it,
 * letting the user remove a manager or open the add-manager screen. onCreate binds the views and
 * sets up the header, adapter and load-more listener. onResume reloads from page 1, and each
 * load-more fetches the next page of up to 50 through listManagers. page is the shared cursor:
 * requestMemberPage reads it, and the success callback advances it or sets it to -1. Clicking a
 * row opens either the remove sheet, whose confirm dialog calls removeRoleMembers, or
 * GlobalRoleMemberAcitivity, depending on the member's type.
 */
package com.veltetro.profilemail.ui.global;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.FlagUtils;
import com.veltetro.profilemail.base.dlg.FunCenterDialog;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.SpaceRoleListSync;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.global.adapter.SetManagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class GlobalSetManagerActivity extends CCActivity {

  @BindView(R.id.common_toolbar_cancle)
  ImageView commonToolbarCancle;
  @BindView(R.id.common_toolbar_title)
  TextView commonToolbarTitle;
  @BindView(R.id.common_toolbar_save)
  TextView commonToolbarSave;
  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;
  @BindView(R.id.manager_hoster_title)
  TextView managerHosterTitle;
  @BindView(R.id.manager_head)
  FCHeadImageView managerHead;
  @BindView(R.id.manager_head_tip)
  ImageView managerHeadTip;
  @BindView(R.id.headlayout)
  RelativeLayout headlayout;
  @BindView(R.id.manager_name)
  TextView managerName;
  @BindView(R.id.manager_role_div_line)
  View managerRoleDivLine;
  @BindView(R.id.manager_layout)
  ConstraintLayout managerLayout;
  @BindView(R.id.role_member_header_layout)
  RelativeLayout roleMemberHeaderLayout;
  @BindView(R.id.manager_members_rcv)
  RecyclerView managerMembersRcv;
  @BindView(R.id.last_members_refresh_layout)
  SmartRefreshLayout lastMembersRefreshLayout;

  /**
   * Created on first use and reused for every later confirmation; onDestroy cancels it so it does
   * not outlive the activity.
   */
  private FunCenterDialog cancelDialog; //取消管理员确认弹窗
  private SetManagerAdapter memberAdapter; //成员列表
  /**
   * The next page to request, starting at 1. A value of -1 means the last page has been loaded and
   * load-more is off until refreshMembers resets it.
   */
  private int page = 1;// 成员列表的请求页码
  /**
   * Set by initCreatorHeader; removeCreatorFromList compares its uid with each record so the
   * creator appears only in the header.
   */
  private User creator; //群主

  private void showRemoveManagerSheet(final SpaceMember member) {
    new ActionSheetDialog(null, null,
            getString(com.ralnovo.fun.emojilibs.R.string.cancel),
            new String[] {
                    getString(R.string.delete_manager)
            },
            null,
            this,
            ActionSheetDialog.ActionSheetStyle.ActionSheet,
            (dlg, which) -> {
              // The sheet offers one action, so only index 0, the delete-manager entry, opens the
              // confirmation; any other value is ignored.
              if (which == 0) {
                showCancelManagerDialog(member);
              }
            })
            .showSheet();
  }

  private boolean canManage() {
    // Passes 0L to getPermissionFlags and tests the result with FlagUtils.isBit4;
    // removeCreatorFromList uses this to decide whether to hide an empty manager section.
    return FlagUtils.isBit4(CCApplication.getApp().getPermissionFlags(0L));
  }

  /**
   * 刷新成员列表
   */
  private void refreshMembers() {
    // page is reset before the request so the success callback replaces the adapter's list instead
    // of appending to it.
    page = 1;
    requestMemberPage();
  }

  private void initCreatorHeader() {
    Space space = CCApplication.getApp().getCurrentSpace();
    // Without a current space the adapter is never created, so later requestMemberPage calls
    // return early and the list stays empty.
    if (space == null) {
      return;
    }
    creator = space.getCreator();
    if (!TextUtils.isEmpty(creator.getAvatar_url())) {
      PictureService.loadResized(creator.getAvatar_url(), managerHead,
              dpToPx(45.0f), dpToPx(45.0f));
    }
    // Pull-to-refresh is off because the list reloads in onResume; the layout drives only
    // load-more.
    lastMembersRefreshLayout.setEnableRefresh(false);
    lastMembersRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestMemberPage());
    managerName.setText(creator.getDisplayNameOrNickName());
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    managerMembersRcv.setLayoutManager(layoutManager);
    memberAdapter = new SetManagerAdapter(this);
    managerMembersRcv.setAdapter(memberAdapter);
    // Rows that are not SpaceMember instances are ignored by the click handler.
    memberAdapter.setClickListener((pos, item) -> {
      if (item instanceof SpaceMember) {
        onMemberClick((SpaceMember) item);
      }
    });
  }

  private void requestMemberPage() {
    Space space = CCApplication.getApp().getCurrentSpace();
    if (space == null || memberAdapter == null) {
      return;
    }
    // Requests the current page with a page size of 50 on the io scheduler and delivers the result
    // on the main thread, where the views and adapter are updated.
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> observable =
            CCApplication.getApp().getApiService().listManagers(space.getId(), page, 50).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>> cb = new HttpCallback<CommonRsp<RspRecordsParams<SpaceMember>>>() {
      @Override
      public void onSuccess(final CommonRsp<RspRecordsParams<SpaceMember>> commonRsp) {
        if (!hasError(commonRsp)) {
          List<SpaceMember> records = commonRsp.getData().records;
          // While page is -1, incoming records are not applied. Example: page 1 with has_more true
          // replaces the list, moves page to 2 and enables load-more. Page 2 with has_more false
          // then appends its records, sets page to -1 and disables load-more.
          if (page > 0) {
            if (records != null) {
              removeCreatorFromList(records);
            }
            if (page == 1) {
              memberAdapter.setMembers(records);
            } else {
              memberAdapter.addMembers(records);
            }
          }
          if (commonRsp.getData().has_more) {
            page++;
            lastMembersRefreshLayout.setEnableLoadMore(true);
          } else {
            page = -1;
            lastMembersRefreshLayout.setEnableLoadMore(false);
          }
        } else {
          CommonUtils.showToast(commonRsp.getMsg());
        }
      }

      @Override
      public void onEnd() {
        super.onEnd();
        // Stops the load-more indicator when the request ends, whether the response carried an
        // error or data.
        lastMembersRefreshLayout.finishLoadMore();
      }
    };
    observable.subscribeWith(cb);
    subscribe(cb);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_global_set_manager);
    ButterKnife.bind(this);
    initCreatorHeader();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (cancelDialog != null) {
      cancelDialog.cancel();
      cancelDialog = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on every resume picks up managers added in GlobalRoleMemberAcitivity once the user
    // returns.
    refreshMembers();
  }

  @OnClick(R.id.common_toolbar_cancle)
  void outEvent() {
    finish();
  }

  public void openAddManager(int show) {
    Role role = CCApplication.getApp().getCurrentSpace().getManagerRole();
    if (role == null) {
      return;
    }
    // The role, the show value and the add_manager title travel as extras; the key strings must
    // match exactly wherever they are read.
    Intent intent = new Intent(this, GlobalRoleMemberAcitivity.class);
    intent.putExtra("com.veltetro.lava.ui.global.MemberRoleActivity_data_key", role);
    //开启添加管理员
    intent.putExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_show_key", show);
    intent.putExtra("com.veltetro.lava.ui.global.GlobalRoleInfoActivity_data_show_title_key", getString(R.string.add_manager));
    startActivity(intent);
  }

  private void removeCreatorFromList(List<SpaceMember> records) {
    if (creator != null) {
      long uid = creator.getUid();
      SpaceMember hostMember = null;
      // Stops at the first record whose uid matches the creator, so at most one entry is removed
      // per page.
      for (SpaceMember member : records) {
        if (member.getUid() == uid) {
          hostMember = member;
          break;
        }
      }
      if (hostMember != null) {
        // The header name is replaced with the nickname from the matching record, which can differ
        // from the display name set in initCreatorHeader.
        managerName.setText(hostMember.getNick_name());
        records.remove(hostMember);
      }
      // Evaluated once per page. Example: if the records hold only the creator and canManage is
      // false, the list becomes empty and the manager header and divider are hidden.
      if (records.isEmpty() && !canManage()) {
        roleMemberHeaderLayout.setVisibility(View.GONE);
        managerRoleDivLine.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 删除管理员
   */
  private void deleteManager(SpaceMember spaceMember) {
    Space mSpace = CCApplication.getApp().getCurrentSpace();
    Role role = mSpace.getManagerRole();
    if (role == null) {
      return;
    }
    // The member's uid is sent as a string by appending an empty string.
    Observable<CommonRsp> observable = CCApplication.getApp().getApiService().removeRoleMembers(
            mSpace.getId(), role.getId(), spaceMember.getUid() + "").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    HttpCallback<CommonRsp> cb = new HttpCallback<CommonRsp>() {
      @Override
      public void onSuccess(CommonRsp commonRsp) {
        if (!hasError(commonRsp)) {
          // On success, SpaceRoleListSync is posted, the member is dropped from the adapter
          // locally and the current space is refreshed; the list itself is not refetched.
          CCApplication.getEventBus().post(new SpaceRoleListSync());
          memberAdapter.removeMember(spaceMember);
          memberAdapter.notifyDataSetChanged();
          CommonUtils.showToastRes(R.string.toast_delete_success);
          CCApplication.getApp().refreshCurrentSpace();
        } else {
          CommonUtils.showToast(commonRsp.getMsg());
        }
      }

      @Override
      public void onEnd() {
        super.onEnd();
      }
    };
    observable.subscribeWith(cb);
    subscribe(cb);
  }

  private void showCancelManagerDialog(SpaceMember spaceMember) {
    if (cancelDialog == null) {
      cancelDialog = new FunCenterDialog(this);
    }
    // Both listeners are reset on each show, so the reused dialog acts on the member passed this
    // time rather than an earlier one.
    cancelDialog.setOkClickListener(v -> {
      deleteManager(spaceMember);
      cancelDialog.dismiss();
    });
    cancelDialog.setCancelClickListener(v -> cancelDialog.dismiss());
    cancelDialog.setTitleText("\u786e\u5b9a\u8981\u53d6\u6d88\u7ba1\u7406\u5458");
    cancelDialog.setDescTextColor(R.color.color_1A1A1A);
    // The description line shows the member's nickname under the fixed title.
    cancelDialog.setDescText(spaceMember.getNick_name());
    cancelDialog.setOkTextColor(R.color.color_eb9d00);
    cancelDialog.show();
  }

  private void onMemberClick(SpaceMember member) {
    int type = member.getType();
    // Any type other than 5 opens the remove sheet; type 5 opens the add-manager screen with show
    // set to 2.
    if (type != 5) {
      showRemoveManagerSheet(member);
    } else {
      openAddManager(2);
    }
  }

}
