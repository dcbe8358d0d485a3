/*
 * Ties collection of a flow to the owner's lifecycle, passing each value to action while at least
 * minActiveState.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun lifecycleActionLambda3(
    source: Flow<Any?>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (Any?) -> Unit
) {
    // flowWithLifecycle stops the upstream below minActiveState and restarts it on re-entry.
    val flow = source.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    val collector = LifecycleActionCollector3(action)
    // Does not return until the flow ends or the coroutine is cancelled.
    flow.collect(collector)
}
