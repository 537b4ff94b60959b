/*
 * Shows users in a RecyclerView, one row per user with an avatar and a display name. setUsers
 * replaces the data and redraws every row, and onCreateViewHolder inflates the single row layout.
 * onBindViewHolder runs the base bind and then the holder's bind, which reads the user at that
 * position and loads the avatar. Clicks go to the base adapter's clickListener with the row's
 * adapter position and its User.
 */
package com.veltetro.profilemail.ui.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.recycler.BaseRecyclerAdapter;
import com.veltetro.base.recycler.BaseViewHolder;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.data.User;

import java.util.ArrayList;
import java.util.List;

public class SimpleUserAdapter extends BaseRecyclerAdapter {
    /**
     * The adapter owns this list, and setUsers copies the caller's items into it instead of
     * keeping the caller's list.
     */
    private List<User> users = new ArrayList<>();
    LayoutInflater inflater;

    public SimpleUserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    /**
     * Null and empty input both end with an empty list and a full redraw.
     */
    public void setUsers(List<User> data) {
        if (data != null && !data.isEmpty()) {
            users.clear();
            users.addAll(data);
            notifyDataSetChanged();
        } else {
            users.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_simple_user, parent, false);
        return new CountryCodeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View
            .OnClickListener {
        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(R.id.user_name)
        TextView userName;

        User user;

        public CountryCodeViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            user = users.get(position);
            userName.setText(user.getDisplayNameOrNickName());
            // The result of DensityUtil.dpToPx for 45 is passed as both width and height, so the
            // avatar is requested square.
            int px = DensityUtil.dpToPx(BaseApplication.getApp(), 45f);
            PictureService.loadResized(user.getAvatar_url(), userHead, px, px);
            setViewClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // This reports the user from the holder's latest bind together with
                // getAdapterPosition, which can differ from the bound position if the list has
                // changed since.
                clickListener.onItemClick(getAdapterPosition(), user);
            }
        }
    }
}
