/*
 * An empty base type that ChatBoxAndUser extends; it declares no members.
 */
package com.veltetro.profilemail.data;

public class DBDataModel{

}
