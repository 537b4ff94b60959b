/*
 * Read-only pair of a RegularRoleItem settings list and a UserTaskData; having no setters, both
 * fields are only ever filled directly.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.RegularRoleItem;
import com.veltetro.profilemail.data.UserTaskData;

import java.util.List;

public class RspRTaskDetail {

    private List<RegularRoleItem> task_setting;
    private UserTaskData user_task_data;

    public List<RegularRoleItem> getTask_setting() {
        return task_setting;
    }

    public UserTaskData getUser_task_data() {
        return user_task_data;
    }

}
