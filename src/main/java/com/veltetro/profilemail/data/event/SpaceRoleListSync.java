/*
 * Declares an empty class with no state, told apart only by its type.
 */
package com.veltetro.profilemail.data.event;

public class SpaceRoleListSync {

}
