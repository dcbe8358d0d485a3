/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, and passes each
 * value to action. It suspends until the flow completes or the collecting coroutine is cancelled.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
 ) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ObserveWithLifecycleCollector(action))
}
