/*
 * Routes a tapped bet event to the fragment's presenter, first signalling that the click started
 * and then passing the event itself.
 */
package org.melvorix.bethistory.history_info.presentation

import models.BetEventUiModel

internal class HistoryInfoAdapterItemClick(private val fragment: HistoryBetInfoFragment) : Function1<BetEventUiModel, Unit> {
    override fun invoke(betEventUiModel: BetEventUiModel) {
        HistoryBetInfoFragment.getPresenter(fragment).onBetEventClickStarted()
        HistoryBetInfoFragment.getPresenter(fragment).onBetEventClick(betEventUiModel)
    }
}
