/*
 * Runs action on each value of a flow, but only while the lifecycle owner stays at or above
 * minActiveState.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun lifecycleActionLambda2(
    source: Flow<Any?>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (Any?) -> Unit
) {
    // Below minActiveState, upstream collection is cancelled. It starts again from scratch when
    // that state returns.
    val flow = source.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    val collector = LifecycleActionCollector2(action)
    // Suspends until the flow completes or the caller is cancelled.
    flow.collect(collector)
}
