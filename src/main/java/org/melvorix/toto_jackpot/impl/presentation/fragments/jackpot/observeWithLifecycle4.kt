/*
 * Hands each flow value to a suspend action through ObserveActionCollector4, only during the
 * allowed lifecycle window.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
internal suspend inline fun <T : Any> Flow<T>.observeWithLifecycle4(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    // Falling below minActiveState cancels upstream and returning restarts it; noinline lets the
    // collector keep a reference to action.
    this.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ObserveActionCollector4(action))
}
