package com.veltetro.profilemail.ui.chat

/**
 * Send states of a snap, as SnapManager builds it (1: built and waiting to be sent).
 */
object SnapStatus {
    const val SEND_PREPARE = 1
}
