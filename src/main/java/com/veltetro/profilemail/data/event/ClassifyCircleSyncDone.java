/*
 * Declares an empty class with no state, so its type is its whole content.
 */
package com.veltetro.profilemail.data.event;

public class ClassifyCircleSyncDone {

}
