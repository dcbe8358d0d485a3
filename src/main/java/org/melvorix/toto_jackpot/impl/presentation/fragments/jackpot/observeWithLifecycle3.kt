/*
 * Applies a suspend action to each value of a flow within a lifecycle window, using
 * ObserveActionCollector3.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
internal suspend inline fun <T : Any> Flow<T>.observeWithLifecycle3(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    // Each time the lifecycle re-enters the state, upstream is collected again; noinline is
    // required because the collector object keeps the action.
    this.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ObserveActionCollector3(action))
}
