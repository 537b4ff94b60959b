/*
 * Holds a list of RegularTask entries and a list of TaskConfig records, each with a name, an exp
 * amount and an int type, the type being the key that getExpConfigs uses.
 */
package com.veltetro.profilemail.data.rsp;

import android.util.SparseArray;

import com.veltetro.profilemail.data.RegularTask;

import java.util.List;

public class RspRTaskListParams {

    private List<TaskConfig> exp_config;
    private List<RegularTask> regular_tasks_list;
    private SparseArray<TaskConfig> expConfigs = new SparseArray<>();

    // Lazily indexes exp_config by task type on first access.
    public SparseArray<TaskConfig> getExpConfigs() {
        // An empty array means not yet built; once filled it is reused, so later changes to
        // exp_config are not seen.
        if (expConfigs.size() == 0) {
            for (TaskConfig item : exp_config) {
                // Configs sharing a type collapse to the later one, because put replaces the
                // earlier entry.
                expConfigs.put(item.type, item);
            }
        }

        return expConfigs;
    }

    public List<RegularTask> getRegular_tasks_list() {
        return regular_tasks_list;
    }

    public static class TaskConfig {
        private String name;
        private int exp;
        private int type;

        public int getExp() {
            return exp;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

}
