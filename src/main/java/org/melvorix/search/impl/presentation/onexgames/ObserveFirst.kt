/*
 * Collects the flow with action only while the owner's lifecycle is at least minActiveState;
 * upstream collection stops when the lifecycle drops below it and restarts when it returns.
 */
package org.melvorix.search.impl.presentation.onexgames

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

private suspend inline fun <T> Flow<T>.observeFirst(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit,
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
