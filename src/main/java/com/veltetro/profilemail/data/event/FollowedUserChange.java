/*
 * Declares an empty class whose instances hold no data beyond their type.
 */
package com.veltetro.profilemail.data.event;

public class FollowedUserChange {

}
