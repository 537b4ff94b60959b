/*
 * Declares an empty class whose instances carry no data and are told apart only by their type.
 */
package com.veltetro.profilemail.data.event;

public class ChannelDeleteSync {

}
