/*
 * Event wrapper holding one Stamp given at construction, which can be replaced later.
 */
package com.veltetro.profilemail.data.event

import com.veltetro.profilemail.data.Stamp

/**
 * 重置收到的信件邮票卡信息
 */
class StampResetSync(st: Stamp) {
    var stamp = st
}
