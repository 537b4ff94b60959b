/*
 * Declares an empty class with no fields, so only its type distinguishes it.
 */
package com.veltetro.profilemail.data.event;

public class FeedLikeEvent {

}
