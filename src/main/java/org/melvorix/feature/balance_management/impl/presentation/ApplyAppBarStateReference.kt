/*
 * Wraps BalanceManagementFragment.applyAppBarState as a function of a state and a continuation.
 * This lets the plain method stand in for a suspend (state) -> Unit action, such as the one
 * observe takes; the receiver is bound once at construction.
 */
package org.melvorix.feature.balance_management.impl.presentation

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference
import org.melvorix.feature.balance_management.impl.presentation.states.BalanceManagementAppBarUiState

// Suspend-adapted reference to BalanceManagementFragment.applyAppBarState.
internal class ApplyAppBarStateReference(
    receiver: Any?
): AdaptedFunctionReference(
    2,
    receiver,
    BalanceManagementFragment::class.java,
    "applyAppBarState",
    "applyAppBarState(Lorg/melvorix/feature/balance_management/impl/presentation/states/BalanceManagementAppBarUiState;)V",
    4
), Function2<BalanceManagementAppBarUiState, Continuation<Unit>, Any?> {
    /**
     * Returns Unit rather than a suspension marker, so every call finishes at once and the
     * continuation goes unused. A receiver that is not a BalanceManagementFragment makes the cast
     * throw.
     */
    override fun invoke(state: BalanceManagementAppBarUiState, continuation: Continuation<Unit>): Any? {
        (receiver as BalanceManagementFragment).applyAppBarState(state)
        return Unit
    }
}
