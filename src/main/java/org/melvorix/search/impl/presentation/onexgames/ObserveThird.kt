/*
 * Suspends while collecting the flow through flowWithLifecycle, so action sees values only while
 * the lifecycle is at least minActiveState; action is crossinline because it runs inside collect.
 */
package org.melvorix.search.impl.presentation.onexgames

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

private suspend inline fun <T> Flow<T>.observeThird(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    crossinline action: suspend (T) -> Unit,
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
