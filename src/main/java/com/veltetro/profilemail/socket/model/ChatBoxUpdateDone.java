/*
 * Empty marker type; it carries no data, only its class.
 */
package com.veltetro.profilemail.socket.model;

public class ChatBoxUpdateDone {

}
