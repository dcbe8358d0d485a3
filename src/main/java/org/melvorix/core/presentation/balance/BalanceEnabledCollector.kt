/*
 * Receives enabled flags from a flow and posts them to the view model as a BalanceEnabledState.
 */
package org.melvorix.core.presentation.balance

import kotlinx.coroutines.flow.FlowCollector

class BalanceEnabledCollector(private val model: OnexGameBalanceViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(
        isEnabled: Boolean
    ) {
        model.updateBalanceEnabled(isEnabled)
    }

    private suspend fun OnexGameBalanceViewModel.updateBalanceEnabled(isEnabled: Boolean) {
        // The posted state is true only when the flag is true and the current balance is not
        // empty, so a true flag alone cannot enable it.
        postBalanceEnabledState(OnexGameBalanceViewModel.BalanceEnabledState(isEnabled && !getCurrentBalance().isEmpty()))
    }
}
