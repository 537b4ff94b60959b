/*
 * Shows the settings screen for one circle, held in the Space field `space`, which is read once
 * from the launching intent. It binds the creator header, description, counts, member-card name
 * and two notification switches, and loads the first page of members into a five-column grid. Each
 * user action sends a server request: switches call updateNotifySettings, report choices call
 * reportSpace, the quit row calls quitCircle, and the last grid cell downloads the cover and opens
 * a share panel. Successful updates post RefreshCircleEvent, which this screen also handles by
 * swapping in the event's Space and rebinding every view.
 */
package com.veltetro.profilemail.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.share.ShareSelectionPanelFun;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.UserSetting;
import com.veltetro.profilemail.data.event.ClassifyCircleSyncDone;
import com.veltetro.profilemail.data.event.RefreshCircleEvent;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.ui.circle.adapter.CircleMembersAdapter;
import com.veltetro.profilemail.ui.circle.widget.view.ExpandTextView;
import com.veltetro.profilemail.ui.circle.widget.view.GridSpacingItemDecoration;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * What the screen shows depends on space.isCreator(): creators get the creator header and an
 * advanced-settings entry, while other members get a report entry and a visible quit row.
 */
public class SettingsCircleProfileActivity extends CCActivity {

    @BindView(R.id.settings_circle_toolbar)
    Toolbar settingsCircleToolbar;
    //head
    @BindView(R.id.settings_circle_headlayout)
    LinearLayout mHeadlayout;
    @BindView(R.id.settings_circle_head)
    FCHeadImageView mHead;
    @BindView(R.id.settings_circle_name)
    TextView mName;
    @BindView(R.id.settings_circle_person)
    TextView settingsCirclePerson;

    //members
    @BindView(R.id.settings_circle_div_layout)
    View settingsCircleDivLayout;
    @BindView(R.id.settings_circle_members_head)
    RelativeLayout mMembersHead;
    @BindView(R.id.settings_circle_members_arrow)
    ImageView settingsCircleMembersArrow;
    @BindView(R.id.settings_circle_members_count)
    TextView mMembersCount;
    @BindView(R.id.settings_circle_members_recyclerview)
    RecyclerView mMembersRecyclerview;
    @BindView(R.id.settings_circle_members_div_line)
    View settingsCircleMembersDivLine;

    //desc
    @BindView(R.id.settings_circle_main_div_desclayout)
    View settingsCircleMainDivDesclayout;
    @BindView(R.id.settings_circle_div_desclayout)
    View settingsCircleDivDesclayout;
    @BindView(R.id.settings_circle_desclayout)
    LinearLayout settingsCircleDesclayout;
    @BindView(R.id.settings_circle_desc)
    TextView settingsCircleDesc;
    @BindView(R.id.settings_circle_desc_title)
    TextView settingsCircleDescTitle;
    @BindView(R.id.settings_circle_desc_textview)
    ExpandTextView settingsCircleDescTextview;

    //switch
    @BindView(R.id.settings_circle_switch_layout)
    ConstraintLayout settingsCircleSwitchLayout;
    @BindView(R.id.settings_circle_switch_div_line)
    View settingsCircleSwitchDivLine;

    //article_count
    @BindView(R.id.settings_circle_article_notice_layout)
    RelativeLayout settingsCircleArticleNoticeLayout;
    @BindView(R.id.settings_circle_article)
    TextView settingsCircleArticle;
    @BindView(R.id.settings_circle_article_count)
    TextView mArticleCount;
    @BindView(R.id.settings_circle_article_notice_switch)
    IosSwitchView mArticleNoticeSwitch;

    //person_count
    @BindView(R.id.settings_circle_person_count)
    TextView mPersonCount;
    @BindView(R.id.settings_circle_online_notice_layout)
    RelativeLayout settingsCircleOnlineNoticeLayout;
    @BindView(R.id.settings_circle_online_notice_switch)
    IosSwitchView mOnlineNoticeSwitch;
    //card
    @BindView(R.id.settings_circle_card_layout)
    RelativeLayout mCardLayout;
    @BindView(R.id.settings_circle_card_name)
    TextView mCardName;
    @BindView(R.id.settings_circle_card_arrow)
    ImageView settingsCircleCardArrow;
    //qr_code
    @BindView(R.id.settings_circle_qrcode_img)
    ImageView settingsCircleQrcodeImg;
    @BindView(R.id.settings_circle_qrcode_arrow)
    ImageView settingsCircleQrcodeArrow;

