/*
 * Two packet kinds: NORMAL and LUCKY.
 */
package com.veltetro.profilemail.data;

public enum PacketType {
    NORMAL,
    LUCKY
}
