/*
 * Lifecycle-gated collector: flowWithLifecycle stops upstream collection when the owner drops
 * below minActiveState and restarts it on returning, calling action per value.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

public suspend inline fun <T> Flow<T>.observeWithLifecycleDefault2(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (value: T) -> Unit,
) {
    // Does not return until the flow ends or the surrounding coroutine is cancelled.
    this@observeWithLifecycleDefault2.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
