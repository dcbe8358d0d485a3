/*
 * Turns BalanceManagementFragment.applyShimmersState on a fixed receiver into a function of a
 * shimmers state and a continuation. The result fits wherever a suspend action over shimmer states
 * is needed.
 */
package org.melvorix.feature.balance_management.impl.presentation

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference
import org.melvorix.feature.balance_management.impl.presentation.states.BalanceManagementShimmersState

// Suspend-adapted reference to BalanceManagementFragment.applyShimmersState.
internal class ApplyShimmersStateReference(
    receiver: Any?
): AdaptedFunctionReference(
    2,
    receiver,
    BalanceManagementFragment::class.java,
    "applyShimmersState",
    "applyShimmersState(Lorg/melvorix/feature/balance_management/impl/presentation/states/BalanceManagementShimmersState;)V",
    4
), Function2<BalanceManagementShimmersState, Continuation<Unit>, Any?> {
    /**
     * Because Unit comes back directly, each state is applied before the caller moves on; the
     * continuation is ignored.
     */
    override fun invoke(state: BalanceManagementShimmersState, continuation: Continuation<Unit>): Any? {
        (receiver as BalanceManagementFragment).applyShimmersState(state)
        return Unit
    }
}