    //setting
    @BindView(R.id.settings_circle_high_setting_text)
    TextView settingsHighText;
    @BindView(R.id.settings_circle_high_setting_layout)
    RelativeLayout mHighSettingLayout;
    @BindView(R.id.settings_circle_setting_arrow)
    ImageView settingsCircleSettingArrow;
    //delete
    @BindView(R.id.settings_circle_delete)
    RelativeLayout mDelete;

    @BindView(R.id.settings_circle_head_arrow)
    ImageView settingsCircleHeadArrow;
    @BindView(R.id.settings_circle_main_layout)
    ConstraintLayout settingsCircleMainLayout;

    /**
     * Created in initViews, filled by loadMembers and read by the grid click listener, which uses
     * its item count to spot the share cell.
     */
    private CircleMembersAdapter memberAdapter;
    /**
     * Most handlers read space.getId() without a null check, so they assume initViews found the
     * intent extra; RefreshCircleEvent can later replace the object.
     */
    private Space space;
    /**
     * Built lazily once and then reused, so its OK listener keeps the space_id passed on the first
     * call.
     */
    FcRCDlg reportDialog;

    /**
     * Offers five report reasons. Indexes 0 to 3 report at once with an empty reason, and index 4
     * opens a text dialog that reports with type 4 and the typed reason.
     */
    private void showReportSheet() {
        new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel),
                new String[]{getString(R.string.report_saorao), getString(R.string.report_cheat),
                        getString(R.string.report_sex), getString(R.string.report_iligal), getString(R.string.report_other)},
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            // A which of -1 sends nothing, so closing the sheet without a choice makes no request.
            if (which == -1) {
                return;
            }
            if (which < 4) {
                reportSpace(space.getId(), which, "");
            } else if (which == 4) {
                showReportDialog(space.getId());
            }
        }
        ).show();

    }

    /**
     * The share info is built from the current space and points at the cover file already on disk,
     * with no thumbnail bitmap. Every panel choice ends in handleShare.
     */
    private void shareSpace(String image_path) {
        ThirdShareInfo shareInfo = CommonUtils.buildSpaceShareInfo(space);
        shareInfo.setImagePath(image_path);
        shareInfo.setBitmap(null);
        ShareSelectionPanelFun sharePanel = new ShareSelectionPanelFun(this);
        sharePanel.hideFunItem();
        sharePanel.setSelectListener((panel, which) -> {
            // Indexes 0 to 4 map to the same platform number; an index this switch does not list
            // reaches handleShare with no platform set here.
            switch (which) {
                case 0:
                    shareInfo.setPlatform(0);
                    break;
                case 1:
                    shareInfo.setPlatform(1);
                    break;
                case 2:
                    shareInfo.setPlatform(2);
                    break;
                case 3:
                    shareInfo.setPlatform(3);
                    break;
                case 4:
                    shareInfo.setPlatform(4);
                    break;
                // Copies the share URL to the clipboard, then still falls through to the
                // handleShare call below the switch.
                case 15:
                    CommonUtils.copyToClipboard(SettingsCircleProfileActivity.this, shareInfo.getUrl());
                    break;
            }
            shareThirdInfo(shareInfo);
        });
        sharePanel.show();
    }

    /**
     * Leaves the circle on the server. Only a response without error marks the local Space as not
     * joined, broadcasts it in a RefreshCircleEvent so listeners can update, and closes the
     * screen.
     */
    private void quitCircle(){
        Observable<CommonRsp> ob = CCApplication.getInstance().getApiService().quitSpace(space.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> httpCallback =new HttpCallback<CommonRsp>(){
            @Override
            public void onSuccess(CommonRsp rsp) {
                if(!hasError(rsp)){
                  space.setJoined(false);
                  CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                  finish();
                    AppUtils.showToastRes(R.string.toast_quit_circle_success);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
                // Posted from onEnd rather than onSuccess, so ClassifyCircleSyncDone goes out
                // together with hiding the loading indicator.
                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                String msg = e.getMessage();
                // A failure is logged and its message shown as a toast; space stays joined and the
                // screen stays open.
                LogUtil.logError("devuser at sign >>> onError()" + msg);
                AppUtils.showToast(msg);
            }
        };
        ob.subscribeWith(httpCallback);
        subscribe(httpCallback);

    }

    /**
     * If the intent has no Space extra this returns before any listener or adapter is set, so
     * memberAdapter stays null and the screen keeps its layout defaults.
     */
    private void initViews() {

        space = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key");
        if (space == null) {
            return;
        }
        // Each switch listener sends a request only when the switch's current state differs from
        // the new one, then forces the state itself. The other switch's current value goes in the
        // same request. Example: article on and online off, turning article off sends feed false
        // and online false.
        mArticleNoticeSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOff(IosSwitchView switchView) {
                if (mArticleNoticeSwitch.isOpened()) {
                    updateNotifySettings(space.getId(), false, mOnlineNoticeSwitch.isOpened());
                }
                mArticleNoticeSwitch.setOpened(false);
            }

            @Override
            public void onTurnedOn(IosSwitchView switchView) {
                if (!mArticleNoticeSwitch.isOpened()) {
                    updateNotifySettings(space.getId(), true, mOnlineNoticeSwitch.isOpened());
                }
                mArticleNoticeSwitch.setOpened(true);
            }
        });
        mOnlineNoticeSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOff(IosSwitchView switchView) {
                if (mOnlineNoticeSwitch.isOpened()) {
                    updateNotifySettings(space.getId(), mArticleNoticeSwitch.isOpened(), false);
                }
                mOnlineNoticeSwitch.setOpened(false);
            }

            @Override
            public void onTurnedOn(IosSwitchView switchView) {
                if (!mOnlineNoticeSwitch.isOpened()) {
                    updateNotifySettings(space.getId(), mArticleNoticeSwitch.isOpened(), true);
                }
                mOnlineNoticeSwitch.setOpened(true);
            }
        });

        settingsCircleToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Five members per row; the decoration adds 10dp, converted to pixels for this screen's
        // density.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mMembersRecyclerview.setLayoutManager(layoutManager);
        mMembersRecyclerview.addItemDecoration(new GridSpacingItemDecoration(0, 0, 0,
                DensityUtil.dpToPx(this, 10.0F)));
        memberAdapter = new CircleMembersAdapter(this);
        // A User item opens that user's profile. Any other item shares only when it is the last
        // position: with 10 items, only position 9 starts downloadCoverAndShare.
        memberAdapter.setClickListener((position, object) -> {
            if (object instanceof User) {
                User user = (User) object;
                if (user == null) {
                    return;
                }
                Navigator.openUserProfile(this, user.getUid());
            } else {
                if (position == memberAdapter.getItemCount()-1) {
                    downloadCoverAndShare();
                }
            }
        });

        mMembersRecyclerview.setAdapter(memberAdapter);
        // Runs last, so the adapter and switch listeners exist before the first bind and before
        // members load.
        bindSpaceInfo();

    }

    /**
     * Binds every view from `space`. It is called at startup and on every RefreshCircleEvent, and
     * each call requests members page 1 again.
     */
    private void bindSpaceInfo(){
        if(space==null){
            return;
        }
        loadMembers(space.getId(), 1);
        if(space.getCreator()!=null){
            if(!TextUtils.isEmpty(space.getCreator().getAvatar_url())){
                PictureService.loadImage(space.getCreator().getAvatar_url(),mHead);
            }
            mName.setText(space.getCreator().getDisplayNameOrNickName());
            settingsCircleDesc.setText(space.getCreator().getSignature());
        }
        settingsCircleDescTextview.setText(space.getDescription());

        // The creator header, its arrow and its divider are shown only to the creator of the
        // circle.
        settingsCircleHeadArrow.setVisibility(space.isCreator()?View.VISIBLE:View.GONE);
        mHeadlayout.setVisibility(space.isCreator()?View.VISIBLE:View.GONE);
        settingsCircleDivLayout.setVisibility(space.isCreator()?View.VISIBLE:View.GONE);

        // INVISIBLE rather than GONE, so the creator's hidden quit row still takes its room in the
        // layout.
        mDelete.setVisibility(space.isCreator()? View.INVISIBLE:View.VISIBLE);
        // The same row reads as advanced settings for creators and as report for others, which
        // matches the branch in startHightSettingActivity.
        settingsHighText.setText(space.isCreator() ? R.string.high_settting : R.string.circle_report);
        mDelete.setVisibility(space.isCreator() ? View.INVISIBLE : View.VISIBLE);
        // Counts are written only when the display string is non-empty; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(space.getDisplayMemberCount())) {
            mPersonCount.setText(space.getDisplayMemberCount());
            mMembersCount.setText(space.getDisplayMemberCount());
        }
        if (!TextUtils.isEmpty(space.getDisplayPosterCount())) {
            mArticleCount.setText(space.getDisplayPosterCount());
        }
        // The member-card name falls back to the signed-in user's display name when there is no
        // setting or its nickname is empty.
        UserSetting setting = space.getUser_setting();
        if (setting != null) {
            if (!TextUtils.isEmpty(setting.getNick_name())) {
                mCardName.setText(setting.getNick_name());
            } else {
                mCardName.setText(CCApplication.getInstance().getCurrentUser().getDisplayNameOrNickName());
            }
            // A switch is on only when the stored string equals "1"; any other value leaves it
            // off.
            mArticleNoticeSwitch.setOpened(setting.getFeed_notify().equals("1"));
            mOnlineNoticeSwitch.setOpened(setting.getShow_online().equals("1"));
        } else {
            mCardName.setText(CCApplication.getInstance().getCurrentUser().getDisplayNameOrNickName());
        }
    }

    /**
     * Shares the circle cover as an image file. A file already in the cache directory is shared at
     * once; otherwise it is downloaded first. A failed download only reaches the parent handler,
     * so no share panel opens.
     */
    private void downloadCoverAndShare() {
        initShareHelper();
        if (space == null) {
            return;
        }
        String url = space.getCover_url();
        // The file name comes from the URL's hashCode, so the same cover URL maps to the same
        // path, and a second tap reuses the cached file without downloading again.
        String download_path = getCacheDir().getPath() + File.separator + url.hashCode();
        File download_file = new File(download_path);
        if (download_file.exists()) {
            shareSpace(download_path);
            return;
        }
        CCApplication.getInstance().getRetrofitClient().download(url, download_file)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new TransferObserver() {
            @Override
            public void onProgress(TransferEvent event) {
                super.onProgress(event);
            }

            @Override
            public void onSuccess2(TransferEvent event) {
                // Sharing starts only after the download reports success, so the panel always gets
                // a file that exists.
                shareSpace(download_path);
            }

            @Override
            public void onFailure(String reason) {
                super.onFailure(reason);
            }
        });

    }

    @OnClick(R.id.settings_circle_head)
    protected void clickCreatorHead(){
        // Opens the creator by creator_id on the Space, not by the creator object used for the
        // header.
        Navigator.openUserProfile(this,space.getCreator_id());
    }

    @OnClick(R.id.settings_circle_delete)
    protected void deleteSettingActivity(){
        quitCircle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_circle);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Keeps the current Space when the event carries none, but rebinds either way, which also
     * reloads the members list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent event) {
        Space refresh_space = event.getSpace();
        if(refresh_space!=null){
            this.space = refresh_space;
        }
        bindSpaceInfo();
    }

    @OnClick(R.id.settings_circle_card_layout)
    protected void startEditNameActivity(){
        Intent intent =new Intent(this, EditCircleInfoActivity.class);
        // Opens the shared edit screen in style 100 with this Space and the member-card title.
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key",getString(R.string.circle_member_card_desc));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key",100);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key",space);
        startActivity(intent);
    }

    @OnClick(R.id.settings_circle_high_setting_layout)
    protected void startHightSettingActivity(){
      // Creators get the advanced settings screen; everyone else gets the report sheet from the
      // same row.
      if(space.isCreator()){
          Intent intent =new Intent(this, CircleHighSettingActivity.class);
          intent.putExtra("com.veltetro.fun.ui.circle.CircleHighSettingActivity_data_key",space);
          startActivity(intent);
      }else {
          showReportSheet();
      }
    }

    @OnClick(R.id.settings_circle_members_head)
    protected void startMembersActivity(){
        Intent intent =new Intent(this, MembersCircleActivity.class);
        // Passes the Space under the edit screen's data key string, so MembersCircleActivity has
        // to read that key.
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key",space);
        startActivity(intent);
    }

    /**
     * Sends both notification flags as 1 or 0. The API call takes show_online before feed_notify,
     * so feed true and online false sends ("", id, 0, 1).
     */
    private void updateNotifySettings(long id, boolean feed_notify, boolean show_online) {
        Observable<CommonRsp> ob = CCApplication.getInstance().getProfileService()
                .updateCircleSetting("", id, (long) (show_online ? 1 : 0), (long) (feed_notify ? 1 : 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                // On success it writes show_online into the local setting, sends the same update
                // again with int flags, then writes feed_notify and posts RefreshCircleEvent. When
                // the second request succeeds it repeats both writes and posts the event again.
                if (!hasError(rsp)) {
                    if (space != null) {
                        UserSetting setting = space.getUser_setting();
                        if (setting != null) {
                            setting.setShow_online("" + (show_online ? 1 : 0));
                            Observable<CommonRsp> ob = CCApplication.getInstance().getProfileService()
                                    .updateCircleSetting("", id, show_online ? 1 : 0, feed_notify ? 1 : 0)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                            HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
                                @Override
                                public void onSuccess(CommonRsp rsp) {
                                    if (!hasError(rsp)) {
                                        if (space != null) {
                                            UserSetting setting = space.getUser_setting();
                                            if (setting != null) {
                                                setting.setShow_online("" + (show_online ? 1 : 0));
                                                setting.setFeed_notify("" + (feed_notify ? 1 : 0));
                                                // Writing the changed setting back into space means
                                                // the rebind that RefreshCircleEvent triggers shows
                                                // the switches in their new state.
                                                space.setUser_setting(setting);
                                            }
                                        }
                                        CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                                    }
                                }

                                @Override
                                public void onEnd() {
                                    super.onEnd();
                                    hideLoading();
                                }

                                @Override
                                protected void onStart() {
                                    super.onStart();
                                    // Each request shows the network loader when it starts and
                                    // hides it in onEnd.
                                    showNetLoading();
                                }
                            };
                            ob.subscribeWith(httpCallback);
                            subscribe(httpCallback);
                            setting.setFeed_notify("" + (feed_notify ? 1 : 0));
                            space.setUser_setting(setting);
                        }
                    }
                    CCApplication.getEventBus().post(new RefreshCircleEvent(space));
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }
        };
        ob.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * Asks for a free-text reason for report type 4. An empty input does nothing and leaves the
     * dialog open; otherwise the dialog closes and the report is sent.
     */
    private void showReportDialog(long space_id) {
        if (reportDialog == null) {
            reportDialog = new FcRCDlg(this);
            reportDialog.setTitleText(getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            reportDialog.setOkButton(getString(R.string.submit), v -> {
                String report_reason = reportDialog.getInputText();
                if (TextUtils.isEmpty(report_reason)) {
                    return;
                }
                reportDialog.dismiss();
                reportSpace(space_id, 4, report_reason);
            });
        }
        reportDialog.show();
    }


    /**
     * Requests one page of at most 9 members. The adapter's list is replaced only when the
     * response has no error and both data and records are non-null, so a failed load keeps the
     * members already shown.
     */
    private void loadMembers(long id, int page) {
        Observable<CommonRsp<RspRecordsParams<User>>> ob = CCApplication.getInstance().getProfileService().listCircleMembers(id, page, 9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<RspRecordsParams<User>>> httpCallback = new HttpCallback<CommonRsp<RspRecordsParams<User>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                if (!hasError(rsp)) {
                    RspRecordsParams<User> params = rsp.getData();
                    List<User> space_records;
                    if (params != null) {
                        space_records = params.records;
                         if(space_records!=null){
                             memberAdapter.setMembers(space_records);
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            protected void onStart() {
                super.onStart();
                showNetLoading();
            }
        };
        ob.subscribeWith(httpCallback);
        subscribe(httpCallback);
    }

    /**
     * The sheet index or 4 is passed through CommonUtils.getNextStep before it is sent. A response
     * without error goes to handleResponse, and no loader is shown for this request.
     */
    private void reportSpace(long id, int type, String reason) {
        Observable<CommonRsp> ob = CCApplication.getInstance().getApiService().reportSpace(id, CommonUtils.getReportType(type), reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp> httpCallback = new HttpCallback<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp rsp) {
                if (!hasError(rsp)) {
                    isError(rsp);
                }
            }
        };
        ob.subscribeWith(httpCallback);
        subscribe(httpCallback);

    }
}
