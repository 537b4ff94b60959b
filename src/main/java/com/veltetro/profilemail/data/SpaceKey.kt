/*
 * Maps channel ids to their latest key. A channel that was never set reads as 0.
 */
package com.veltetro.profilemail.data

class SpaceKey {
    var channelLatestKeys: HashMap<Long, Long> = HashMap()

    fun getChannelLatestKey(channelId: Long): Long {
        return channelLatestKeys[channelId] ?: 0
    }

    fun setChannelLatestKey(channelId: Long, version: Long) {

        channelLatestKeys[channelId] = version
    }
}
