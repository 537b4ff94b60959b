/*
 * Declares an empty class with no fields, so its type alone carries meaning.
 */
package com.veltetro.profilemail.data.event;

public class SpaceCreateDoneSync {

}
