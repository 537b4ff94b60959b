/*
 * Declares an empty class with no state, distinguished only by its type.
 */
package com.veltetro.profilemail.data.event;

public class GlobalMemberSync {

}
