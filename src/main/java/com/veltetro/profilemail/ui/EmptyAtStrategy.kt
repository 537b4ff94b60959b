package com.veltetro.profilemail.ui

import com.chinalwb.are.mention.AtItem
import com.chinalwb.are.strategies.AtStrategy

class EmptyAtStrategy : AtStrategy {
    override fun openAtPage() {}

    override fun onAtItemClick(item: AtItem): Boolean {
        return false
    }
}
