/*
 * Forwards a tapped bet event to the fragment's presenter, first reporting the click and then
 * opening that event's info.
 */
package org.melvorix.bethistory_champ.history_info.presentation

import models.BetEventUiModel

internal class BetEventClickHandler(
    private val fragment: HistoryBetInfoFragment,
) : (BetEventUiModel) -> Unit {
    override fun invoke(betEventUiModel: BetEventUiModel) {
        fragment.presenter.onBetEventClick()
        fragment.presenter.openBetEventInfo(betEventUiModel)
    }
}
