/*
 * Runs action on each value only while the lifecycle is at least minActiveState, cancelling
 * upstream collection below that state and starting it again on return.
 */
package org.melvorix.search.impl.presentation.onexgames

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

private suspend inline fun <T> Flow<T>.observeSecond(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit,
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
