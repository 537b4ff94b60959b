/*
 * Shows an invitation card for a space and lets the user share it. onCreate binds views, may
 * narrow the root, resolves the space from the intent or the application, then requests the invite
 * asynchronously. The success callback stores the invite and fills the card. Copy, download and
 * share all depend on that invite field, which stays null until the request succeeds, so each path
 * checks it first. Sharing and saving both go through captureShareBitmap, which briefly rearranges
 * the card, renders it with a QR code into a bitmap, and then restores the on-screen layout.
 */
package com.veltetro.profilemail.ui.global;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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

import com.veltetro.base.AppUtils;
import com.veltetro.base.util.ImageSaver;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.Invite;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.rsp.CreateSpaceParams;
import com.veltetro.profilemail.ui.global.emoji.QrCodeEncoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class GlobalInviteMemberActivity extends CCActivity {
    @BindView(R.id.common_toolbar_cancle)
    ImageView commonToolbarCancle;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_save)
    ImageView commonToolbarSave;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.global_invited_head)
    FCHeadImageView globalInvitedHead;
    @BindView(R.id.global_invited_name)
    TextView globalInvitedName;
    @BindView(R.id.global_invited_date)
    TextView globalInvitedDate;
    /**
     * invitedCode1 to invitedCode6 are bound one by one, but bindInviteInfo fills the code
     * characters by index through invitedCodeGroup's children instead.
     */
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
    @BindView(R.id.global_invited_main_layout)
    ConstraintLayout globalInvitedMainLayout;
    @BindView(R.id.global_invited_share_image)
    LinearLayout globalInvitedShareImage;
    @BindView(R.id.share_wx_friend_icon)
    ImageView shareWxFriendIcon;
    @BindView(R.id.share_wx_friend_item)
    RelativeLayout shareWxFriendItem;
    @BindView(R.id.share_wx_timeline_icon)
    ImageView shareWxTimelineIcon;
    @BindView(R.id.share_wx_timeline_item)
    RelativeLayout shareWxTimelineItem;
    @BindView(R.id.share_qq_icon)
    ImageView shareQqIcon;
    @BindView(R.id.share_qq_item)
    RelativeLayout shareQqItem;
    @BindView(R.id.share_qzone_icon)
    ImageView shareQzoneIcon;
    @BindView(R.id.share_qzone_item)
    RelativeLayout shareQzoneItem;
    @BindView(R.id.share_weibo_icon)
    ImageView shareWeiboIcon;
    @BindView(R.id.share_weibo_item)
    RelativeLayout shareWeiboItem;
    @BindView(R.id.invited_code_group)
    LinearLayout invitedCodeGroup;
    @BindView(R.id.share_head_image)
    ImageView shareHeadImage;
    @BindView(R.id.share_layout)
    ConstraintLayout shareLayout;
    @BindView(R.id.share_bottom_head)
    FCHeadImageView shareBottomHead;
    @BindView(R.id.share_bottom_desc)
    TextView shareBottomDesc;
    @BindView(R.id.share_function_layout)
    ConstraintLayout shareFunctionLayout;
    @BindView(R.id.global_invite_root)
    ConstraintLayout globalInviteRoot;
    /**
     * Stays blank until captureShareBitmap puts the QR code for the invite's share URL into it.
     */
    @BindView(R.id.qcore_view)
    ImageView qcoreView;
    @BindView(R.id.qcore_layout)
    LinearLayout qcoreLayout;
    @BindView(R.id.copy_steamer)
    IconTextBtn copySteamer;
    @BindView(R.id.download_steamer)
    IconTextBtn downloadSteamer;
    @BindView(R.id.functioin_layout)
    LinearLayout functioinLayout;
    @BindView(R.id.share_bottom_div_line)
    View shareBottomDivLine;


    /**
     * The space whose invite is shown. initSpace sets it before requestInvite reads its id, and
     * bindInviteInfo reads its cover and name.
     */
    private Space space;
    /**
     * Null until requestInvite's success callback stores a non-null invite. Every method that
     * needs the code, expiry or share URL returns early while it is null.
     */
    private Invite invite;

    private void requestInvite() {
        // Fetches the invite for the space's id on the io scheduler and delivers the result on the
        // main thread, so the callback can update views directly.
        Observable<CommonRsp<CreateSpaceParams>> observable = CCApplication.getInstance().getProfileService().createInvite(space.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        HttpCallback<CommonRsp<CreateSpaceParams>> callback = new HttpCallback<CommonRsp<CreateSpaceParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CreateSpaceParams> rsp) {
                        if (!hasError(rsp)) {
                            CreateSpaceParams params = rsp.getData();
                            if (params != null) {
                                // This local shadows the field, which is why the assignment below
                                // names the outer instance explicitly. A response flagged by
                                // hasError, with no data or with no invite, leaves the field null
                                // and the card unfilled.
                                Invite invite = params.getInvite();
                                if (invite != null) {
                                    GlobalInviteMemberActivity.this.invite = invite;
                                    bindInviteInfo();
                                }
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                };
        observable.subscribe(callback);
        // The callback is handed to addDisposable right after subscribing.
        addDisposable(callback);
    }


    /**
     * 第三方分享，根据id
     */
    private void shareToPlatform(int platformId) {

        // Shares a fresh capture of the card. If the invite isn't loaded, the capture is null and
        // nothing is shared. Any exception, including a failed file write, is printed and
        // swallowed, so the click then does nothing visible.
        try {
            Bitmap bitmap = captureShareBitmap();
            if (bitmap != null) {
                ThirdShareInfo info = CommonUtils.buildBitmapShareInfo(bitmap);

                // Ids 2, 3 and 4 (sent by the qq, qzone and weibo click handlers) drop the
                // bitmap-based info and share a saved file instead. The capture is written under
                // external storage in a folder named after the package, as
                // share_logo_<space_id>.jpg (for example share_logo_42.jpg for space id 42), and
                // that path is set with share model 1. Ids 0 and 1 keep the info from
                // buildBitmapShareInfo.
                switch (platformId) {
                    case 2:
                        info = new ThirdShareInfo();
                        info.setShareType(1);
                        File saveFile = CommonUtils.saveBitmapToFile(bitmap,
                                Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator, "share_logo_" + invite.getSpace_id() + ".jpg");
                        info.setImagePath(saveFile.getAbsolutePath());
                        break;

                    case 3:
                        info = new ThirdShareInfo();
                        info.setShareType(1);
                        saveFile = CommonUtils.saveBitmapToFile(bitmap,
                                Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator, "share_logo_" + invite.getSpace_id() + ".jpg");
                        info.setImagePath(saveFile.getAbsolutePath());
                        break;

                    case 4:
                        info = new ThirdShareInfo();
                        info.setShareType(1);
                        saveFile = CommonUtils.saveBitmapToFile(bitmap,
                                Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator, "share_logo_" + invite.getSpace_id() + ".jpg");
                        info.setImagePath(saveFile.getAbsolutePath());
                        break;
                }

                // The platform id is set after the switch, so it applies to every branch,
                // including ids that have no case.
                info.setPlatform(platformId);

                // shareHelper is prepared by initShareHelper in each click handler. If it is still
                // null, the share is skipped without notice.
                if (shareHelper != null) {
                    shareHelper.share(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 第三方分享
     *
     * @param platformId 平台ID
     */
    private void dispatchShare(int platformId) {

        // Only forwards to shareToPlatform. The click handlers call initShareHelper before this.
        shareToPlatform(platformId);
    }


    private void initSpace() {
        // Prefers the space passed in this intent extra and falls back to the application's
        // current space. requestInvite must come after this because it reads the space's id.
        space = getIntent().getParcelableExtra("com.veltetro.lava.ui.global.GlobalCreateInvitedActivity_data_key");
        if (space == null) {
            space = CCApplication.getInstance().getCurrentSpace();
        }
        requestInvite();
    }


    private void adjustRootWidth() {
        // The root width is fixed to 320 dp only when the activity is launched with this boolean
        // extra set to true. Because this runs in onCreate, before the first layout pass, the new
        // width is used from the first layout.
        boolean fromInviteCode = getIntent().getBooleanExtra("com.veltetro.lava.ui.login.InviteCodeActivity_from_key", false);
        if (fromInviteCode) {
            globalInviteRoot.getLayoutParams().width = dpToPx(320.0F);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_invited_member);
        // Binding must come before adjustRootWidth and initSpace, since both end up touching bound
        // views.
        ButterKnife.bind(this);
        adjustRootWidth();
        initSpace();
    }

    private void bindInviteInfo() {
        // Guards calls made before the invite has arrived. requestInvite's callback only calls
        // this after storing a non-null invite.
        if (invite == null) {
            return;
        }
        PictureService.loadResized(space.getCover_url(), globalInvitedHead, dpToPx(100.0F), dpToPx(100.0F));
        globalInvitedName.setText(space.getName());
        // Only the second element of the pair from formatDatePair is shown in the expiry text.
        String[] array = AppUtils.formatDatePair(invite.getExpire_time());
        globalInvitedDate.setText(getString(R.string.invited_expire_time, array[1]));
        shareBottomDesc.setText(getString(R.string.global_invited_share_desc, invite.getJoin_rank()));
        // The footer avatar comes from the user returned by getCurrentUser, not from the space.
        PictureService.loadImage(CCApplication.getInstance().getCurrentUser().getAvatar_url(), shareBottomHead);

        if (!TextUtils.isEmpty(invite.getCode())) {
            int count = invitedCodeGroup.getChildCount();
            // The code is spread one character per child of invitedCodeGroup, so its length must
            // match the child count exactly. For example, code AB12CD with 6 children puts A in
            // the first box and D in the last, while a 5-character code leaves every box as laid
            // out. A child that isn't a TextView still uses up its character.
            if (invite.getCode().length() != count) {
                return;
            }
            for (int i = 0; i < count; i++) {
                View view = invitedCodeGroup.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setText(invite.getCode().charAt(i) + "");
                }

            }
        }

    }

    @OnClick(R.id.common_toolbar_cancle)
    void outEvent() {
        finish();
        // overridePendingTransition is called right after finish so the exit uses the slide-out
        // animation.
        overridePendingTransition(com.ralnovo.fun.emojilibs.R.anim.slide_out_bottom, 0);
    }

    @OnClick(R.id.share_wx_friend_item)
    void shareWxFriend() {
        // initShareHelper runs on every share click, before the share, so shareHelper exists when
        // shareToPlatform checks it. The number passed is the platform id that selects the branch
        // in shareToPlatform.
        initShareHelper();
        dispatchShare(0);
    }


    @OnClick(R.id.share_wx_timeline_item)
    void shareWxTimelineFriend() {
        initShareHelper();
        dispatchShare(1);
    }

    @OnClick(R.id.share_qq_item)
    void shareQQFriend() {
        initShareHelper();
        // Ids 2 to 4 take the saved-file branch in shareToPlatform.
        dispatchShare(2);
    }

    @OnClick(R.id.share_qzone_item)
    void shareQZFriend() {
        initShareHelper();
        dispatchShare(3);
    }

    @OnClick(R.id.share_weibo_item)
    void shareWbFriend() {
        initShareHelper();
        dispatchShare(4);
    }

    @OnClick(R.id.copy_steamer)
    void copyEvent() {
        // the invite is loaded asynchronously
        if (invite == null) {
            return;
        }
        // Combines the invite code with the space field's name. The text is then copied to the
        // clipboard, stored in AppPrefs and confirmed with a toast.
        String copyLink = CommonUtils.buildInviteLinkText(invite.getCode(), space.getName());
        CommonUtils.copyToClipboard(this, copyLink);
        AppPrefs.saveGlobalCopyLinkUrl(copyLink);
        AppUtils.showToast(R.string.toast_copy_success);

    }


    @OnClick(R.id.download_steamer)
    void saveBitmapEvent() {
        // Saves the same composed card that sharing uses. When the invite isn't loaded the capture
        // is null and nothing is saved.
        Bitmap bitmap = captureShareBitmap();
        if (bitmap != null) {
            ImageSaver.saveToGallery(this, bitmap, "share", "");
        }
    }

    public Bitmap captureShareBitmap() {
        // the invite is loaded asynchronously
        if (invite == null) {
            return null;
        }
        // Switches to the share arrangement: the share header image is shown, and the toolbar,
        // share buttons and function row are hidden. shareFunctionLayout is made fully opaque so
        // it appears in the picture.
        shareHeadImage.setVisibility(View.VISIBLE);
        commonToolbar.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        functioinLayout.setVisibility(View.GONE);
        shareFunctionLayout.setAlpha(1);
        // The QR code encodes the invite's share URL at 46 dp square and is set into qcoreView
        // before drawing, so it ends up in the bitmap.
        int qrCodeSize = dpToPx(46.0F);
        Bitmap mBitmap = QrCodeEncoder.encode(invite.getShareSpaceUrl(), qrCodeSize, qrCodeSize);
        qcoreView.setImageBitmap(mBitmap);
        Bitmap bitmap = drawViewToBitmap(globalInviteRoot);
        // The on-screen arrangement is restored only after drawing. shareFunctionLayout goes back
        // to alpha 0, the header image to INVISIBLE, and the root background is set to black_90p.
        shareHeadImage.setVisibility(View.INVISIBLE);
        commonToolbar.setVisibility(View.VISIBLE);
        shareFunctionLayout.setAlpha(0);
        shareLayout.setVisibility(View.VISIBLE);
        functioinLayout.setVisibility(View.VISIBLE);
        globalInviteRoot.setBackgroundResource(R.color.black_90p);
        return bitmap;
    }

    public Bitmap drawViewToBitmap(View view) {
        // Draws the view at its current size onto an ARGB_8888 bitmap. The view must already be
        // laid out, because Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

}
