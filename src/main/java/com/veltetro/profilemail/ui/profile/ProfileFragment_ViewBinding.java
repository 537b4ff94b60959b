/*
 * Connects a ProfileFragment to its inflated layout: the constructor looks up each required view
 * in source, stores it in the matching fragment field, and attaches debounced click listeners that
 * call the fragment's handlers for the user head, the toolbar more button and the appbar head
 * mask. The three clickable views are also kept in this object, because unbind needs them to
 * detach their listeners. unbind reverses the constructor by nulling every fragment field and
 * removing the listeners. It can run only once per binding, since a second call finds target
 * already cleared and throws.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.FunViewPager;
import com.veltetro.profilemail.base.scrollable.ScrollableLayout;
import com.veltetro.profilemail.base.view.ExpandRichTextView;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ProfileFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields are filled in; unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private ProfileFragment target;

    /**
     * Clickable views kept only so that unbind can remove their listeners; the fragment's own
     * fields are nulled before that step runs.
     */
    private View userHeadView;
    private View toolbarMoreView;
    private View appbarHeadMaskView;

    /**
     * Must run on the UI thread. Every lookup is required: a missing id or a view of the wrong
     * class fails with an error built from the quoted description string, so a layout change that
     * drops or retypes one of these views breaks the binding at construction time.
     */
    @UiThread
    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        target.detailCircleAppbarHead = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head, "field 'detailCircleAppbarHead'", FCImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.constellation = Utils.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", IconTextBtn.class);
        target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", IconTextBtn.class);
        // The user head is both a field and a click target, so it is found once as a plain View,
        // then cast for the field, and that same reference is saved for unbind.
        View view = Utils.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'onProfileHeadnClicked'");
        target.userHead = Utils.castView(view, R.id.user_head, "field 'userHead'", FCImageView.class);
        userHeadView = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled, so a fast double tap reaches onProfileHeadnClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProfileHeadnClicked();
            }
        });
        target.descOtherCount = Utils.findRequiredViewAsType(source, R.id.desc_other_count, "field 'descOtherCount'", TextView.class);
        target.focusCount = Utils.findRequiredViewAsType(source, R.id.focus_count, "field 'focusCount'", TextView.class);
        target.focusLay = Utils.findRequiredViewAsType(source, R.id.focus_lay, "field 'focusLay'", LinearLayout.class);
        target.focusedCount = Utils.findRequiredViewAsType(source, R.id.focused_count, "field 'focusedCount'", TextView.class);
        target.focusedLay = Utils.findRequiredViewAsType(source, R.id.focused_lay, "field 'focusedLay'", LinearLayout.class);
        target.optBtn2 = Utils.findRequiredViewAsType(source, R.id.opt_btn2, "field 'optBtn2'", IconTextBtn.class);
        target.optBtn = Utils.findRequiredViewAsType(source, R.id.opt_btn, "field 'optBtn'", ImageView.class);
        target.optLay = Utils.findRequiredViewAsType(source, R.id.opt_lay, "field 'optLay'", ConstraintLayout.class);
        target.signatureText = Utils.findRequiredViewAsType(source, R.id.signature_text, "field 'signatureText'", ExpandRichTextView.class);
        target.subjectHeader = Utils.findRequiredViewAsType(source, R.id.subject_header, "field 'subjectHeader'", ConstraintLayout.class);
        target.detailCircleIndicator = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator, "field 'detailCircleIndicator'", MagicIndicator.class);
        target.detailCircleIndicatorViewpager = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_viewpager, "field 'detailCircleIndicatorViewpager'", FunViewPager.class);
        target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", ScrollableLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.detailCircleAppbarHeadBg = Utils.findRequiredViewAsType(source, R.id.detail_circle_appbar_head_bg, "field 'detailCircleAppbarHeadBg'", FCImageView.class);
        target.detailCircleToolbarBack = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_back, "field 'detailCircleToolbarBack'", ImageView.class);
        target.detailCircleToolbarTitle = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar_title, "field 'detailCircleToolbarTitle'", TextView.class);
        target.toolbarBtn2 = Utils.findRequiredViewAsType(source, R.id.toolbar_btn2, "field 'toolbarBtn2'", ImageView.class);
        target.toolbarBtn1 = Utils.findRequiredViewAsType(source, R.id.toolbar_btn1, "field 'toolbarBtn1'", ImageView.class);
        // The more button follows the same find, cast, keep and listen order as the user head,
        // reusing the local view variable.
        view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore' and method 'onMoreClicked'");
        target.toolbarMore = Utils.castView(view, R.id.toolbar_more, "field 'toolbarMore'", ImageView.class);
        toolbarMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClicked();
            }
        });
        target.detailCircleToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_toolbar, "field 'detailCircleToolbar'", Toolbar.class);
        target.detailCircleIndicatorToolbar = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_toolbar, "field 'detailCircleIndicatorToolbar'", MagicIndicator.class);
        target.detailCircleIndicatorToolbarLay = Utils.findRequiredViewAsType(source, R.id.detail_circle_indicator_toolbar_lay, "field 'detailCircleIndicatorToolbarLay'", FrameLayout.class);
        target.reportDeleted = Utils.findRequiredViewAsType(source, R.id.report_deleted, "field 'reportDeleted'", TextView.class);
        target.reportDeletedContainer = Utils.findRequiredViewAsType(source, R.id.report_deleted_container, "field 'reportDeletedContainer'", FrameLayout.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", FrameLayout.class);
        target.flActivity = Utils.findRequiredViewAsType(source, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
        // pubFeedGuide is bound as a plain View, so no cast or type check is done for it.
        target.pubFeedGuide = Utils.findRequiredView(source, R.id.pub_feed_guide, "field 'pubFeedGuide'");
        target.userDisplayName = Utils.findRequiredViewAsType(source, R.id.user_display_name, "field 'userDisplayName'", TextView.class);
        // The mask has a click handler but no field, so nothing is assigned to target and only the
        // view reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.detail_circle_appbar_head_mask, "method 'updateCoverEvent'");
        appbarHeadMaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateCoverEvent();
            }
        });
    }

    /**
     * Clears target before touching any field, so that a repeated call throws
     * IllegalStateException instead of running the nulling a second time.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields releases the view hierarchy from the fragment after
        // its views are gone; the fragment must not touch these fields after unbind.
        target.detailCircleAppbarHead = null;
        target.userName = null;
        target.constellation = null;
        target.area = null;
        target.userHead = null;
        target.descOtherCount = null;
        target.focusCount = null;
        target.focusLay = null;
        target.focusedCount = null;
        target.focusedLay = null;
        target.optBtn2 = null;
        target.optBtn = null;
        target.optLay = null;
        target.signatureText = null;
        target.subjectHeader = null;
        target.detailCircleIndicator = null;
        target.detailCircleIndicatorViewpager = null;
        target.scrollLayout = null;
        target.refreshLayout = null;
        target.detailCircleAppbarHeadBg = null;
        target.detailCircleToolbarBack = null;
        target.detailCircleToolbarTitle = null;
        target.toolbarBtn2 = null;
        target.toolbarBtn1 = null;
        target.toolbarMore = null;
        target.detailCircleToolbar = null;
        target.detailCircleIndicatorToolbar = null;
        target.detailCircleIndicatorToolbarLay = null;
        target.reportDeleted = null;
        target.reportDeletedContainer = null;
        target.emptyContainer = null;
        target.flActivity = null;
        target.pubFeedGuide = null;
        target.userDisplayName = null;

        // Removing the listeners drops the anonymous listener objects, which hold a reference to
        // target, so the views no longer keep the fragment reachable.
        userHeadView.setOnClickListener(null);
        userHeadView = null;
        toolbarMoreView.setOnClickListener(null);
        toolbarMoreView = null;
        appbarHeadMaskView.setOnClickListener(null);
        appbarHeadMaskView = null;
    }
}
