/*
 * Runs a suspend action on each flow value, passing it through ObserveActionCollector1 only while
 * the lifecycle allows.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
internal suspend inline fun <T : Any> Flow<T>.observeWithLifecycle1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    // Falling below the state cancels upstream and rising restarts it; noinline lets the collector
    // keep a reference to action.
    this.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ObserveActionCollector1(action))
}
