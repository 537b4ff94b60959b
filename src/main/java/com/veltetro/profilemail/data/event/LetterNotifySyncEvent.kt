/*
 * Event carrying a letter id, which stays writable after it is built.
 */
package com.veltetro.profilemail.data.event

class LetterNotifySyncEvent(var letterId: Long)
