/*
 * Runs a suspending action on every value of a flow, but only while the owner's lifecycle is at
 * least minActiveState; below that state collection is cancelled, and it restarts when the state
 * is reached again.
 */
package org.melvorix.password.impl.presentation.password_change

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleCollector5<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled; Emitter passes each
     * value to action.
     */
    suspend fun collect(): Unit = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(Emitter(action))

    private class Emitter<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) = action(value)
    }
}
