/*
 * Declares an empty class whose instances carry no state, so only their type conveys meaning.
 */
package com.veltetro.profilemail.data.event;

public class AccountRefreshEvent {

}
