/*
 * Declares the two views of a ChengHaoAdapter row, a FrecsoIconTextBtn and its FrameLayout root,
 * which ChengHaoAdapter$CountryCodeViewHolder_ViewBinding fills in and clears; bind and onClick do
 * nothing.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.view.FrecsoIconTextBtn;

class ChengHaoAdapter$CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener{

    @BindView(android.support.v4.R.id.text)
    FrecsoIconTextBtn text;

    @BindView(R.id.item_root)
    FrameLayout itemRoot;

    protected ChengHaoAdapter$CountryCodeViewHolder() {
        super(null);
    }

    @Override
    public void bind(int position) {
    }

    @Override
    public void onClick(View v) {

    }
}
