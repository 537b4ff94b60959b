/*
 * Holder for one user row with an icon, a name and a content view.
 * UserHeadAdapter$CountryCodeViewHolder_ViewBinding fills and clears these fields.
 */
package com.veltetro.profilemail.base;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

class UserHeadAdapter$CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.user_icon)
    FCHeadImageView userIcon;

    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_content)
    View userContent;

    protected UserHeadAdapter$CountryCodeViewHolder() {
        super(null);
    }

    @Override
    public void bind(int position) {
    }

    @Override
    public void onClick(View v) {
    }

}
