/*
 * Holds one SpaceVersion and one SpaceKey per space id, creating each on first request so callers
 * always get a non-null object.
 */
package com.veltetro.profilemail.data

import com.veltetro.profilemail.base.AppPrefs

class SpaceVersions {

    var spaceVersions: java.util.HashMap<Long, SpaceVersion> = HashMap()
    var spaceKeys: java.util.HashMap<Long, SpaceKey> = HashMap()

    fun getSpaceKey(space: Long): SpaceKey {
        var spaceKey = spaceKeys[space]
        if (spaceKey == null) {
            spaceKey = SpaceKey()
            spaceKeys[space] = spaceKey
        }
        return spaceKey
    }

    fun getSpaceVersion(space: Long): SpaceVersion {
        var spaceVersion = spaceVersions[space]
        if (spaceVersion == null) {
            spaceVersion = SpaceVersion()
            spaceVersions[space] = spaceVersion
        }
        return spaceVersion
    }

    companion object {

        /**
         * Builds a fresh SpaceVersions that holds only the listed spaces and channels. Each
         * channel keeps its latest id from AppPrefs.getSpaceVersions(), or 0 if it had none. A
         * null list returns the AppPrefs object unchanged. The new object starts with no
         * spaceKeys.
         */
        fun checkValues(spaces: List<Space>?): SpaceVersions {
            val spaceVersionlocal: SpaceVersions = AppPrefs.getSpaceVersions()
            if (spaces == null) {
                return spaceVersionlocal
            }
            val spaceVersionNew = SpaceVersions()
            for (space in spaces) {
                val spaceId = space.id
                val channels: List<Channel> = space.channels
                for (channel in channels) {
                    val channelId = channel.id
                    // Reading through getSpaceVersion also adds an empty SpaceVersion to the local
                    // object for any space it lacked.
                    val localValue = spaceVersionlocal.getSpaceVersion(spaceId).getChannelLatestId(channelId)
                    spaceVersionNew.getSpaceVersion(spaceId).setChannelLatestId(channelId, localValue)
                }
            }
            return spaceVersionNew
        }
    }

}
