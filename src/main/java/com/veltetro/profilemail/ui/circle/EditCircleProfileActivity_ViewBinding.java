/*
 * Connects EditCircleProfileActivity's view fields to the views in its layout and wires its three
 * tappable rows to its handlers. The constructor looks up each id under source and assigns the
 * view straight into the activity's fields. The cover, name and intro rows get debounced listeners
 * that call showChoosePhoto, startEditNameActivity and startEditIntroActivity, and these rows are
 * kept so unbind can detach their listeners. unbind clears every field and may run only once.
 */
package com.veltetro.profilemail.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

    public class EditCircleProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a second unbind is detected.
     */
    private EditCircleProfileActivity target;

    /**
     * Held only so unbind can remove the click listeners.
     */
    private View headLayoutView;
    private View nameLayoutView;
    private View introLayoutView;

    @UiThread
    public EditCircleProfileActivity_ViewBinding(final EditCircleProfileActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent or the view has the wrong class. The quoted description
        // names the field in that error.
        target.editCircleToolbar = Utils.findRequiredViewAsType(source, R.id.edit_circle_toolbar, "field 'editCircleToolbar'", Toolbar.class);
        target.editCircleToolbarDivLine = Utils.findRequiredView(source, R.id.edit_circle_toolbar_div_line, "field 'editCircleToolbarDivLine'");
        target.editCircleHeadArrow = Utils.findRequiredViewAsType(source, R.id.edit_circle_head_arrow, "field 'editCircleHeadArrow'", ImageView.class);
        target.editCircleHead = Utils.findRequiredViewAsType(source, R.id.edit_circle_head, "field 'editCircleHead'", com.veltetro.pictureservice.view.FCHeadImageView.class);
        // Clickable rows are first found as plain Views so the same reference receives the
        // listener; the cast to the field type comes next.
        view = Utils.findRequiredView(source, R.id.edit_circle_head_layout, "field 'editCircleHeadLayout' and method 'showChoosePhoto'");
        target.editCircleHeadLayout = Utils.castView(view, R.id.edit_circle_head_layout, "field 'editCircleHeadLayout'", RelativeLayout.class);
        headLayoutView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not open two
        // dialogs or editors.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showChoosePhoto();
            }
        });
        target.editCircleNameArrow = Utils.findRequiredViewAsType(source, R.id.edit_circle_name_arrow, "field 'editCircleNameArrow'", ImageView.class);
        target.editCircleName = Utils.findRequiredViewAsType(source, R.id.edit_circle_name, "field 'editCircleName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_circle_name_layout, "field 'editCircleNameLayout' and method 'startEditNameActivity'");
        target.editCircleNameLayout = Utils.castView(view, R.id.edit_circle_name_layout, "field 'editCircleNameLayout'", RelativeLayout.class);
        nameLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startEditNameActivity();
            }
        });
        target.editCircleIntroTitle = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_title, "field 'editCircleIntroTitle'", TextView.class);
        target.editCircleIntroArrow = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_arrow, "field 'editCircleIntroArrow'", ImageView.class);
        target.editCircleIntroHeadLayout = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_head_layout, "field 'editCircleIntroHeadLayout'", RelativeLayout.class);
        target.editCircleIntroContent = Utils.findRequiredViewAsType(source, R.id.edit_circle_intro_content, "field 'editCircleIntroContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_circle_intro_layout, "field 'editCircleIntroLayout' and method 'startEditIntroActivity'");
        target.editCircleIntroLayout = Utils.castView(view, R.id.edit_circle_intro_layout, "field 'editCircleIntroLayout'", LinearLayout.class);
        introLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startEditIntroActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditCircleProfileActivity target = this.target;
        // A second call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editCircleToolbar = null;
        target.editCircleToolbarDivLine = null;
        target.editCircleHeadArrow = null;
        target.editCircleHead = null;
        target.editCircleHeadLayout = null;
        target.editCircleNameArrow = null;
        target.editCircleName = null;
        target.editCircleNameLayout = null;
        target.editCircleIntroTitle = null;
        target.editCircleIntroArrow = null;
        target.editCircleIntroHeadLayout = null;
        target.editCircleIntroContent = null;
        target.editCircleIntroLayout = null;

        // Detaching the listeners stops the views from keeping the activity reachable through the
        // anonymous listener classes.
        headLayoutView.setOnClickListener(null);
        headLayoutView = null;
        nameLayoutView.setOnClickListener(null);
        nameLayoutView = null;
        introLayoutView.setOnClickListener(null);
        introLayoutView = null;
    }
}
