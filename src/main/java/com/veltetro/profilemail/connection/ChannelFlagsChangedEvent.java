package com.veltetro.profilemail.connection;

/**
 * The flags of the current channel changed (e.g. which inputs are allowed).
 */
public class ChannelFlagsChangedEvent {
}
