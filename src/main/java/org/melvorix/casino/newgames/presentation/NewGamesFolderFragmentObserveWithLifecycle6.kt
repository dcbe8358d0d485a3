/*
 * Sends every emitted value to a suspend action, but only while the owner's lifecycle holds the
 * given state.
 */
package org.melvorix.casino.newgames.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects given flow when lifecycle is at least in [minActiveState], and stops collecting when below.
 */
suspend fun <T> Flow<T>.observeWithLifecycle6(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // The caller stays suspended until destruction, and each time the state is re-entered, a cold
    // upstream is collected anew.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(FlowCollector<T> { value -> action(value) })
}
