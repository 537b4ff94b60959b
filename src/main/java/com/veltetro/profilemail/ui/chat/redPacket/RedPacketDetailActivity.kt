/*
 * An activity whose creation only runs the base activity's setup and sets no layout.
 */
package com.veltetro.profilemail.ui.chat.redPacket

import android.os.Bundle

import com.veltetro.profilemail.base.CCActivity

class RedPacketDetailActivity : CCActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
