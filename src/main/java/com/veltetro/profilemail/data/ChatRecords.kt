/*
 * Mutable holder pairing a chat box, its snaps and a search flag.
 */
package com.veltetro.profilemail.data

class ChatRecords {

    var chatBox: ChatBox? = null

    var snaps: List<Snap>? = null

    var searchUser: Boolean = false
}
