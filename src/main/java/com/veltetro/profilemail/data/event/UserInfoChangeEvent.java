/*
 * Declares an empty class whose instances hold no fields, only their type.
 */
package com.veltetro.profilemail.data.event;

public class UserInfoChangeEvent {

}
