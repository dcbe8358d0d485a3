/*
 * Passes a tapped event id straight to the presenter's alternative-info click handler, as a
 * function object.
 */
package org.melvorix.bethistory_champ.history_info.presentation

internal class AlternativeInfoClickHandler(
    private val presenter: HistoryBetInfoPresenter,
) : (Long) -> Unit {
    override fun invoke(eventId: Long) {
        presenter.onAlternativeInfoClick(eventId)
    }
}
