/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, passing each value
 * to action.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun lifecycleActionLambda1(
    source: Flow<Any?>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (Any?) -> Unit
) {
    // Upstream collection is cancelled when the lifecycle falls below minActiveState and restarts
    // when it reaches it again.
    val flow = source.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    val collector = LifecycleActionCollector1(action)
    // Suspends until the flow completes or the calling coroutine is cancelled.
    flow.collect(collector)
}
