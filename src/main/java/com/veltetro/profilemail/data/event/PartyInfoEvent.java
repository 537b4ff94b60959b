/*
 * Declares an empty class with no fields, so only its type carries meaning.
 */
package com.veltetro.profilemail.data.event;

public class PartyInfoEvent {

}
