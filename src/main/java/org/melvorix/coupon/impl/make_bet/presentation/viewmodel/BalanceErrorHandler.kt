/*
 * Error callback bound to the view model that prints the stack trace, then sets the balance state
 * to BalanceUiState.Error.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

import uistate.BalanceUiState

internal class BalanceErrorHandler(private val model: MakeBetSimpleViewModel) : (Throwable, String) -> Unit {
    override fun invoke(p1: Throwable, p2: String) {
        p1.printStackTrace()
        model.balanceState.value = BalanceUiState.Error
    }
}
