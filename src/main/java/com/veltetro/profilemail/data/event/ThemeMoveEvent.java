/*
 * Carries one theme id in movedToThemeId, set by the constructor.
 */
package com.veltetro.profilemail.data.event;

public class ThemeMoveEvent {
    public long movedToThemeId;

    public ThemeMoveEvent(long movedToThemeId) {
        this.movedToThemeId = movedToThemeId;
    }
}
