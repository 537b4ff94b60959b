/*
 * Declares an empty class; an instance holds no data and is told apart only by its type.
 */
package com.veltetro.profilemail.data.event;

public class BlockUserEvent {

}
