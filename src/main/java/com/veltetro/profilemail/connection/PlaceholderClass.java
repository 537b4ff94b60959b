/*
 * Declares an empty public class with no declared members.
 */
package com.veltetro.profilemail.connection;

public class PlaceholderClass{
}
