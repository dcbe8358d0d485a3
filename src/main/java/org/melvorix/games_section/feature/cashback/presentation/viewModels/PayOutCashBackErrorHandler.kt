/*
 * On a cashback payout failure, shows the Error view state, logs the error, then ends loading.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

internal class PayOutCashBackErrorHandler(
    private val model: CashbackViewModel,
    private val throwable: Throwable
) : (Throwable, String) -> Unit {

    /**
     * All three steps use the throwable given at construction, not p1, and p2 is not read.
     */
    override fun invoke(p1: Throwable, p2: String) {
        model.updateViewState(CashbackViewModel.ViewState.Error(throwable))
        model.logger.log(throwable)
        model.finishLoading()
    }
}
