/*
 * Binds the userHead and userName fields of SimpleUserAdapter's holder to R.id.user_head and
 * R.id.user_name in the source view; unbind clears both along with the stored holder.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class SimpleUserAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
    private SimpleUserAdapter.CountryCodeViewHolder target;

    @UiThread
    public SimpleUserAdapter$CountryCodeViewHolder_ViewBinding(SimpleUserAdapter.CountryCodeViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the source view lacks the id or the found view is not of
        // the requested class.
        target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", FCHeadImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimpleUserAdapter.CountryCodeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder is cleared before its fields, so a repeated unbind hits the check above and
        // throws.
        this.target = null;

        target.userHead = null;
        target.userName = null;
    }
}
