/*
 * Declares an empty class with no state; its type is its whole content.
 */
package com.veltetro.profilemail.data.event;

public class OrdSuccess {

}
