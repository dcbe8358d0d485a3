/*
 * Hands the long value from an alternative-info click straight to the presenter's handler.
 */
package org.melvorix.bethistory.history_info.presentation

internal class AlternativeInfoClickFunction(private val presenter: HistoryBetInfoPresenter) : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        presenter.onAlternativeInfoClick(value)
    }
}
