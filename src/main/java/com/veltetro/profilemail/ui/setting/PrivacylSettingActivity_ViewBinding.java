/*
 * Assigns PrivacylSettingActivity's annotated view fields from the inflated layout and clears them
 * in unbind. Every lookup is required and typed to its field. No listeners are set here, because
 * the activity attaches its own click and switch listeners in initSettingItems.
 */
package com.veltetro.profilemail.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.view.SettingItemView;

public class PrivacylSettingActivity_ViewBinding implements Unbinder {
    private PrivacylSettingActivity target;

    /**
     * Runs against the inflated layout, so each id below must exist in it or the required lookup
     * fails.
     */
    @UiThread
    public PrivacylSettingActivity_ViewBinding(PrivacylSettingActivity target, View source) {
        this.target = target;

        target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
        target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
        target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
        target.blackList = Utils.findRequiredViewAsType(source, R.id.black_list, "field 'blackList'", SettingItemView.class);
        target.notOtherSeeMyFocus = Utils.findRequiredViewAsType(source, R.id.not_other_see_my_focus, "field 'notOtherSeeMyFocus'", SettingItemView.class);
        target.notOtherSeeFocusMe = Utils.findRequiredViewAsType(source, R.id.not_other_see_focus_me, "field 'notOtherSeeFocusMe'", SettingItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking the target and nulling the reference before clearing fields makes a repeated
        // unbind fail with IllegalStateException instead of clearing twice.
        PrivacylSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.createCircleToolbar = null;
        target.createCircleToolbarDivLine = null;
        target.setting1 = null;
        target.blackList = null;
        target.notOtherSeeMyFocus = null;
        target.notOtherSeeFocusMe = null;
    }
}
