/*
 * Performs the view binding for SimpleImageAdapter$CountryCodeViewHolder. The constructor looks up
 * R.id.img in the source view, casts it to FCHeadImageView and stores it in the holder's img
 * field, and unbind later clears that field.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class SimpleImageAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
    private SimpleImageAdapter$CountryCodeViewHolder target;

    @UiThread
    public SimpleImageAdapter$CountryCodeViewHolder_ViewBinding(SimpleImageAdapter$CountryCodeViewHolder target, View source) {
        this.target = target;

        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", FCHeadImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimpleImageAdapter$CountryCodeViewHolder target = this.target;
        // The target is read into a local and the field is nulled before anything else, so a
        // second unbind fails here instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
    }
}
