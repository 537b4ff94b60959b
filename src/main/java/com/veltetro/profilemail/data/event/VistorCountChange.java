/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.veltetro.profilemail.data.event;

public class VistorCountChange {
}
