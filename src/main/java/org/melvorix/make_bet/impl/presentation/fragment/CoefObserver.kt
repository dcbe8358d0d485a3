/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, and forwards every
 * value to action through CoefCollector.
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
internal suspend inline fun <T> LifecycleOwner.observeCoefWithLifecycle(
    flow: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    noinline action: suspend (value: Any?) -> Unit
) {
    // Leaving minActiveState stops collection and re-entering starts it again; the call returns
    // only when the flow or lifecycle ends.
    flow.flowWithLifecycle(lifecycle, minActiveState).collect(
        CoefCollector(action)
    )
}
