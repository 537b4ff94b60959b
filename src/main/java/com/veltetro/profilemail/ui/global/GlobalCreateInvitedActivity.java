/*
 * Shows the screen that follows creating a space: the invite code spread one character per box,
 * its expiry, a share card with the space cover, name, the user's avatar and a QR code, over a
 * background video. onCreate binds the views, reads the CreateSpaceParams extra, then fills the
 * first code group and, from there, the share card. The video is started in onResume, paused in
 * onPause and stopped on destroy or when entering the space. The buttons copy and share the invite
 * text, open the member-invite screen, or make the new space current and post a close event for
 * InviteCodeActivity.
 */
package com.veltetro.profilemail.ui.global;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.AppUtils;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.share.ShareSelectionInvitedPanelFun;
import com.veltetro.profilemail.data.Invite;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.ClosePageSync;
import com.veltetro.profilemail.data.rsp.CreateSpaceParams;
import com.veltetro.profilemail.ui.global.emoji.QrCodeEncoder;
import com.veltetro.profilemail.ui.login.InviteCodeActivity;

public class GlobalCreateInvitedActivity extends CCActivity {

    @BindView(R.id.common_toolbar_cancle)
    ImageView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_save)
    TextView commonToolbarSave;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.bg_loading_video)
    VideoView bgLoadingVideo;
    @BindView(R.id.create_global_title)
    TextView createGlobalTitle;
    @BindView(R.id.create_global_into)
    TextView createGlobalInto;
    @BindView(R.id.global_create_bottom_title)
    TextView globalCreateBottomTitle;
    @BindView(R.id.global_create_bottom_date)
    TextView globalCreateBottomDate;
    @BindView(R.id.global_create_bottom_div_layout)
    LinearLayout globalCreateBottomDivLayout;
    @BindView(R.id.invited_code_group)
    LinearLayout invitedCodeGroup;
    @BindView(R.id.create_global_copy)
    TextView createGlobalCopy;
    @BindView(R.id.global_create_bottom_layout)
    ConstraintLayout globalCreateBottomLayout;
    @BindView(R.id.create_global_share)
    TextView createGlobalShare;
    @BindView(R.id.share_head_image)
    ImageView shareHeadImage;
    @BindView(R.id.global_invited_head)
    FCHeadImageView globalInvitedHead;
    @BindView(R.id.global_invited_name)
    TextView globalInvitedName;
    @BindView(R.id.global_invited_date)
    TextView globalInvitedDate;
    @BindView(R.id.invited_code1)
    TextView invitedCode1;
    @BindView(R.id.invited_code2)
    TextView invitedCode2;
    @BindView(R.id.invited_code3)
    TextView invitedCode3;
    @BindView(R.id.invited_code4)
    TextView invitedCode4;
    @BindView(R.id.invited_code5)
    TextView invitedCode5;
    @BindView(R.id.invited_code6)
    TextView invitedCode6;
    @BindView(R.id.invited_code_group2)
    LinearLayout invitedCodeGroup2;
    @BindView(R.id.global_invited_main_layout)
    ConstraintLayout globalInvitedMainLayout;
    @BindView(R.id.share_bottom_head)
    FCHeadImageView shareBottomHead;
    @BindView(R.id.share_bottom_desc)
    TextView shareBottomDesc;
    @BindView(R.id.share_bottom_div_line)
    View shareBottomDivLine;
    @BindView(R.id.qcore_view)
    ImageView qcoreView;
    @BindView(R.id.qcore_layout)
    LinearLayout qcoreLayout;
    @BindView(R.id.share_function_layout)
    ConstraintLayout shareFunctionLayout;
    @BindView(R.id.global_invite_root)
    ConstraintLayout globalInviteRoot;
    @BindView(R.id.main_root)
    ConstraintLayout mainRoot;

    /**
     * Taken from createSpaceParams in populateInviteCode; it stays null when the extra is absent,
     * which makes both populate methods return early.
     */
    private Invite invite;

    /**
     * Read once from the launching intent; every click handler except outEvent dereferences it.
     */
    private CreateSpaceParams createSpaceParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_create_invited);
        // Binding must come before populateInviteCode, because the code boxes and labels it writes
        // are bound fields.
        ButterKnife.bind(this);

        // Params have to be read first, since populateInviteCode takes the invite from them.
        readIntentParams();

        populateInviteCode();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any throwable from stopping playback is only printed, so destruction always completes.
        try {
            if (bgLoadingVideo != null)
                bgLoadingVideo.stopPlayback();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // There is no null check here; any exception, including a NullPointerException, is
            // caught and printed.
            bgLoadingVideo.pause();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarLight();

        try {
            // Called on every resume, so after a pause the video resumes rather than staying
            // still.
            bgLoadingVideo.start();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvent() {
        finish();
    }

    @OnClick(R.id.create_global_copy)
    void copyEvent() {
        // The same text is copied to the clipboard and then offered in the share panel, so it
        // stays on the clipboard even if no target is picked.
        String inviteText = CommonUtils.buildInviteText(createSpaceParams);
        CommonUtils.copyToClipboard(this, inviteText);
        shareInviteText(inviteText);
    }


    @OnClick(R.id.create_global_into)
    void goGlobalEvent() {

        try {
            // Playback is stopped before leaving, so the video does not keep running while the
            // activity finishes.
            if (bgLoadingVideo != null)
                bgLoadingVideo.stopPlayback();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The created space becomes the application's current space before the close event is
        // posted.
        CCApplication.getInstance().setSpace(createSpaceParams.getSpace());

        CCApplication.getEventBus().post(new ClosePageSync(InviteCodeActivity.class.getName()));

        startActivity(new Intent(this, GlobalActivity.class));
        finish();
    }

    @OnClick(R.id.create_global_share)
    void shareEvent() {
        Intent intent = new Intent(this, GlobalInviteMemberActivity.class);
        // The Space from createSpaceParams is passed under this key string.
        intent.putExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_data_key", createSpaceParams.getSpace());
        startActivity(intent);
        // Slides the new screen in from the bottom; 0 means no exit animation for this one.
        overridePendingTransition(com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom, 0);
    }

    /**
     * initShareHelper runs each time, just before the panel is built.
     */
    void shareInviteText(String inviteText) {
        initShareHelper();
        showSharePanel(inviteText);
    }

    private void showSharePanel(String inviteText) {

        // One info object is created per panel and captured by the listener; only the platform is
        // set later, on each click.
        ThirdShareInfo info = new ThirdShareInfo();
        info.setShareType(3);
        info.setDescription(inviteText);

        ShareSelectionInvitedPanelFun sharePanel = new ShareSelectionInvitedPanelFun(this);
        sharePanel.setSelectListener((dialog, pos) -> {

            // Positions 0, 1 and 4 set the platform to pos and fall through to shareThirdInfo;
            // position 2 sends the text itself and returns; any other position, such as 3, reaches
            // shareThirdInfo with no platform set here.
            switch (pos) {
                case 0:
                case 1:
                case 4:
                    info.setPlatform(pos);
                    break;
                case 2://QQ
                    info.setPlatform(pos);
                    // A plain-text ACTION_SEND aimed at a fixed package and activity, so no
                    // chooser is shown.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, inviteText);
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.tencent.mobileqq");
                    shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    // startActivity throws when that package or activity is not present; the toast
                    // then replaces the share.
                    try {
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast("未安装QQ，或QQ版本过低！");
                    }
                    return;

            }

            shareThirdInfo(info);
        });
        sharePanel.show();
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        // This is null when the extra is missing; the populate methods check for that.
        createSpaceParams = intent.getParcelableExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_data_key");
        if (createSpaceParams == null) {

        }
    }

    private void populateInviteCode() {

        if (createSpaceParams != null)
            invite = createSpaceParams.getInvite();

        // With no invite nothing is filled, not even the share card.
        if (invite == null)
            return;

        globalCreateBottomDate.setText(getString(R.string.invited_expire_time, AppUtils.formatDatePair(invite.getExpire_time())[1]));


        // Each character goes into the child with the same index, and only when the code length
        // equals the child count: a 6-character code with 6 children sets child i to charAt(i),
        // while a 5-character code returns here and also skips populateInviteDetails. Children
        // that are not TextViews are skipped but still use up their index.
        if (!TextUtils.isEmpty(invite.getCode())) {
            int sz = invitedCodeGroup.getChildCount();
            if (invite.getCode().length() != sz)
                return;
            for (int i = 0; i < sz; i++) {
                View v = invitedCodeGroup.getChildAt(i);
                if (v instanceof TextView) {
                    ((TextView) v).setText(invite.getCode().charAt(i) + "");
                }
            }
        }

        populateInviteDetails();
    }

    private void populateInviteDetails() {
        if (invite == null)
            return;

        // createSpaceParams is non-null here, because invite can only be non-null after it was
        // read from it.
        Space space = createSpaceParams.getSpace();

        PictureService.loadImage(space.getCover_url(), globalInvitedHead);
        globalInvitedName.setText(space.getName());
        globalInvitedDate.setText(getString(R.string.invited_expire_time, AppUtils.formatDatePair(invite.getExpire_time())[1]));

        // The join rank is formatted into the share description.
        shareBottomDesc.setText(getString(R.string.global_invited_share_desc, invite.getJoin_rank()));

        PictureService.loadImage(CCApplication.getInstance().getCurrentUser().getAvatar_url(), shareBottomHead);


        if (!TextUtils.isEmpty(invite.getCode())) {
            // The same length rule as the first group applies; a mismatch returns before the QR
            // code is set.
            int sz = invitedCodeGroup2.getChildCount();
            if (invite.getCode().length() != sz)
                return;
            for (int i = 0; i < sz; i++) {
                View v = invitedCodeGroup2.getChildAt(i);
                if (v instanceof TextView) {
                    ((TextView) v).setText(invite.getCode().charAt(i) + "");
                }
            }
        }

        // The share URL is encoded into a square bitmap 46 dp wide and high, converted to pixels.
        Bitmap qrCodeBitmap = QrCodeEncoder.encode(invite.getShareSpaceUrl(), dpToPx(46.0F), dpToPx(46.0F));
        qcoreView.setImageBitmap(qrCodeBitmap);


    }
}
