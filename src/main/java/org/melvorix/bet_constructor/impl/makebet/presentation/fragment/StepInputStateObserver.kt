/*
 * Feeds each flow value to a suspend action, stopping upstream collection while the owner's
 * lifecycle sits below the given state.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Suspends the caller until the flow completes or its coroutine is cancelled.
 */
public suspend inline fun <T> observeStepInputState(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    // Collects only while the lifecycle is at least in minActiveState
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { action(it) }
}
