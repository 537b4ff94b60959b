package com.veltetro.profilemail.event;

/**
 * The user's permissions in a channel changed; screens re-read them.
 */
public class ChannelPermissionEvent {
}
