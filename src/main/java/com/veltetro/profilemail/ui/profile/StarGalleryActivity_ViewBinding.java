/*
 * Connects a StarGalleryActivity to its layout: the constructor finds the required views, assigns
 * them, and routes debounced clicks on the back view to onViewClicked. unbind clears target first,
 * so a second call throws, then nulls the fields and detaches the back listener.
 */
package com.veltetro.profilemail.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnovo.fun.emojilibs.R;

public class StarGalleryActivity_ViewBinding implements Unbinder {

    private StarGalleryActivity target;

    /**
     * Kept only so that unbind can remove the back button's click listener.
     */
    private View backView;

    @UiThread
    public StarGalleryActivity_ViewBinding(StarGalleryActivity target, View source) {
        this.target = target;

        // Back is both a field and a click target, so it is found once, cast, and kept for unbind.
        // Its id comes from the imported emoji library R.
        View view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The remaining ids are read from the app's R class by their full name, because the
        // imported R is the emoji library's.
        target.toolbar = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarDivLine = Utils.findRequiredView(source, com.veltetro.lightyear.R.id.toolbar_div_line, "field 'toolbarDivLine'");
        target.GalleryCate = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.gallery_index, "field 'GalleryCate'", RecyclerView.class);
        target.galleryGrid = Utils.findRequiredViewAsType(source, com.veltetro.lightyear.R.id.gallery_grid, "field 'galleryGrid'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StarGalleryActivity target = this.target;
        // A null target means unbind already ran, so it fails instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.toolbar = null;
        target.toolbarDivLine = null;
        target.GalleryCate = null;
        target.galleryGrid = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
