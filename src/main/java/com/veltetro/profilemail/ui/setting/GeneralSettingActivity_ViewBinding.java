/*
 * Assigns GeneralSettingActivity's annotated view fields from the inflated layout and clears them
 * in unbind. Every lookup is required and typed, so the layout must contain each listed id. No
 * click listeners are installed here, since the activity sets its own in code.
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

public class GeneralSettingActivity_ViewBinding implements Unbinder {
    private GeneralSettingActivity target;

    @UiThread
    public GeneralSettingActivity_ViewBinding(GeneralSettingActivity target, View source) {
        this.target = target;

        target.createCircleToolbar = Utils.findRequiredViewAsType(source, R.id.create_circle_toolbar, "field 'createCircleToolbar'", Toolbar.class);
        target.createCircleToolbarDivLine = Utils.findRequiredView(source, R.id.create_circle_toolbar_div_line, "field 'createCircleToolbarDivLine'");
        target.playVideo = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'playVideo'", SettingItemView.class);
        target.waterImg = Utils.findRequiredViewAsType(source, R.id.water_img, "field 'waterImg'", SettingItemView.class);
        target.shakeScreen = Utils.findRequiredViewAsType(source, R.id.shake_screen, "field 'shakeScreen'", SettingItemView.class);
        target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting_1, "field 'setting1'", LinearLayout.class);
    }

    /**
     * Clears the target reference first, so a second call hits the IllegalStateException. After
     * unbinding, the activity's view fields are all null and must not be used.
     */
    @Override
    @CallSuper
    public void unbind() {
        GeneralSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playVideo = null;
        target.waterImg = null;
        target.shakeScreen = null;
        target.setting1 = null;
        target.createCircleToolbar = null;
        target.createCircleToolbarDivLine = null;
    }
}
