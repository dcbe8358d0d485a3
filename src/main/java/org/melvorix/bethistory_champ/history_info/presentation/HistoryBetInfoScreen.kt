/*
 * Opens the bet info fragment for one history item, with the item placed in its arguments.
 */
package org.melvorix.bethistory_champ.history_info.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.bethistory.domain.model.HistoryItemModel
import org.melvorix.ui_common.router.AppScreen

/** A placed bet's info from the bet history list. */
class HistoryBetInfoScreen(private val historyItem: HistoryItemModel) : AppScreen() {
    /**
     * Each call creates a new fragment, and the factory is not used.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = HistoryBetInfoFragment.newInstance(historyItem)
}
