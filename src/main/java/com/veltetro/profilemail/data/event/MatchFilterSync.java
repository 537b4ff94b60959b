/*
 * Declares an empty class whose instances carry no fields, only their type.
 */
package com.veltetro.profilemail.data.event;

public class MatchFilterSync {

}
