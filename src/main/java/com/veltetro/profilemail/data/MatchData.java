package com.veltetro.profilemail.data;

import java.util.List;

/**
 * The users offered for matching on the home cards.
 */
public class MatchData {

    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
