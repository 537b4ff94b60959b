package com.veltetro.profilemail.ui

import com.chinalwb.are.g.a_2
import com.chinalwb.are.h.b_2

class EmptyAtStrategy : b_2 {
    override fun a() {}

    override fun a(item: a_2): Boolean {
        return false
    }
}
