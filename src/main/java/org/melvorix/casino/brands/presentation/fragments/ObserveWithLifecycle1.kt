/*
 * Collects this flow only while the owner's lifecycle is at least minActiveState, restarting when
 * it comes back, and passes each value to action through ActionEmitter1.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    this.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ActionEmitter1(action))
}
