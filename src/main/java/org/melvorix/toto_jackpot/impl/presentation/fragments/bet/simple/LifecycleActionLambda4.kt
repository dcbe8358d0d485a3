/*
 * Collects a flow while the lifecycle is at least minActiveState, sending each value to action.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun lifecycleActionLambda4(
    source: Flow<Any?>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (Any?) -> Unit
) {
    // Leaving minActiveState cancels upstream collection. Returning to it restarts collection, so
    // values may be produced again.
    val flow = source.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    val collector = LifecycleActionCollector4(action)
    // Suspends the caller until the flow finishes or the coroutine is cancelled.
    flow.collect(collector)
}
