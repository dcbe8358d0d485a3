/*
 * Describes the bet history info screen for one history item, carrying its display flags and
 * balance id until the fragment is built.
 */
package org.melvorix.bethistory.history_info.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.melvorix.bethistory.domain.model.HistoryItemModel

class HistoryBetInfoScreen(
    private val historyItemModel: HistoryItemModel,
    private val fromScanner: Boolean,
    private val balanceId: Long,
    private val hideNotify: Boolean,
    private val hideEdit: Boolean,
) : FragmentScreen {
    /**
     * Builds the fragment through newInstance rather than the supplied factory, forwarding every
     * constructor value by name.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        HistoryBetInfoFragment.newInstance(
            historyItem = historyItemModel,
            fromScanner = fromScanner,
            hideNotify = hideNotify,
            balanceId = balanceId,
            hideEdit = hideEdit
        )
}
