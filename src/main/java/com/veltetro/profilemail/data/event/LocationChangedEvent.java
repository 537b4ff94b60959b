/*
 * Holds a CommonLocation in a public field. The no-argument constructor leaves it null, and the
 * other constructor stores the given location.
 */
package com.veltetro.profilemail.data.event;

import com.veltetro.location.CommonLocation;

public class LocationChangedEvent {

    public CommonLocation currLocation;

    public LocationChangedEvent(){
    }

    public LocationChangedEvent(CommonLocation currLocation) {
        this.currLocation = currLocation;

    }

}
