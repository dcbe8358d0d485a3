package org.melvorix.cyber.section.impl.champ.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** What a championship page and its tabs share while it is open: whether all markets are expanded. */
class CyberChampLocalDataSource {
    private val marketsExpanded = MutableStateFlow(false)

    fun marketsExpanded(): StateFlow<Boolean> = marketsExpanded

    fun setMarketsExpanded(expanded: Boolean) {
        marketsExpanded.value = expanded
    }

    fun clear() {
        marketsExpanded.value = false
    }
}
