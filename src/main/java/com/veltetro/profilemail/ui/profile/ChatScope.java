package com.veltetro.profilemail.ui.profile;

/**
 * Where a chat or profile panel is opened from: inside a space (channel chat) or from a private
 * chat. ChatContentAdapter passes the space source (8) for IN_SPACE and the chat source (4)
 * otherwise when it opens a profile.
 */
public enum ChatScope {
    IN_SPACE,
    PRIVATE_CHAT
}
