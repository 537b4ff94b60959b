/*
 * Declares an empty class with no fields or methods, so the type alone is its content.
 */
package com.veltetro.profilemail.data.event;

public class AppUpdate {

}
