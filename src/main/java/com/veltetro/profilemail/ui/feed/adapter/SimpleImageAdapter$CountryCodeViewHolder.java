/*
 * Declares a view holder whose img field is filled by annotation binding; its no-argument
 * constructor hands the base holder a null item view.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.view.View;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

class SimpleImageAdapter$CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {
    @BindView(R.id.img)
    FCHeadImageView img;

    protected SimpleImageAdapter$CountryCodeViewHolder() {
        super(null);
    }
}
