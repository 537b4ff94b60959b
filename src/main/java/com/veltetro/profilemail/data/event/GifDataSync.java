/*
 * Declares an empty class with no members, so its type alone carries meaning.
 */
package com.veltetro.profilemail.data.event;

public class GifDataSync {

}
