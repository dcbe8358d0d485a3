/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, passing each
 * value to action through ActionEmitter. A cold upstream restarts each time the lifecycle
 * re-enters that state.
 */
package com.melvorix.main_menu.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend inline fun <T> Flow<T>.observeWithLifecycle6(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    return this
        .flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = minActiveState
        )
        .collect(
            collector = ActionEmitter(action = action)
        )
}
