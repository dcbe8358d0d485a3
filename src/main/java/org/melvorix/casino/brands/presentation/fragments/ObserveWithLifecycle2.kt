/*
 * Passes each value to action only while the lifecycle stays at minActiveState or above, and
 * suspends the caller until collection ends or is cancelled.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle2(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    this.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ActionEmitter2(action))
}
