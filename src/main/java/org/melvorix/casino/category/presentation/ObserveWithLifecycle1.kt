/*
 * Collects the receiver flow only while lifecycleOwner is at least minActiveState; below that
 * state flowWithLifecycle cancels collection, and it restarts collection on re-entry.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

public suspend inline fun <T> Flow<T>.observeWithLifecycle1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (value: T) -> Unit,
) {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    this@observeWithLifecycle1.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
