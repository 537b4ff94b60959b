/*
 * Holds a space member, an admin-button flag, a count, special and regular task lists, and
 * ExpConfig level bands that getExpConfigs serves from a SparseArray keyed by level.
 */
package com.veltetro.profilemail.data.rsp;

import android.util.SparseArray;

import com.veltetro.profilemail.data.RegularTask;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.SpecialTask;

import java.util.List;

public class RspTaskParams {
    private boolean show_admin_btn;
    private SpaceMember space_member;
    private int count_previous;
    private List<SpecialTask> special_tasks;
    private List<RegularTask> regular_tasks;
    private List<ExpConfig> user_exp_config;
    private SparseArray<ExpConfig> expConfigs = new SparseArray<>();

    public int getCount_previous() {
        return count_previous;
    }

    // Lazily indexes user_exp_config by level on first access.
    public SparseArray<ExpConfig> getExpConfigs() {
        // Emptiness doubles as the not-built marker: an empty user_exp_config reruns the loop on
        // each call, and after the first fill later list changes are ignored.
        if (expConfigs.size() == 0) {
            for (ExpConfig item : user_exp_config) {
                // A level listed twice keeps only the later band, since put replaces.
                expConfigs.put(item.level, item);
            }
        }

        return expConfigs;
    }

    public List<RegularTask> getRegular_tasks() {
        return regular_tasks;
    }

    public SpaceMember getSpace_member() {
        return space_member;
    }

    public List<SpecialTask> getSpecial_tasks() {
        return special_tasks;
    }

    public List<ExpConfig> getUser_exp_config() {
        return user_exp_config;
    }

    public boolean isShow_admin_btn() {
        return show_admin_btn;
    }

    /**
     * One level band with min_exp and max_exp bounds; nothing checks that min is at most max.
     */
    public static class ExpConfig {
        private int max_exp;
        private int min_exp;
        private int level;

        public int getLevel() {
            return level;
        }

        public int getMax_exp() {
            return max_exp;
        }

        public int getMin_exp() {
            return min_exp;
        }
    }
}
