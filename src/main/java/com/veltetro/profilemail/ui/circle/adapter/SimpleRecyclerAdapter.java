/*
 * Shows a list of users, one inflated row per user. The adapter's own user list is handed to every
 * view holder, so the holders read the same list that setUsers refills.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.BaseViewHolder;
import com.veltetro.profilemail.base.FunRecylerAdapter;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.circle.widget.holder.FunSimpleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SimpleRecyclerAdapter extends FunRecylerAdapter {
    /**
     * Keeps only the most recently created holder.
     */
    private FunSimpleViewHolder holder;
    private List<User> users = new ArrayList<User>();

    public SimpleRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_simple_user2, parent, false);
        holder = new FunSimpleViewHolder(view, users);
        return holder;
    }

    public void setUsers(List<User> users) {
        // A null or empty list keeps the current users, yet the view is still refreshed.
        if (users != null && !users.isEmpty()) {
            this.users.clear();
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }
}
