/*
 * Declares an empty class with no members, meaningful only through its type.
 */
package com.veltetro.profilemail.data.event;

public class UpdateSpaceBadgers {

}
