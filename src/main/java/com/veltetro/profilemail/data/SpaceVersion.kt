/*
 * Tracks the latest id per channel id. Unknown channels report 0, and setting a value overwrites
 * the old one.
 */
package com.veltetro.profilemail.data

class SpaceVersion {

    var channelLatestIds: HashMap<Long, Long> = HashMap()

    fun getChannelLatestId(channelId: Long): Long {
        return channelLatestIds[channelId] ?: 0
    }

    fun setChannelLatestId(channelId: Long, version: Long) {

        channelLatestIds[channelId] = version
    }
}
