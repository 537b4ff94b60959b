/*
 * Declares an empty class whose instances carry no data beyond their type.
 */
package com.veltetro.profilemail.data.event;

public class SpaceQuitSync {

}
