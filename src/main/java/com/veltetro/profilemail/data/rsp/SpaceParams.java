package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Space;

/**
 * A space as the server returns it after an edit.
 */
public class SpaceParams {
    public Space space;

    public Space getSpace() {
        return space;
    }
}
