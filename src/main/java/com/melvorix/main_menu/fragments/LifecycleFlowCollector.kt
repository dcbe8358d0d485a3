/*
 * Lets suspending code collect a flow only while a lifecycle owner is active enough:
 * flowWithLifecycle gates the flow, then a small collector passes each value to the caller's
 * action.
 */
package com.melvorix.main_menu.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that hands every emitted value to [action].
 */
class LifecycleFlowCollector<T>(
    val action: suspend (T) -> Unit
) : FlowCollector<T> {
    /**
     * The emitter waits until action finishes, so a slow action holds back upstream.
     */
    override suspend fun emit(value: T) {
        action(value)
    }
}

/**
 * Collects this flow with [action] only while [lifecycleOwner] is at least in [minActiveState].
 */
internal suspend fun <T> Flow<T>.collectWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Upstream is cancelled when the lifecycle drops below minActiveState and restarted when it
    // returns, so a cold flow begins again.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(LifecycleFlowCollector(action))
}
