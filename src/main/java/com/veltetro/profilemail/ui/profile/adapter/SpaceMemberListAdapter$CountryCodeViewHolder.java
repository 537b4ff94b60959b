/*
 * Declares the five views of a SpaceMemberListAdapter row: head image, level, name, role text and
 * follow button. SpaceMemberListAdapter$CountryCodeViewHolder_ViewBinding fills and clears them;
 * bind and onClick do nothing, and the constructor hands null to the base holder.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

class SpaceMemberListAdapter$CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener{

    @BindView(R.id.user_head)
    FCHeadImageView userHead;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.role_text)
    TextView roleText;
    @BindView(R.id.follow_btn)
    TextView followBtn;

    protected SpaceMemberListAdapter$CountryCodeViewHolder() {
        super(null);
    }

    @Override
    public void bind(int position) {
    }

    @Override
    public void onClick(View v) {

    }
}
