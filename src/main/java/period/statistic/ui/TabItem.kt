package period.statistic.ui

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A statistic period's chip tab: its text and whether it is the one picked. */
data class TabItem(val text: String, val selected: Boolean) : AdapterItem {

    /** The parts of a tab a partial rebind refreshes. */
    sealed interface TabPeriodGameChange {
        data object SelectedPayload : TabPeriodGameChange
        data object TextPayload : TabPeriodGameChange
    }
}
