/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState and passes each
 * value to action. It suspends until the flow completes or the caller is cancelled.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { value -> action(value) }
}
