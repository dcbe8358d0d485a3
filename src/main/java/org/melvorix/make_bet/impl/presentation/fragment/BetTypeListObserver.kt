/*
 * Runs action for each value of a flow, but only while the owner's lifecycle is at least
 * minActiveState, using BetTypeListCollector.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collect [flow] with lifecycle.
 */
@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun <T> LifecycleOwner.observeBetTypeListWithLifecycle(
    flow: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    noinline action: suspend (value: Any?) -> Unit
) {
    // Below minActiveState collection is cancelled and then restarted later, and the call suspends
    // until the flow or lifecycle ends.
    flow.flowWithLifecycle(lifecycle, minActiveState).collect(
        BetTypeListCollector(action)
    )
}
