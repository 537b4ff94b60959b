/*
 * Connects the activity's annotated fields and click methods to views under a given root. The
 * constructor looks up each required view by id, checks its type and assigns it to the matching
 * field. Eight of those views also get a debouncing click listener that calls the matching
 * activity method, and those views are kept in fields of their own. unbind clears every injected
 * field and detaches those listeners, after which the binding can't be used again. The layout and
 * this class must stay in step, since any missing or mistyped view stops the constructor.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;

public class GlobalInviteMemberActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear its fields. unbind sets it to null, which marks the binding as
     * cleared.
     */
    private GlobalInviteMemberActivity target;

    /**
     * Views that received click listeners are kept here so unbind can detach the listeners after
     * the activity's own fields have been nulled.
     */
    private View viewCommonToolbarCancle;
    private View viewShareWxFriendItem;
    private View viewShareWxTimelineItem;
    private View viewShareQqItem;
    private View viewShareQzoneItem;
    private View viewShareWeiboItem;
    private View viewCopySteamer;
    private View viewDownloadSteamer;

    /**
     * Runs on the main thread, with the activity and its root view. Each lookup throws if the id
     * is missing from the layout or the view is not of the expected type. The text argument only
     * names the field or method in that error message.
     */
    @UiThread
    public GlobalInviteMemberActivity_ViewBinding(final GlobalInviteMemberActivity target, View source) {
        this.target = target;

        // One local is reused for every view that needs both a field and a listener, from lookup
        // until the listener is set.
        View view;
        // The close button is looked up once, cast to ImageView for the field, and given the
        // listener that calls outEvent.
        view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
        target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
        viewCommonToolbarCancle = view;
        // DebouncingOnClickListener forwards to doClick but drops a click that arrives while an
        // earlier click from any debouncing listener is still being handled. This keeps a fast
        // double tap from finishing or sharing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.outEvent();
            }
        });
        // Plain field bindings: look up, check the type, assign, with no listener attached.
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarSave = Utils.findRequiredViewAsType(source, R.id.common_toolbar_save, "field 'commonToolbarSave'", ImageView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.globalInvitedHead = Utils.findRequiredViewAsType(source, R.id.global_invited_head, "field 'globalInvitedHead'", FCHeadImageView.class);
        target.globalInvitedName = Utils.findRequiredViewAsType(source, R.id.global_invited_name, "field 'globalInvitedName'", TextView.class);
        target.globalInvitedDate = Utils.findRequiredViewAsType(source, R.id.global_invited_date, "field 'globalInvitedDate'", TextView.class);
        // The six code boxes are bound here one by one, although the activity fills them through
        // invitedCodeGroup.
        target.invitedCode1 = Utils.findRequiredViewAsType(source, R.id.invited_code1, "field 'invitedCode1'", TextView.class);
        target.invitedCode2 = Utils.findRequiredViewAsType(source, R.id.invited_code2, "field 'invitedCode2'", TextView.class);
        target.invitedCode3 = Utils.findRequiredViewAsType(source, R.id.invited_code3, "field 'invitedCode3'", TextView.class);
        target.invitedCode4 = Utils.findRequiredViewAsType(source, R.id.invited_code4, "field 'invitedCode4'", TextView.class);
        target.invitedCode5 = Utils.findRequiredViewAsType(source, R.id.invited_code5, "field 'invitedCode5'", TextView.class);
        target.invitedCode6 = Utils.findRequiredViewAsType(source, R.id.invited_code6, "field 'invitedCode6'", TextView.class);
        target.globalInvitedMainLayout = Utils.findRequiredViewAsType(source, R.id.global_invited_main_layout, "field 'globalInvitedMainLayout'", ConstraintLayout.class);
        target.globalInvitedShareImage = Utils.findRequiredViewAsType(source, R.id.global_invited_share_image, "field 'globalInvitedShareImage'", LinearLayout.class);
        target.shareWxFriendIcon = Utils.findRequiredViewAsType(source, R.id.share_wx_friend_icon, "field 'shareWxFriendIcon'", ImageView.class);
        // The clickable element for each share option is its RelativeLayout row, not the icon
        // inside it. Each row's listener calls the activity method that passes that option's
        // platform id, from shareWxFriend through shareWbFriend.
        view = Utils.findRequiredView(source, R.id.share_wx_friend_item, "field 'shareWxFriendItem' and method 'shareWxFriend'");
        target.shareWxFriendItem = Utils.castView(view, R.id.share_wx_friend_item, "field 'shareWxFriendItem'", RelativeLayout.class);
        viewShareWxFriendItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareWxFriend();
            }
        });
        target.shareWxTimelineIcon = Utils.findRequiredViewAsType(source, R.id.share_wx_timeline_icon, "field 'shareWxTimelineIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.share_wx_timeline_item, "field 'shareWxTimelineItem' and method 'shareWxTimelineFriend'");
        target.shareWxTimelineItem = Utils.castView(view, R.id.share_wx_timeline_item, "field 'shareWxTimelineItem'", RelativeLayout.class);
        viewShareWxTimelineItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareWxTimelineFriend();
            }
        });
        target.shareQqIcon = Utils.findRequiredViewAsType(source, R.id.share_qq_icon, "field 'shareQqIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.share_qq_item, "field 'shareQqItem' and method 'shareQQFriend'");
        target.shareQqItem = Utils.castView(view, R.id.share_qq_item, "field 'shareQqItem'", RelativeLayout.class);
        viewShareQqItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareQQFriend();
            }
        });
        target.shareQzoneIcon = Utils.findRequiredViewAsType(source, R.id.share_qzone_icon, "field 'shareQzoneIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.share_qzone_item, "field 'shareQzoneItem' and method 'shareQZFriend'");
        target.shareQzoneItem = Utils.castView(view, R.id.share_qzone_item, "field 'shareQzoneItem'", RelativeLayout.class);
        viewShareQzoneItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareQZFriend();
            }
        });
        target.shareWeiboIcon = Utils.findRequiredViewAsType(source, R.id.share_weibo_icon, "field 'shareWeiboIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.share_weibo_item, "field 'shareWeiboItem' and method 'shareWbFriend'");
        target.shareWeiboItem = Utils.castView(view, R.id.share_weibo_item, "field 'shareWeiboItem'", RelativeLayout.class);
        viewShareWeiboItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareWbFriend();
            }
        });
        // These include the views that captureShareBitmap toggles and draws, such as
        // shareHeadImage, shareLayout, globalInviteRoot and qcoreView.
        target.invitedCodeGroup = Utils.findRequiredViewAsType(source, R.id.invited_code_group, "field 'invitedCodeGroup'", LinearLayout.class);
        target.shareHeadImage = Utils.findRequiredViewAsType(source, R.id.share_head_image, "field 'shareHeadImage'", ImageView.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", ConstraintLayout.class);
        target.shareBottomHead = Utils.findRequiredViewAsType(source, R.id.share_bottom_head, "field 'shareBottomHead'", FCHeadImageView.class);
        target.shareBottomDesc = Utils.findRequiredViewAsType(source, R.id.share_bottom_desc, "field 'shareBottomDesc'", TextView.class);
        target.shareFunctionLayout = Utils.findRequiredViewAsType(source, R.id.share_function_layout, "field 'shareFunctionLayout'", ConstraintLayout.class);
        target.globalInviteRoot = Utils.findRequiredViewAsType(source, R.id.global_invite_root, "field 'globalInviteRoot'", ConstraintLayout.class);
        target.qcoreView = Utils.findRequiredViewAsType(source, R.id.qcore_view, "field 'qcoreView'", ImageView.class);
        target.qcoreLayout = Utils.findRequiredViewAsType(source, R.id.qcore_layout, "field 'qcoreLayout'", LinearLayout.class);
        // The copy and download buttons are IconTextBtn views. Their listeners call copyEvent and
        // saveBitmapEvent, which both return early until the invite has loaded.
        view = Utils.findRequiredView(source, R.id.copy_steamer, "field 'copySteamer' and method 'copyEvent'");
        target.copySteamer = Utils.castView(view, R.id.copy_steamer, "field 'copySteamer'", IconTextBtn.class);
        viewCopySteamer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copyEvent();
            }
        });
        view = Utils.findRequiredView(source, R.id.download_steamer, "field 'downloadSteamer' and method 'saveBitmapEvent'");
        target.downloadSteamer = Utils.castView(view, R.id.download_steamer, "field 'downloadSteamer'", IconTextBtn.class);
        viewDownloadSteamer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveBitmapEvent();
            }
        });
        target.functioinLayout = Utils.findRequiredViewAsType(source, R.id.functioin_layout, "field 'functioinLayout'", LinearLayout.class);
        // shareBottomDivLine is bound as a plain View, so no type cast is checked for it.
        target.shareBottomDivLine = Utils.findRequiredView(source, R.id.share_bottom_div_line, "field 'shareBottomDivLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local before clearing it lets a second call be caught: it throws
        // IllegalStateException instead of clearing the fields again.
        GlobalInviteMemberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every injected field drops the activity's references to its views. The activity
        // must not touch any of them after this.
        target.commonToolbarCancle = null;
        target.commonToolbarTitle = null;
        target.commonToolbarSave = null;
        target.commonToolbar = null;
        target.globalInvitedHead = null;
        target.globalInvitedName = null;
        target.globalInvitedDate = null;
        target.invitedCode1 = null;
        target.invitedCode2 = null;
        target.invitedCode3 = null;
        target.invitedCode4 = null;
        target.invitedCode5 = null;
        target.invitedCode6 = null;
        target.globalInvitedMainLayout = null;
        target.globalInvitedShareImage = null;
        target.shareWxFriendIcon = null;
        target.shareWxFriendItem = null;
        target.shareWxTimelineIcon = null;
        target.shareWxTimelineItem = null;
        target.shareQqIcon = null;
        target.shareQqItem = null;
        target.shareQzoneIcon = null;
        target.shareQzoneItem = null;
        target.shareWeiboIcon = null;
        target.shareWeiboItem = null;
        target.invitedCodeGroup = null;
        target.shareHeadImage = null;
        target.shareLayout = null;
        target.shareBottomHead = null;
        target.shareBottomDesc = null;
        target.shareFunctionLayout = null;
        target.globalInviteRoot = null;
        target.qcoreView = null;
        target.qcoreLayout = null;
        target.copySteamer = null;
        target.downloadSteamer = null;
        target.functioinLayout = null;
        target.shareBottomDivLine = null;

        // Listeners are removed through the stored views, because the activity's own fields were
        // already nulled above. Clearing them stops each view holding an anonymous listener that
        // still refers to the activity through the captured target.
        viewCommonToolbarCancle.setOnClickListener(null);
        viewCommonToolbarCancle = null;
        viewShareWxFriendItem.setOnClickListener(null);
        viewShareWxFriendItem = null;
        viewShareWxTimelineItem.setOnClickListener(null);
        viewShareWxTimelineItem = null;
        viewShareQqItem.setOnClickListener(null);
        viewShareQqItem = null;
        viewShareQzoneItem.setOnClickListener(null);
        viewShareQzoneItem = null;
        viewShareWeiboItem.setOnClickListener(null);
        viewShareWeiboItem = null;
        viewCopySteamer.setOnClickListener(null);
        viewCopySteamer = null;
        viewDownloadSteamer.setOnClickListener(null);
        viewDownloadSteamer = null;
    }
}
