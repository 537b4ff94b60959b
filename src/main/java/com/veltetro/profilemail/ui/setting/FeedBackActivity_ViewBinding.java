/*
 * Wires FeedBackActivity's annotated fields and click handlers to views in the inflated layout,
 * and undoes this in unbind. The constructor looks up each required view and casts it to the
 * field's type. For done, clear_img and add_img it also installs a listener that calls onSave,
 * onClearImgClick or onAddImgClick. The views carrying listeners are kept here as well, so unbind
 * can detach those listeners after clearing the activity's fields.
 */
package com.veltetro.profilemail.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    /**
     * These are kept separately because unbind nulls the activity's fields before it detaches the
     * click listeners through these references.
     */
    private View doneView;
    private View clearImgView;
    private View addImgView;

    @UiThread
    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        // desc resolves its id through the imported R class, while every other lookup here uses
        // com.veltetro.lightyear.R explicitly.
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", EditText.class);
        view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.done, "field 'done' and method 'onSave'");
        target.done = Utils.castView(view, com.veltetro.lightyear.R.id.done, "field 'done'", TextView.class);
        doneView = view;
        // A debouncing listener filters rapid repeated taps before they reach onSave; the clear
        // and add buttons get the same treatment below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSave();
            }
        });
        target.imgs = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.imgs, "field 'imgs'", LinearLayout.class);
        view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.clear_img, "field 'clearImg' and method 'onClearImgClick'");
        target.clearImg = view;
        clearImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearImgClick();
            }
        });
        view = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.add_img, "field 'addImg' and method 'onAddImgClick'");
        target.addImg = Utils.castView(view, com.veltetro.lightyear.R.id.add_img, "field 'addImg'", ImageView.class);
        addImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddImgClick();
            }
        });
        target.contactUs = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.contact_us, "field 'contactUs'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.create_circle_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackActivity target = this.target;
        // A second unbind call fails here, because target is set to null on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.desc = null;
        target.done = null;
        target.imgs = null;
        target.clearImg = null;
        target.addImg = null;
        target.contactUs = null;
        target.toolbar = null;

        doneView.setOnClickListener(null);
        doneView = null;
        clearImgView.setOnClickListener(null);
        clearImgView = null;
        addImgView.setOnClickListener(null);
        addImgView = null;
    }
}
