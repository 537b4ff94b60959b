/*
 * Copies an old and a new user list at construction and answers DiffUtil's questions about them:
 * how long each list is, whether two positions hold the very same object, and whether they hold
 * users with equal uid.
 */
package com.veltetro.profilemail.ui.home.diff;

import android.support.v7.util.DiffUtil;

import com.veltetro.profilemail.data.User;

import java.util.ArrayList;
import java.util.List;

public class UserDiffCallback extends DiffUtil.Callback {
    private List<User> oldUsers = new ArrayList<>();
    private List<User> newUsers = new ArrayList<>();

    /**
     * Both lists are copied into fresh ArrayLists, so changes to the caller's lists after
     * construction do not alter the diff. A null argument throws in addAll.
     */
    public UserDiffCallback(List<User> oldUsers, List<User> newUsers) {
        this.oldUsers.addAll(oldUsers);
        this.newUsers.addAll(newUsers);
    }

    // size of the new list
    @Override
    public int getNewListSize() {
        return newUsers.size();
    }


    // size of the old list
    @Override
    public int getOldListSize() {
        return oldUsers.size();
    }

    // same instance at both positions
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldUsers.get(oldItemPosition) == newUsers.get(newItemPosition);
    }

    // same user id at both positions
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldUsers.get(oldItemPosition).getUid() == newUsers.get(newItemPosition).getUid();
    }
}
