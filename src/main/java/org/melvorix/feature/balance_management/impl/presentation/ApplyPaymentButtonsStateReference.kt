/*
 * Adapts BalanceManagementFragment.applyPaymentButtonsState, bound to one receiver, into a
 * function of a payment-buttons state and a continuation. A caller that expects a suspend action
 * per state can then drive the fragment's method directly.
 */
package org.melvorix.feature.balance_management.impl.presentation

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference
import org.melvorix.feature.balance_management.impl.presentation.states.BalanceManagementPaymentButtonsUiState

// Suspend-adapted reference to BalanceManagementFragment.applyPaymentButtonsState.
internal class ApplyPaymentButtonsStateReference(
    receiver: Any?
): AdaptedFunctionReference(
    2,
    receiver,
    BalanceManagementFragment::class.java,
    "applyPaymentButtonsState",
    "applyPaymentButtonsState(Lorg/melvorix/feature/balance_management/impl/presentation/states/BalanceManagementPaymentButtonsUiState;)V",
    4
), Function2<BalanceManagementPaymentButtonsUiState, Continuation<Unit>, Any?> {
    /**
     * Never suspends: the method runs synchronously and Unit is returned as the finished result.
     * The cast throws if the bound receiver is null or of another class.
     */
    override fun invoke(state: BalanceManagementPaymentButtonsUiState, continuation: Continuation<Unit>): Any? {
        (receiver as BalanceManagementFragment).applyPaymentButtonsState(state)
        return Unit
    }
}
