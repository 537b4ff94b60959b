/*
 * Holds a user's task progress as a count and an exp value per task kind, and lets callers read
 * either by TaskType instead of by field name. getCount and getExp map the same five TaskType
 * constants to matching field pairs, for example POST to feed_count and feed_exp.
 */
package com.veltetro.profilemail.data;

import com.veltetro.profilemail.ui.task.TaskType;

public class UserTaskData {

    private int like_exp;
    private int comment_exp;
    private int invite_exp;
    private int feed_exp;
    private int liked_exp;
    private int comment_count;
    private int like_count;
    private int invite_count;
    private int feed_count;
    private int liked_count;
    private long uid;
    private long id;
    private long space_id;

    /**
     * Any TaskType constant not listed falls through to 0. A null type throws NullPointerException
     * at the switch.
     */
    public int getCount(TaskType type){
        switch (type){
            case LIKE:
                return like_count;
            case LIKE_ME:
                return liked_count;
            case POST:
                return feed_count;
            case COMMENT:
                return comment_count;
            case INVITE:
                return invite_count;
        }
        return 0;
    }

    public int getExp(TaskType type){
        switch (type){
            case LIKE:
                return like_exp;
            case LIKE_ME:
                return liked_exp;
            case POST:
                return feed_exp;
            case COMMENT:
                return comment_exp;
            case INVITE:
                return invite_exp;
        }
        return 0;
    }
}
