/*
 * Pairs a public list of UserActivity entries with a long manager_unread count.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.UserActivity;

import java.util.List;

public class RspUserActivitiesParams {

    public List<UserActivity> activities;
    public long manager_unread;
}
