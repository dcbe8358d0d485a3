/*
 * On a cashback update failure, shows the stored error as the Error view state and always logs it.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

import java.net.UnknownHostException

internal class UpdateCashbackErrorHandler(
    private val error: Throwable,
    private val model: CashbackViewModel
) : (Throwable, String) -> Unit {

    /**
     * Works from the error given at construction, so p1 and p2 have no effect on what is shown or
     * logged.
     */
    override fun invoke(p1: Throwable, p2: String) {
        // Connection losses are not shown as an error state, only logged
        if (error !is UnknownHostException) {
            model.updateViewState(CashbackViewModel.ViewState.Error(error))
        }
        model.logger.log(error)
    }
}
