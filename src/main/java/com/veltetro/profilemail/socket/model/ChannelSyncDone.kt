/*
 * Result of one channel sync: added and updated snaps, plus the ids of deleted snaps, for a space
 * and channel.
 */
package com.veltetro.profilemail.socket.model

import com.veltetro.profilemail.data.Snap

class ChannelSyncDone(val spaceId: Long, val channelId: Long, val addList: List<Snap>, val updateList: List<Snap>, val deleteList: List<Long>)
