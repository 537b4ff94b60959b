/*
 * Declares the single cover image view of a SpaceCoverAdapter row, which
 * SpaceCoverAdapter$CountryCodeViewHolder_ViewBinding sets and clears; bind and onClick do
 * nothing, and the constructor passes null to the base holder.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.view.View;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

class SpaceCoverAdapter$CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener{

    @BindView(R.id.cover)
    FCImageView cover;

    protected SpaceCoverAdapter$CountryCodeViewHolder() {
        super(null);
    }

    @Override
    public void bind(int position) {
    }

    @Override
    public void onClick(View v) {

    }
}
