package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Space;

import java.util.List;

/**
 * The circles (spaces) a user has joined.
 */
public class CirclesParams {
    public List<Space> spaces;

    public List<Space> getSpaces() {
        return spaces;
    }
}
