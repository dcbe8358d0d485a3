/*
 * Collects the flow only while the lifecycle owner is at least in minActiveState, passing each
 * value to action through BalanceStateCollector; upstream collection is cancelled below that state
 * and restarted when it is re-entered.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend inline fun <T> Flow<T>.collectBalanceState(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(BalanceStateCollector<T> { action(it) })
}
