/*
 * Binds collection of this flow to the owner's lifecycle, so action runs only while the lifecycle
 * is at least minActiveState, and the call suspends until collection finishes.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle4(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    this.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ActionEmitter4(action))
}
