/*
 * Runs action for each value only while the lifecycle is at or above minActiveState; with STARTED,
 * values emitted while the owner is stopped never reach action.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

public suspend inline fun <T> Flow<T>.observeWithLifecycleDefault1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (value: T) -> Unit,
) {
    // Collection restarts from the beginning of the flow each time the state is reached again.
    this@observeWithLifecycleDefault1.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
