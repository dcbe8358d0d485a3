/*
 * Gives a flow a lifecycle-aware collect: values reach the action only while the view owner is at
 * least in the given state.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects this flow with [action] while the owner's lifecycle is at least [minActiveState].
 *
 * @see androidx.lifecycle.flowWithLifecycle
 */
suspend fun <T> Flow<T>.observeWithLifecycle(
    viewLifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // flowWithLifecycle stops upstream collection when the lifecycle falls below minActiveState
    // and restarts it on return, so a cold flow starts over each time; this call suspends until
    // the flow ends or the caller is cancelled.
    flowWithLifecycle(viewLifecycleOwner.lifecycle, minActiveState)
        .collect(LifecycleActionCollector(action))
}
