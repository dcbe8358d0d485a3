/*
 * Ties flow collection to the owner's lifecycle: action runs per value only while at least
 * minActiveState, and collection restarts after each re-entry into that state.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

public suspend inline fun <T> Flow<T>.observeWithLifecycleDefault3(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (value: T) -> Unit,
) {
    // A cold upstream flow is re-collected after each restart, so its early values can reach
    // action again.
    this@observeWithLifecycleDefault3.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
