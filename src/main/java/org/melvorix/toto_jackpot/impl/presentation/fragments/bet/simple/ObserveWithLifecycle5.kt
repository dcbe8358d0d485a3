/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, handing each
 * value to action through a collector.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit
) {
    // Suspends while collection pauses and restarts as the lifecycle leaves and re-enters
    // minActiveState.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(
        LifecycleActionCollector5(action)
    )
}
