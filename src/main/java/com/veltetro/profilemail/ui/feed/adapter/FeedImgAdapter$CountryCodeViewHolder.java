/*
 * Holds one FCImageView, userHead, which the matching ViewBinding class fills from R.id.img; the
 * no-argument constructor hands null to BaseViewHolder as the item view.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.view.View;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;

class FeedImgAdapter$CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.img) FCImageView userHead;

    protected FeedImgAdapter$CountryCodeViewHolder() {
        super(null);
    }
}
