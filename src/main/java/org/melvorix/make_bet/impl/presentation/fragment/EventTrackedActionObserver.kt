/*
 * Collects a flow only while the owner's lifecycle stays at least minActiveState, and passes each
 * value, typed as Any?, to action through EventTrackedActionCollector.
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
internal suspend inline fun <T> LifecycleOwner.observeEventTrackedActionWithLifecycle(
    flow: Flow<T>,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    noinline action: suspend (value: Any?) -> Unit
) {
    // Collection stops below minActiveState and resumes on return, and this call suspends until
    // the flow completes or the lifecycle is destroyed.
    flow.flowWithLifecycle(lifecycle, minActiveState).collect(
        EventTrackedActionCollector(action)
    )
}
