package com.veltetro.push;

/**
 * A push delivered to the app; extras is the JSON payload the sender attached (e.g. the url to
 * open).
 */
public class PushMessage {

    private final String extras;

    public PushMessage(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }
}
