/*
 * Declares the views of a stack card row as package-visible fields that its binding class fills: a
 * head image, two linear layouts and five text views. The constructor passes null to the base
 * holder instead of an item view.
 */
package com.veltetro.profilemail.ui.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;

class CardStackContentAdapter$HomeCardStackViewHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.multi_layout) LinearLayout multiLayout;

    @BindView(R.id.index_layout) LinearLayout indexLayout;

    @BindView(R.id.name) TextView name;

    @BindView(R.id.profession) TextView profession;

    @BindView(R.id.constellation) TextView constellation;

    @BindView(R.id.school) TextView school;

    @BindView(R.id.distance) TextView distance;

    @BindView(R.id.head) FCHeadImageView head;

    protected CardStackContentAdapter$HomeCardStackViewHolder() {
        super(null);
    }
}
