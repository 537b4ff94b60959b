/*
 * Holds one row of a role list: the view-side itemType and index plus a goal count and a Role. It
 * also has task fields with getters but no setters in this class, so they keep their defaults
 * unless something else fills them. getTypeIndex maps btn_type to a small index.
 */
package com.veltetro.profilemail.data;

public class RegularRoleItem {

    private String role_emoj;
    private String role_name;
    private long id;
    private long task_id;
    private long space_id;
    private int goal_count;
    private int btn_type;
    private Role role;
    private long goal_role_id;


    private int itemType;
    private int index;
    private String status;


    /**
     * Only these four fields are set here. id, task_id, space_id, btn_type and goal_role_id stay
     * 0, and role_emoj, role_name and status stay null, until set elsewhere.
     */
    public RegularRoleItem(int itemType, int index, int goal_count, Role role) {
        this.itemType = itemType;
        this.index = index;
        this.goal_count = goal_count;
        this.role = role;
    }

    public int getBtn_type() {
        return btn_type;
    }

    public int getGoal_count() {
        return goal_count;
    }

    public long getGoal_role_id() {
        return goal_role_id;
    }

    public long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getItemType() {
        return itemType;
    }

    public Role getRole() {
        return role;
    }

    public String getRole_emoj() {
        return role_emoj;
    }

    public String getRole_name() {
        return role_name;
    }

    public long getSpace_id() {
        return space_id;
    }

    public String getStatus() {
        return status;
    }

    public long getTask_id() {
        return task_id;
    }

    /**
     * Maps btn_type 0 to 2 and 1 to 0. Every other value, such as 5 or -1, falls through to 3.
     */
    public int getTypeIndex(){
        switch (btn_type){
            case 0:
                return 2;
            case 1:
                return 0;
        }
        return 3;
    }

    public void setGoal_count(int goal_count) {
        this.goal_count = goal_count;
    }

    public void setGoal_role_id(long goal_role_id) {
        this.goal_role_id = goal_role_id;
    }

    public void setRole(Role role) {
        this.role = role;
    }
}
