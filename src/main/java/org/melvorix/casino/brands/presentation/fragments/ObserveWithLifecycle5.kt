/*
 * Lifecycle-aware collection: values reach action through ActionEmitter5 only while the owner is
 * at least minActiveState, and upstream collection restarts after the lifecycle drops below that
 * state and returns.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle5(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    this.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ActionEmitter5(action))
}
