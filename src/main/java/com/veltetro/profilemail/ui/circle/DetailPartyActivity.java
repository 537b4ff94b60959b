/*
 * Shows the details of one chat box, loaded from the local database by the id in the launching
 * intent. A one-to-one chat shows the other user's profile; a group ("party") shows its cover,
 * name, description and member avatars. onCreate binds the views, loads the chat box and then
 * builds the screen, and every handler afterwards relies on chatBox being set. The pin-to-top and
 * mute switches, exit, report and cover change each send a socket request whose observer hides
 * loading when it ends. Owner-only actions check isOwner first. A cover change runs through the
 * camera or gallery, then crop, upload and a cover-update request, linked by onActivityResult.
 */
package com.veltetro.profilemail.ui.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.dlg.FcRCDlg;
import com.veltetro.base.ui.crop.ImageCrop;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.AppUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.view.dialog.ActionSheetDialog;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.ImagePicker;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.event.PartyExitEvent;
import com.veltetro.profilemail.data.event.PartyUpdateEvent;
import com.veltetro.profilemail.socket.model.SnapClearSyncDone;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.profilemail.ui.circle.widget.view.PileLayout;
import com.veltetro.proto.im.AuvChatbox;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailPartyActivity extends CCActivity {


    /**
     * Read once from the intent. Used directly for the local delete and the cover update; the
     * other requests use chatBox.getId().
     */
    private long chatBoxId;
    /**
     * Loaded once in loadChatBox and never reloaded here, so name and description changes from
     * PartyUpdateEvent reach only the views, not this object.
     */
    private ChatBox chatBox;

    /**
     * Created in setupViews before showMembers can run, since showMembers inflates each avatar
     * view with it.
     */
    private LayoutInflater inflater;
    /**
     * Set just before the camera opens and read when its result returns. Without it the crop step
     * has no source and shows a failure toast. Cleared when an upload fails.
     */
    private Uri pendingPhotoUri;//头像


    @BindView(R.id.detail_party_head_image)
    FCHeadImageView detailPartyHeadImage;
    @BindView(R.id.detail_party_namelayout)
    RelativeLayout detailPartyNamelayout;
    @BindView(R.id.detail_party_introlayout)
    LinearLayout detailPartyIntrolayout;
    @BindView(R.id.detail_party_memberslayout)
    RelativeLayout detailPartyMemberslayout;
    @BindView(R.id.detail_party_delete)
    TextView detailPartyDelete;
    @BindView(R.id.detail_party_userlayout)
    RelativeLayout detailPartyUserlayout;

    @BindView(R.id.detail_party_toplayout)
    RelativeLayout detailPartyToplayout;
    @BindView(R.id.detail_party_toplayout_switch)
    IosSwitchView detailPartyToplayoutSwitch;
    @BindView(R.id.detail_party_disturbinglayout)
    RelativeLayout detailPartyDisturbinglayout;
    @BindView(R.id.detail_party_disturbinglayout_switch)
    IosSwitchView detailPartyDisturbinglayoutSwitch;
    @BindView(R.id.detail_party_clearrecodelayout_arrow)
    ImageView detailPartyClearrecodelayoutArrow;
    @BindView(R.id.detail_party_clearrecodelayout)
    RelativeLayout detailPartyClearrecodelayout;
    @BindView(R.id.detail_party_warninglayout_arrow)
    ImageView detailPartyWarninglayoutArrow;
    @BindView(R.id.detail_party_warninglayout_title)
    TextView detailPartyWarninglayoutTitle;
    @BindView(R.id.detail_party_warninglayout_out_text)
    TextView detailPartyWarninglayoutOutText;
    @BindView(R.id.detail_party_warninglayout)
    RelativeLayout detailPartyWarninglayout;

    @BindView(R.id.detail_party_head_title)
    TextView detailPartyHeadTitle;
    @BindView(R.id.detail_party_head_mainlayout)
    RelativeLayout detailPartyHeadMainlayout;
    @BindView(R.id.detail_party_head_arrow)
    ImageView detailPartyHeadArrow;
    @BindView(R.id.detail_party_headlayout)
    RelativeLayout detailPartyHeadlayout;
    @BindView(R.id.detail_party_name_title)
    TextView detailPartyNameTitle;
    @BindView(R.id.detail_party_name_arrow)
    ImageView detailPartyNameArrow;
    @BindView(R.id.detail_party_name_text)
    TextView detailPartyNameText;
    @BindView(R.id.detail_party_intro_title)
    TextView detailPartyIntroTitle;
    @BindView(R.id.detail_party_intro_arrow)
    ImageView detailPartyIntroArrow;
    @BindView(R.id.detail_party_intro_desc)
    TextView detailPartyIntroDesc;
    @BindView(R.id.detail_party_members_title)
    TextView detailPartyMembersTitle;
    @BindView(R.id.detail_party_members_arrow)
    ImageView detailPartyMembersArrow;
    @BindView(R.id.detail_party_members_count)
    TextView detailPartyMembersCount;
    @BindView(R.id.detail_party_members_pilelayout)
    PileLayout detailPartyMembersPileLayout;

    @BindView(R.id.detail_party_toplayout_div_line)
    View detailPartyToplayoutDivLine;
    @BindView(R.id.detail_party_disturbinglayout_div_line)
    View detailPartyDisturbinglayoutDivLine;

    @BindView(R.id.detail_party_namelayout_divline)
    View detailPartyNamelayoutDivline;
    @BindView(R.id.detail_party_memberslayout_divline)
    View detailPartyMemberslayoutDivline;

    @BindView(R.id.detail_party_headlayout_divline)
    View detailPartyHeadlayoutDivline;

    @BindView(R.id.detail_party_user_head_image)
    FCHeadImageView detailPartyUserHeadImage;
    @BindView(R.id.detail_party_user_head_title)
    TextView detailPartyUserHeadTitle;
    @BindView(R.id.detail_party_user_head_desc)
    TextView detailPartyUserHeadDesc;
    @BindView(R.id.detail_party_user_head_arrow)
    ImageView detailPartyUserHeadArrow;

    @BindView(R.id.sex)
    ImageView sex;
    @BindView(R.id.constellation)
    TextView constellation;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_left)
    ImageView commonToolbarLeft;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;

    /**
     * Replaced with a new sheet on every tap of the cover row.
     */
    private ActionSheetDialog actionSheet;
    /**
     * Built lazily on the first "other" report and reused afterwards, so its setup runs only once.
     */
    FcRCDlg reportDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_party);
        ButterKnife.bind(this);

        // Must run before setupViews, which reads chatBox on its first branch and in every
        // listener.
        loadChatBox();

        setupViews();
    }

    private void loadChatBox() {
        Intent intent = getIntent();
        // A missing extra gives 0L, and that 0 is then used as the database key.
        chatBoxId = intent.getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", 0L);
        // The chat box is looked up by its id through the DAO session.
        chatBox = (ChatBox) ChatDbManager.getInstance().getDaoSession().getChatBoxDao().load(chatBoxId);
    }

    private void setupViews() {
        inflater = LayoutInflater.from(this);
        commonToolbar.setBackgroundColor(getResources().getColor(com.ralnovo.fun.emojilibs.R.color.white));
        commonToolbarLeft.setImageResource(com.ralnovo.fun.emojilibs.R.drawable.ic_page_back);

        // Single chats hide the group rows and their divider lines and show only the other user's
        // profile row; groups do the opposite.
        if (chatBox.isSingle()) {
            commonToolbarTitle.setText(R.string.detail_chat);

            detailPartyHeadlayout.setVisibility(View.GONE);
            detailPartyNamelayout.setVisibility(View.GONE);
            detailPartyIntrolayout.setVisibility(View.GONE);
            detailPartyMemberslayout.setVisibility(View.GONE);
            detailPartyUserlayout.setVisibility(View.VISIBLE);

            detailPartyNamelayoutDivline.setVisibility(View.GONE);
            detailPartyHeadlayoutDivline.setVisibility(View.GONE);
            detailPartyMemberslayoutDivline.setVisibility(View.GONE);


            // The value of getDefaultLong() is passed to getSingleUser. When no user comes back,
            // the profile row keeps whatever the layout defines.
            User user = chatBox.getSingleUser(CCApplication.getInstance().getDefaultLong());
            if (user != null) {
                PictureService.loadImage(user.getAvatar_url(), detailPartyUserHeadImage);
                detailPartyUserHeadTitle.setText(user.getDisplayNameOrNickName());
                detailPartyUserHeadDesc.setText(user.getSignature());
                if (user.isMale()) {
                    sex.setImageResource(R.drawable.ic_sex_male_grey);
                } else {
                    sex.setImageResource(R.drawable.ic_sex_female_grey);
                }
                // When no constellation is stored, it is derived from the birthday. Both branches
                // give "<sign> · <age>", for example a stored sign with age 24 becomes "sign ·
                // 24".
                if (TextUtils.isEmpty(user.getConstellation())) {
                    constellation.setText(AppUtils.getZodiacFromBirthday(user.getBirthday()) + " · " + user.getAge());
                } else {
                    constellation.setText(user.getConstellation() + " · " + user.getAge());
                }

            }


        } else {
            detailPartyUserlayout.setVisibility(View.GONE);
            commonToolbarTitle.setText(R.string.detail_party);
            PictureService.loadImage(chatBox.getCover_url(), detailPartyHeadImage);
            detailPartyNameText.setText(chatBox.getName());
            detailPartyIntroDesc.setText(chatBox.getDescription());
            // A group with no users skips showMembers, so the member count and avatars keep their
            // layout defaults.
            if (chatBox != null && !chatBox.getUsers().isEmpty()) {
                showMembers(chatBox.getUsers());
            }


        }
        // Any positive weight counts as pinned, for example weight 0 shows the switch off and
        // weight 3 shows it on.
        detailPartyToplayoutSwitch.setOpened(chatBox.getWeight() > 0);
        detailPartyToplayoutSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {
                // The request is sent only when the switch actually changes state, so a repeated
                // "off" callback on a switch that is already off sends nothing. The switch is then
                // forced to the new state.
                if (detailPartyToplayoutSwitch.isOpened()) {

                    setTopState(chatBox.getId(), false);
                }
                detailPartyToplayoutSwitch.setOpened(false);
            }

            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {
                if (!detailPartyToplayoutSwitch.isOpened()) {

                    setTopState(chatBox.getId(), true);
                }
                detailPartyToplayoutSwitch.setOpened(true);
            }
        });

        // The mute switch mirrors the stored muted flag and uses the same guard as the pin switch,
        // so only a real change calls setDisturbing.
        detailPartyDisturbinglayoutSwitch.setOpened(chatBox.getMuted());
        detailPartyDisturbinglayoutSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOff(IosSwitchView iosSwitchView) {

                if (detailPartyDisturbinglayoutSwitch.isOpened()) {
                    setDisturbing(chatBox.getId(), false);
                }
                detailPartyDisturbinglayoutSwitch.setOpened(false);
            }

            @Override
            public void onTurnedOn(IosSwitchView iosSwitchView) {

                if (!detailPartyDisturbinglayoutSwitch.isOpened()) {
                    setDisturbing(chatBox.getId(), true);
                }
                detailPartyDisturbinglayoutSwitch.setOpened(true);
            }
        });

        // Ownership decides which edit arrows and exit controls appear. It is computed once here
        // and not updated if the owner changes.
        setArrowsVisibility(isOwner(chatBox));
    }

    /**
     * Lists the report reasons. The item order matters, because the picked index is passed on as
     * the reason code that reportParty maps to a request type.
     */
    private void showReportSheet() {
        new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel)
                , new String[]{
                getString(R.string.report_saorao),
                getString(R.string.report_cheat),
                getString(R.string.report_sex),
                getString(R.string.report_iligal),
                getString(R.string.report_other)
        }
                , null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, which) -> {
                    // -1: the sheet was cancelled
                    if (which == -1) {
                        return;
                    }
                    // Indexes 0 to 3 go straight to reportParty with an empty reason text. Index 4
                    // ("other") first asks for a written reason in showReportInput.
                    if (which < 4) {
                        reportParty(chatBox.getId(), which, "");
                    } else if (which == 4) {
                        showReportInput(chatBox.getId());
                    }
                }).show();
    }

    @OnClick(R.id.detail_party_clearrecodelayout)
    public void clearRecodersPartyActivity() {
        // deleteChatBoxes takes a list, so the single id is wrapped in a list of one.
        ArrayList<Long> list = new ArrayList<>();
        list.add(chatBoxId);
        ChatDbManager.getInstance().deleteChatBoxes(list);
        AppUtils.showToast("清除成功");
        // After the local delete, a SnapClearSyncDone is handed to the application's event bus.
        CCApplication.getEventBus().post(new SnapClearSyncDone());
    }

    @OnClick(R.id.detail_party_delete)
    public void deletePartyActivity() {
        exitParty();
    }

    @OnClick(R.id.detail_party_users_other)
    public void dissolvedPartyActivity() {
        // Only an owner of a chat box whose type is not 0 exits from this row; everyone else gets
        // the report sheet.
        if (isOwner(chatBox) && chatBox.getType() != 0) {
            exitParty();
        } else {
            showReportSheet();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
        if (resultCode == RESULT_OK) {
            // 3012: photo taken with the camera
            if (requestCode == 3012) {
                if (pendingPhotoUri == null) {
                    AppUtils.showToast(getString(com.ralnovo.fun.emojilibs.R.string.operate_failure));
                    return;
                }
                // Both the camera and gallery paths crop into the same cache file "cropped", so
                // each crop overwrites the one before.
                final Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                ImageCrop crop = ImageCrop.of(pendingPhotoUri, outputUri);
                crop.withDefaultOptions();
                crop.start(this);
            // 3013: image picked from the gallery
            } else if (requestCode == 3013) {
                if (data != null) {
                    // Only the first selected path is cropped, even if the picker returned
                    // several.
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("select_result");
                    final Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

                    ImageCrop crop = ImageCrop.of(Uri.fromFile(new File(imagePaths.get(0))), outputUri);
                    crop.withDefaultOptions();
                    crop.start(this);
                }
            // 6709: cropped image is ready
            } else if (requestCode == ImageCrop.REQUEST_CROP) {
                if (data != null) {
                    // The crop result carries the output Uri that uploadHeadImage reads.
                    uploadHeadImage(data);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PartyUpdateEvent partyUpdateEvent) {
        LogUtil.logError("jdoe at sign >>> onEventMainThread()  partyUpdateEvent");
        // Empty fields in the event are skipped, so a blank name keeps the text already shown
        // instead of clearing it.
        if (!TextUtils.isEmpty(partyUpdateEvent.getName()))
            detailPartyNameText.setText(partyUpdateEvent.getName());
        if (!TextUtils.isEmpty(partyUpdateEvent.getDesc()))
            detailPartyIntroDesc.setText(partyUpdateEvent.getDesc());
        // A null or empty user list leaves the current avatars in place; a non-empty one rebuilds
        // them.
        if (partyUpdateEvent.getUsers() != null && !partyUpdateEvent.getUsers().isEmpty()) {
            showMembers(partyUpdateEvent.getUsers());
        }
    }


    @OnClick(R.id.common_toolbar_left)
    protected void outEvent() {
        finish();
    }

    @OnClick(R.id.detail_party_headlayout)
    void showChoosePhoto() {
        // A non-owner tapping the cover row gets no response.
        if (!isOwner(chatBox)) {
            return;
        }
        // Storage permission is required before the sheet opens. Without it the permission is
        // requested and the user has to tap the row again.
        if (PermissionUtils.hasStoragePermission(this)) {
            actionSheet = new ActionSheetDialog(null, null, getString(com.ralnovo.fun.emojilibs.R.string.cancel)
                    , new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                    (dialog, which) -> {
                        if (which == 0) {
                            if (PermissionUtils.canUseCamera(this)) {
                                // The Uri is stored before the camera starts, because
                                // onActivityResult needs it to start the crop.
                                pendingPhotoUri = ImagePicker.createImageUri();
                                ImagePicker.openCamera(this, 3012, pendingPhotoUri);
                            } else {
                                PermissionUtils.requestCameraPermission(this, 2);
                            }
                        } else if (which == 1) {
                            // The gallery result comes back under 3013 with the chosen paths in
                            // "select_result".
                            ImagePicker.pickImagesWithGif(this, 3013);
                        }
                    });
            actionSheet.show();
        } else {
            PermissionUtils.requestStoragePermission(this, 1);
        }

    }

    @OnClick(R.id.detail_party_namelayout)
    public void startEditNameActivity() {
        if (!isOwner(chatBox)) {
            return;
        }
        // Name and description editing share EditCircleInfoActivity and differ only in title and
        // style key (100 here, 101 for the description). The whole chatBox goes along as data. No
        // result is awaited, so this screen picks up the edit only through onEventMainThread.
        Intent intent = new Intent(DetailPartyActivity.this, EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.party_name_title));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 100);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 2);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", chatBox);
        startActivity(intent);

    }

    @OnClick(R.id.detail_party_introlayout)
    public void startEditIntroActivity() {
        if (!isOwner(chatBox)) {
            return;
        }

        Intent intent = new Intent(DetailPartyActivity.this, EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.party_intro_title));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 101);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 2);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", chatBox);
        startActivity(intent);
    }

    @OnClick(R.id.detail_party_memberslayout)
    public void startMembersActivity() {

        // Open to every member with no owner check. The chat box id is passed under the same key
        // this activity reads in loadChatBox.
        Intent intent = new Intent(DetailPartyActivity.this, MembersCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", chatBox.getId());
        intent.putExtra("com.veltetro.fun.ui.circle.MembersCircleActivity_mode_key", 2);
        startActivity(intent);
    }

    @OnClick(R.id.detail_party_userlayout)
    protected void startUserProfile() {
        // Only single chats with a resolvable other user open a profile; getSingleUser is called
        // twice with the same argument.
        if (chatBox.isSingle() && chatBox.getSingleUser(CCApplication.getInstance().getDefaultLong()) != null) {
            Navigator.openUserProfile(this, chatBox.getSingleUser(CCApplication.getInstance().getDefaultLong()).getUid());
        }
    }

    /**
     * The order of these calls matters: the warning out-text first takes the ownership visibility,
     * and the single-chat branch below then overrides it to GONE.
     */
    private void setArrowsVisibility(boolean isOwner) {
        int visibility;
        if (isOwner) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        detailPartyHeadArrow.setVisibility(visibility);
        detailPartyNameArrow.setVisibility(visibility);
        detailPartyIntroArrow.setVisibility(visibility);


        detailPartyWarninglayoutOutText.setVisibility(visibility);


        if (chatBox.isSingle()) {
            detailPartyDelete.setVisibility(View.GONE);

            detailPartyWarninglayout.setVisibility(View.VISIBLE);
            detailPartyWarninglayoutOutText.setVisibility(View.GONE);

        } else {
            // In a group, the owner sees neither the delete button nor the warning arrow and
            // title, while other members see all three.
            if (isOwner) {
                detailPartyDelete.setVisibility(View.GONE);
                detailPartyWarninglayoutArrow.setVisibility(View.GONE);
                detailPartyWarninglayoutTitle.setVisibility(View.GONE);
            } else {
                detailPartyDelete.setVisibility(View.VISIBLE);
                detailPartyWarninglayoutArrow.setVisibility(View.VISIBLE);
                detailPartyWarninglayoutTitle.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A null chat box or a missing owner user both count as not owner. Otherwise the owner's uid
     * must equal the value from getDefaultLong().
     */
    private boolean isOwner(ChatBox chatBox) {
        if (chatBox == null) {
            return false;
        }
        return (chatBox.getChatBoxOwnUser() != null && chatBox.getChatBoxOwnUser().getUid()
                == CCApplication.getInstance().getDefaultLong());
    }

    /**
     * The boolean goes to the server as 1 or 0, for example muting sends setMuted(id, 1).
     */
    private void setDisturbing(long chatboxId, boolean isMute) {
        Observable<SocketRsp> observable = SocketRequests.muteChatbox(chatboxId, isMute ? 1 : 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onSuccess(SocketRsp socketRsp) {
                // Only a response code of 0 is logged. Other codes are silent, and the switch
                // keeps the state the user set.
                if (socketRsp != null && socketRsp.getCommonRsp().getCode() == 0) {
                    LogUtil.logError("jdoe at sign >>> onSuccess() 设置免打扰成功");
                }
            }
        };
        // The observer is passed to the request chain and also handed to the base activity through
        // subscribe.
        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Does nothing when no chat box was loaded. Otherwise it asks the server to remove the user
     * from this chat box.
     */
    private void exitParty() {
        if (chatBox == null) {
            return;
        }
        Observable<SocketRsp> observable = SocketRequests.exitChatbox(chatBox.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onSuccess(SocketRsp socketRsp) {
                // Only on success does it announce PartyExitEvent and close the screen; a failure
                // leaves the screen open.
                PartyExitEvent event = new PartyExitEvent();
                CCApplication.getEventBus().post(event);
                finish();
            }
        };

        observable.subscribeWith(observer);
        subscribe(observer);
    }

    /**
     * Clears the old avatars first, because this runs both from setupViews and from every
     * PartyUpdateEvent, and without the clear the avatars would pile up.
     */
    private void showMembers(List<User> usersList) {
        detailPartyMembersPileLayout.removeAllViews();
        detailPartyMembersPileLayout.setVisibility(View.VISIBLE);
        // The count shows the full list size even though at most six avatars are drawn.
        detailPartyMembersCount.setText(getString(R.string.person_count, usersList.size()));
        if (usersList == null || usersList.isEmpty()) {
            detailPartyMembersPileLayout.setVisibility(View.GONE);
        } else {
            int maxMembers = 6;
            int endPos;
            // Caps the avatars at six, for example 10 users give endPos 6 and the count "10",
            // while 4 users give endPos 4.
            if (usersList.size() > maxMembers) {
                endPos = maxMembers;
            } else {
                endPos = usersList.size();
            }
            for (int i = 0; i < endPos; i++) {
                FCHeadImageView headView = (FCHeadImageView) inflater.inflate(
                        R.layout.list_item_pilelayout, detailPartyMembersPileLayout, false);
                PictureService.loadImage(usersList.get(i).getAvatar_url(), headView);
                detailPartyMembersPileLayout.addView(headView);
            }
        }
    }

    private void setTopState(long chatboxId, boolean isTop) {
        // isTop is sent as 1 or 0 and follows the same request and observer pattern as
        // setDisturbing.
        Observable<SocketRsp> observable = SocketRequests.starChatbox(chatboxId, isTop ? 1 : 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onSuccess(SocketRsp socketRsp) {
                if (socketRsp != null && socketRsp.getCommonRsp().getCode() == 0) {
                    LogUtil.logError("jdoe at sign >>> onSuccess() 置顶成功");

                }
            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);
    }

    private void showReportInput(final long id) {
        // The click listener keeps the id from the first call, and later calls reuse this dialog.
        // That holds because the chat box id does not change while this screen is open.
        if (reportDialog == null) {
            reportDialog = new FcRCDlg(this);
            reportDialog.setTitleText(getString(R.string.report_reason));
            CommonUtils.setViewHeightDp(reportDialog.getInputView(), 120.0F);
            reportDialog.getInputView().setHint(R.string.input_resaon);
            reportDialog.setInputVisible(true);
            reportDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reasonText = reportDialog.getInputText();
                    // An empty reason does nothing and leaves the dialog open for more input.
                    if (TextUtils.isEmpty(reasonText)) {
                        return;
                    }
                    reportDialog.dismiss();
                    // Reason code 4 becomes OTHER in reportParty, sent with the typed text.
                    reportParty(id, 4, reasonText);
                }
            });
        }
        reportDialog.show();
    }

    private void uploadHeadImage(Intent data) {
        // The upload uses the local path of the cropped file from the crop result.
        Uri outputUri = ImageCrop.getOutput(data);
        String path = outputUri.getPath();
        LogUtil.logDebugDefault("uploadUserHeadPicture:" + path);
        Observable<TransferEvent> observable = UploadHelper.uploadImage(path).observeOn(AndroidSchedulers.mainThread());
        TransferObserver observer = new TransferObserver() {
            @Override
            public void onProgress(TransferEvent transferEvent) {
                super.onProgress(transferEvent);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + transferEvent.getProgress());
            }

            @Override
            public void onSuccess2(TransferEvent transferEvent) {
                // Only a returned image leads to the cover update; a success with no image changes
                // nothing.
                HttpImage image = transferEvent.getImage();
                if (image != null) {
                    updateHeadImage(image);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onFailure(String errMsg) {
                Toast.makeText(DetailPartyActivity.this,
                        getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG)
                        .show();
                // Clearing the camera Uri means a later camera result with no new photo stops at
                // the failure toast instead of cropping an old file.
                pendingPhotoUri = null;
            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);
    }

    private void updateHeadImage(HttpImage image) {
        // Sets the server-side cover of this chat box to the uploaded image's id.
        Observable<SocketRsp> observable = SocketRequests.setChatboxCover(chatBoxId, image.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }

            @Override
            public void onSuccess(SocketRsp socketRsp) {
                // The cover view is reloaded from the uploaded image's URL only when the response
                // code is 0; otherwise the old cover stays.
                if (socketRsp != null && socketRsp.getCommonRsp().getCode() == 0) {
                    PictureService.loadImage(image.getUrl(), detailPartyHeadImage);
                    AppUtils.showToast("更改头像成功");
                }
            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);
    }

    private void reportParty(long chatboxId, int reason, String reasonStr) {
        AuvChatbox.ReportChatboxReq.Type type;
        // Reason codes follow the sheet order: 0 AD, 1 CHEAT, 2 PORN, 3 ILLEGAL, 4 OTHER. Any
        // other value leaves type null.
        switch (reason) {
            case 0:
                type = AuvChatbox.ReportChatboxReq.Type.AD;
                break;
            case 1:
                type = AuvChatbox.ReportChatboxReq.Type.CHEAT;
                break;
            case 2:
                type = AuvChatbox.ReportChatboxReq.Type.PORN;
                break;
            case 3:
                type = AuvChatbox.ReportChatboxReq.Type.ILLEGAL;
                break;
            case 4:
                type = AuvChatbox.ReportChatboxReq.Type.OTHER;
                break;
            default:
                type = null;
                break;
        }

        // reasonStr is empty for the preset reasons and holds the typed text for OTHER.
        Observable<SocketRsp> observable = SocketRequests.reportChatbox(chatboxId, type, reasonStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(SocketRsp socketRsp) {
                // A null response or a nonzero code both show the failure toast; only code 0
                // counts as a successful report.
                if (socketRsp != null && socketRsp.getCommonRsp().getCode() == 0) {
                    AppUtils.showToast("举报成功");
                } else {
                    AppUtils.showToast("操作失败");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        observable.subscribeWith(observer);
        subscribe(observer);
    }
}
