/*
 * Gives a flow a lifecycle-aware collect that passes values to the action only while the view
 * owner is at least in the given state.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects this flow with [action] while the owner's lifecycle is at least [minActiveState].
 * This function is the same as [observeWithLifecycle2] but uses [LifecycleActionCollector4] inside
 *
 * @see androidx.lifecycle.flowWithLifecycle
 */
suspend fun <T> Flow<T>.observeWithLifecycle4(
    viewLifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Each time the lifecycle drops below minActiveState the upstream collection is cancelled and
    // later restarted; the function returns only when the flow completes or the calling coroutine
    // is cancelled.
    flowWithLifecycle(viewLifecycleOwner.lifecycle, minActiveState)
        .collect(LifecycleActionCollector4(action))
}
