/*
 * Holds an announcement that starts as null and can be set only inside this class.
 */
package com.veltetro.profilemail.data.rsp

import com.veltetro.profilemail.data.ChannelAnnouncement

class ChannelAnnouncementParams {

    var announcement: ChannelAnnouncement? = null
        private set

}
