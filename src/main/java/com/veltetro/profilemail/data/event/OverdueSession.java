/*
 * Carries a restart flag and a message. The no-argument form defaults to false with an empty,
 * non-null message string.
 */
package com.veltetro.profilemail.data.event;

public class OverdueSession {

    public boolean needRestart;
    public String message;

    public OverdueSession() {
        this(false, "");
    }

    public OverdueSession(boolean needRestart, String message) {
        this.needRestart = needRestart;
        this.message = message;
    }


}
