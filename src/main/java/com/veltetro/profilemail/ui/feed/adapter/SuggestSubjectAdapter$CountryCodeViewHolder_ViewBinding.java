/*
 * Binds the five view fields of SuggestSubjectAdapter.CountryCodeViewHolder to their ids in the
 * subject row layout, and unbind clears them along with the stored holder.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

public class SuggestSubjectAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
    private SuggestSubjectAdapter.CountryCodeViewHolder target;

    @UiThread
    public SuggestSubjectAdapter$CountryCodeViewHolder_ViewBinding(
            SuggestSubjectAdapter.CountryCodeViewHolder target, View source) {
        this.target = target;

        target.circleCover = Utils.findRequiredViewAsType(source, R.id.circle_cover, "field 'circleCover'", FCImageView.class);
        // allSubject and allMask are looked up without a cast because the holder declares them as
        // plain View; the other three are checked against their field types.
        target.allSubject = Utils.findRequiredView(source, R.id.all_subject, "field 'allSubject'");
        target.allMask = Utils.findRequiredView(source, R.id.all_mask, "field 'allMask'");
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.hongbaoIcon = Utils.findRequiredViewAsType(source, R.id.hongbao_icon, "field 'hongbaoIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuggestSubjectAdapter.CountryCodeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the stored holder before the fields makes a repeated unbind throw at the check
        // above.
        this.target = null;

        target.circleCover = null;
        target.allSubject = null;
        target.allMask = null;
        target.name = null;
        target.hongbaoIcon = null;
    }
}
