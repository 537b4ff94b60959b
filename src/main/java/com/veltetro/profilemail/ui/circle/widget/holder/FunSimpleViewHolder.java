package com.veltetro.profilemail.ui.circle.widget.holder;

import android.view.View;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.data.User;

import java.util.List;

/**
 * One user row (avatar and name) of a plain user list. A tap reports the user to the adapter's
 * action listener (action 0). The list is shared with the adapter, so it always reads its rows.
 */
public class FunSimpleViewHolder extends BaseViewHolder implements View.OnClickListener {
    private final List<User> users;
    private User user;

    public FunSimpleViewHolder(View view, List<User> users) {
        super(view);
        this.users = users;
        view.setOnClickListener(this);
    }

    public void bind(int position) {
        bindData(position);
    }

    public void bindData(int position) {
        user = users.get(position);
        ((TextView) rootView.findViewById(R.id.user_name)).setText(user.getDisplayNameOrNickName());
        int px = DensityUtil.dpToPx(BaseApplication.getApp(), 45f);
        PictureService.loadResized(user.getAvatar_url(), (FCHeadImageView) rootView.findViewById(R.id.user_head), px, px);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && user != null) {
            listener.onAction(0, user);
        }
    }
}
