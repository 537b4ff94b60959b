/*
 * Wraps one optional Stamp, which is null by default.
 */
package com.veltetro.profilemail.data

data class StampDetail(
        var stamp:Stamp?=null
)
