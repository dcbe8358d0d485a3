/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, and hands each
 * value, typed as Any?, to action through BetTypeStateCollector.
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
internal suspend inline fun <T> LifecycleOwner.observeBetTypeStateWithLifecycle(
    flow: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    noinline action: suspend (value: Any?) -> Unit
) {
    // Collection pauses below minActiveState and restarts on return; this call suspends until the
    // flow completes or the lifecycle is destroyed.
    flow.flowWithLifecycle(lifecycle, minActiveState).collect(
        BetTypeStateCollector(action)
    )
}
