/*
 * Connects GlobalCreateInvitedActivity's bound fields and click handlers to the views under a
 * given root, and disconnects them again. The constructor looks up each id under source, casts the
 * view to the field's type and assigns it to the target. Four of the views also get a
 * DebouncingOnClickListener that calls outEvent, goGlobalEvent, copyEvent or shareEvent; they are
 * kept in the view fields so their listeners can be removed later. unbind clears every field and
 * listener and may succeed only once.
 */
package com.veltetro.profilemail.ui.global;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class GlobalCreateInvitedActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private GlobalCreateInvitedActivity target;

    /**
     * The four views that carry click listeners, held only so unbind can detach those listeners.
     */
    private View viewCommonToolbarCancle;
    private View viewCreateGlobalCopy;
    private View viewCreateGlobalShare;
    private View viewCreateGlobalInto;

    @UiThread
    public GlobalCreateInvitedActivity_ViewBinding(GlobalCreateInvitedActivity target, View source) {
        this.target = target;

        View view;
        // Lookup and cast are separate steps here because the raw view is also needed to attach
        // the listener and to keep for unbind.
        view = Utils.findRequiredView(source, R.id.common_toolbar_cancle, "field 'commonToolbarCancle' and method 'outEvent'");
        target.commonToolbarCancle = Utils.castView(view, R.id.common_toolbar_cancle, "field 'commonToolbarCancle'", ImageView.class);
        viewCommonToolbarCancle = view;
        // The debouncing listener drops further clicks that arrive before the current one has been
        // handled, so a double tap calls outEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.outEvent();
            }
        });
        // Views without a handler are found and cast in one call.
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarSave = Utils.findRequiredViewAsType(source, R.id.common_toolbar_save, "field 'commonToolbarSave'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.bgLoadingVideo = Utils.findRequiredViewAsType(source, R.id.bg_loading_video, "field 'bgLoadingVideo'", VideoView.class);
        target.createGlobalTitle = Utils.findRequiredViewAsType(source, R.id.create_global_title, "field 'createGlobalTitle'", TextView.class);

        // Same pattern as the cancel button: cast into createGlobalInto, remember the view, and
        // route clicks to goGlobalEvent.
        view = Utils.findRequiredView(source, R.id.create_global_into, "field 'createGlobalInto' and method 'goGlobalEvent'");
        target.createGlobalInto = Utils.castView(view, R.id.create_global_into, "field 'createGlobalInto'", TextView.class);
        viewCreateGlobalInto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goGlobalEvent();
            }
        });

        target.globalCreateBottomTitle = Utils.findRequiredViewAsType(source, R.id.global_create_bottom_title, "field 'globalCreateBottomTitle'", TextView.class);
        target.globalCreateBottomDate = Utils.findRequiredViewAsType(source, R.id.global_create_bottom_date, "field 'globalCreateBottomDate'", TextView.class);
        target.globalCreateBottomDivLayout = Utils.findRequiredViewAsType(source, R.id.global_create_bottom_div_layout, "field 'globalCreateBottomDivLayout'", LinearLayout.class);
        target.invitedCodeGroup = Utils.findRequiredViewAsType(source, R.id.invited_code_group, "field 'invitedCodeGroup'", LinearLayout.class);

        // Clicks on the copy view go to copyEvent, which both copies and opens the share panel.
        view = Utils.findRequiredView(source, R.id.create_global_copy, "field 'createGlobalCopy' and method 'copyEvent'");
        target.createGlobalCopy = Utils.castView(view, R.id.create_global_copy, "field 'createGlobalCopy'", TextView.class);
        viewCreateGlobalCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copyEvent();
            }
        });

        target.globalCreateBottomLayout = Utils.findRequiredViewAsType(source, R.id.global_create_bottom_layout, "field 'globalCreateBottomLayout'", ConstraintLayout.class);

        // Clicks on the share view go to shareEvent, which opens the member-invite screen.
        view = Utils.findRequiredView(source, R.id.create_global_share, "field 'createGlobalShare' and method 'shareEvent'");
        target.createGlobalShare = Utils.castView(view, R.id.create_global_share, "field 'createGlobalShare'", TextView.class);
        viewCreateGlobalShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareEvent();
            }
        });

        target.shareHeadImage = Utils.findRequiredViewAsType(source, R.id.share_head_image, "field 'shareHeadImage'", ImageView.class);
        target.globalInvitedHead = Utils.findRequiredViewAsType(source, R.id.global_invited_head, "field 'globalInvitedHead'", FCHeadImageView.class);
        target.globalInvitedName = Utils.findRequiredViewAsType(source, R.id.global_invited_name, "field 'globalInvitedName'", TextView.class);
        target.globalInvitedDate = Utils.findRequiredViewAsType(source, R.id.global_invited_date, "field 'globalInvitedDate'", TextView.class);
        target.invitedCode1 = Utils.findRequiredViewAsType(source, R.id.invited_code1, "field 'invitedCode1'", TextView.class);
        target.invitedCode2 = Utils.findRequiredViewAsType(source, R.id.invited_code2, "field 'invitedCode2'", TextView.class);
        target.invitedCode3 = Utils.findRequiredViewAsType(source, R.id.invited_code3, "field 'invitedCode3'", TextView.class);
        target.invitedCode4 = Utils.findRequiredViewAsType(source, R.id.invited_code4, "field 'invitedCode4'", TextView.class);
        target.invitedCode5 = Utils.findRequiredViewAsType(source, R.id.invited_code5, "field 'invitedCode5'", TextView.class);
        target.invitedCode6 = Utils.findRequiredViewAsType(source, R.id.invited_code6, "field 'invitedCode6'", TextView.class);
        target.invitedCodeGroup2 = Utils.findRequiredViewAsType(source, R.id.invited_code_group2, "field 'invitedCodeGroup2'", LinearLayout.class);
        target.globalInvitedMainLayout = Utils.findRequiredViewAsType(source, R.id.global_invited_main_layout, "field 'globalInvitedMainLayout'", ConstraintLayout.class);
        target.shareBottomHead = Utils.findRequiredViewAsType(source, R.id.share_bottom_head, "field 'shareBottomHead'", FCHeadImageView.class);
        target.shareBottomDesc = Utils.findRequiredViewAsType(source, R.id.share_bottom_desc, "field 'shareBottomDesc'", TextView.class);
        // The divider field is a plain View, so no cast is needed.
        target.shareBottomDivLine = Utils.findRequiredView(source, R.id.share_bottom_div_line, "field 'shareBottomDivLine'");
        target.qcoreView = Utils.findRequiredViewAsType(source, R.id.qcore_view, "field 'qcoreView'", ImageView.class);
        target.qcoreLayout = Utils.findRequiredViewAsType(source, R.id.qcore_layout, "field 'qcoreLayout'", LinearLayout.class);
        target.shareFunctionLayout = Utils.findRequiredViewAsType(source, R.id.share_function_layout, "field 'shareFunctionLayout'", ConstraintLayout.class);
        target.globalInviteRoot = Utils.findRequiredViewAsType(source, R.id.global_invite_root, "field 'globalInviteRoot'", ConstraintLayout.class);
        target.mainRoot = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mainRoot'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local variable and nulled before the clearing, so a second call
        // reaches the check and throws.
        GlobalCreateInvitedActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the activity's references to the views; any later access to
        // them from the activity sees null.
        target.commonToolbarCancle = null;
        target.commonToolbarTitle = null;
        target.commonToolbarSave = null;
        target.commonToolbar = null;
        target.bgLoadingVideo = null;
        target.createGlobalTitle = null;
        target.createGlobalInto = null;
        target.globalCreateBottomTitle = null;
        target.globalCreateBottomDate = null;
        target.globalCreateBottomDivLayout = null;
        target.invitedCodeGroup = null;
        target.createGlobalCopy = null;
        target.globalCreateBottomLayout = null;
        target.createGlobalShare = null;
        target.shareHeadImage = null;
        target.globalInvitedHead = null;
        target.globalInvitedName = null;
        target.globalInvitedDate = null;
        target.invitedCode1 = null;
        target.invitedCode2 = null;
        target.invitedCode3 = null;
        target.invitedCode4 = null;
        target.invitedCode5 = null;
        target.invitedCode6 = null;
        target.invitedCodeGroup2 = null;
        target.globalInvitedMainLayout = null;
        target.shareBottomHead = null;
        target.shareBottomDesc = null;
        target.shareBottomDivLine = null;
        target.qcoreView = null;
        target.qcoreLayout = null;
        target.shareFunctionLayout = null;
        target.globalInviteRoot = null;
        target.mainRoot = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the activity.
        viewCommonToolbarCancle.setOnClickListener(null);
        viewCommonToolbarCancle = null;
        viewCreateGlobalInto.setOnClickListener(null);
        viewCreateGlobalInto = null;
        viewCreateGlobalCopy.setOnClickListener(null);
        viewCreateGlobalCopy = null;
        viewCreateGlobalShare.setOnClickListener(null);
        viewCreateGlobalShare = null;
    }
}
