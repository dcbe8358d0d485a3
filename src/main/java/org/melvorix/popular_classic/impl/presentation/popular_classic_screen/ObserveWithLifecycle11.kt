/*
 * Ties collection of a flow to an Android lifecycle and hands each emitted value to a
 * caller-supplied action.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState
suspend inline fun <T> Flow<T>.observeWithLifecycle11(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit
) {
    // When the lifecycle drops below minActiveState, upstream collection is cancelled. It restarts
    // on return, so a cold flow re-emits from its start.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect {
        // Collection suspends the caller until the flow completes or the caller's coroutine is
        // cancelled.
        action(it)
    }
}
