/*
 * Error callback that resets the view model's quick bet state to ScheduleUiState.Default, without
 * logging the Throwable.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

import uistate.ScheduleUiState

internal class QuickBetErrorHandler(private val model: MakeBetSimpleViewModel) : (Throwable, String) -> Unit {
    override fun invoke(p1: Throwable, p2: String) {
        model.quickBetState.value = ScheduleUiState.Default
    }
}
