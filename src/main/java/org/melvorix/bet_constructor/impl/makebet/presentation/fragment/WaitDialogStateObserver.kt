/*
 * Delivers flow values to a suspend action through WaitDialogStateCollector, with collection
 * restarting each time the owner's lifecycle regains the given state.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * The action is noinline so it can be stored in the collector.
 */
public suspend inline fun <T> observeWaitDialogState(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    // Collects only while the lifecycle is at least in minActiveState
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(WaitDialogStateCollector(action))
}
