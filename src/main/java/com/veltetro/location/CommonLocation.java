package com.veltetro.location;

/**
 * A position fix as the app passes it around (in LocationChangedEvent), in degrees.
 */
public class CommonLocation {
    public double latitude;
    public double longitude;
}
