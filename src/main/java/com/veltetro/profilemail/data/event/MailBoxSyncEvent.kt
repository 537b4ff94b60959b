/*
 * Marker event with no fields, so subscribers react to its type alone.
 */
package com.veltetro.profilemail.data.event

public class MailBoxSyncEvent {
}
