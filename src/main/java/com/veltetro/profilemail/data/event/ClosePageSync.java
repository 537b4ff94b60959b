package com.veltetro.profilemail.data.event;

/**
 * Asks the open screen of the named class to close.
 */
public class ClosePageSync {
    private final String className;

    public ClosePageSync(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
